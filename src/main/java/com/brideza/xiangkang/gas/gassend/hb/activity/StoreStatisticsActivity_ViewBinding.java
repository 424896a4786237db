/*
 * Connects StoreStatisticsActivity's ButterKnife fields and its click handler to the views of its
 * layout. The constructor looks up each view by id and assigns it to the matching field. For the
 * two date text views and the confirm button, it installs a debouncing listener that forwards the
 * click to onViewClicked. It keeps those three views so that unbind can remove their listeners;
 * unbind also nulls every bound field and may run only once.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

public class StoreStatisticsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity; it is cleared in unbind and also serves as the already-unbound
     * marker.
     */
    private StoreStatisticsActivity target;

    private View timeBeginView;
    private View timeEndView;
    private View confirmView;

    public StoreStatisticsActivity_ViewBinding(StoreStatisticsActivity target) {
        // This constructor searches the activity window's decor view, so it finds the views only
        // after setContentView, which is why onCreate calls ButterKnife.bind after it.
        this(target, target.getWindow().getDecorView());
    }

    public StoreStatisticsActivity_ViewBinding(final StoreStatisticsActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with the quoted description if the id is missing or the view has
        // another type, rather than leaving a null field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Each clickable view is fetched as a plain View first so the same object can be cast into
        // the field, stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_time_begin, "field 'tvTimeBegin' and method 'onViewClicked'");
        target.tvTimeBegin = Utils.castView(view, R.id.tv_time_begin, "field 'tvTimeBegin'", TextView.class);
        timeBeginView = view;
        // The debouncing listener filters rapid repeat taps, so one quick double tap does not open
        // two date pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time_end, "field 'tvTimeEnd' and method 'onViewClicked'");
        target.tvTimeEnd = Utils.castView(view, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
        timeEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvMpfs = Utils.findRequiredViewAsType(source, R.id.tv_mpfs, "field 'tvMpfs'", TextView.class);
        target.tvKpfs = Utils.findRequiredViewAsType(source, R.id.tv_kpfs, "field 'tvKpfs'", TextView.class);
        target.tvMphs = Utils.findRequiredViewAsType(source, R.id.tv_mphs, "field 'tvMphs'", TextView.class);
        target.tvKphs = Utils.findRequiredViewAsType(source, R.id.tv_kphs, "field 'tvKphs'", TextView.class);
        target.tvMpfs2 = Utils.findRequiredViewAsType(source, R.id.tv_mpfs2, "field 'tvMpfs2'", TextView.class);
        target.tvKpfs2 = Utils.findRequiredViewAsType(source, R.id.tv_kpfs2, "field 'tvKpfs2'", TextView.class);
        target.tvMphs2 = Utils.findRequiredViewAsType(source, R.id.tv_mphs2, "field 'tvMphs2'", TextView.class);
        target.tvKphs2 = Utils.findRequiredViewAsType(source, R.id.tv_kphs2, "field 'tvKphs2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        confirmView = view;
        // All three listeners call the same onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        StoreStatisticsActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTimeBegin = null;
        target.tvTimeEnd = null;
        target.tvMpfs = null;
        target.tvKpfs = null;
        target.tvMphs = null;
        target.tvKphs = null;
        target.tvMpfs2 = null;
        target.tvKpfs2 = null;
        target.tvMphs2 = null;
        target.tvKphs2 = null;
        target.btnConfirm = null;

        // The listeners are removed so the views stop holding references back to the activity
        // through the click callbacks.
        timeBeginView.setOnClickListener(null);
        timeBeginView = null;
        timeEndView.setOnClickListener(null);
        timeEndView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
