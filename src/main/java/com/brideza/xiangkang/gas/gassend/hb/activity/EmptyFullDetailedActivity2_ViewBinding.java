/*
 * Connects EmptyFullDetailedActivity2 to its layout. The constructor finds each required view by
 * id in the source view, casts it, and stores it in the matching target field. It also attaches a
 * debouncing click listener to the back layout that calls target.onViewClicked. unbind reverses
 * this: it nulls the fields, removes the listener and drops the target, and it may run only once.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

public class EmptyFullDetailedActivity2_ViewBinding implements Unbinder {
    private EmptyFullDetailedActivity2 target;

    private View layoutPageBackView;

    public EmptyFullDetailedActivity2_ViewBinding(EmptyFullDetailedActivity2 target) {
        // Uses the activity's decor view as the search root, so the content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public EmptyFullDetailedActivity2_ViewBinding(final EmptyFullDetailedActivity2 target, View source) {
        this.target = target;

        View view;
        // Throws, with the quoted field and method description, if the layout has no view with
        // this id; the view is kept so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.layout_page_back, "field 'layoutPageBack' and method 'onViewClicked'");
        target.layoutPageBack = Utils.castView(view, R.id.layout_page_back, "field 'layoutPageBack'", RelativeLayout.class);
        layoutPageBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override
    public void unbind() {
        EmptyFullDetailedActivity2 target = this.target;
        // A second unbind finds target already null and fails, rather than clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutPageBack = null;
        target.tvTitle = null;
        target.layoutContent = null;
        target.ivRight = null;
        target.listview = null;

        // Removing the listener drops the reference from the view to the activity through the
        // anonymous listener.
        layoutPageBackView.setOnClickListener(null);
        layoutPageBackView = null;
    }
}
