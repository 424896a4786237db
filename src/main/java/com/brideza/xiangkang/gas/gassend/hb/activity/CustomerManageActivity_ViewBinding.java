/*
 * Binds the customer-management screen's spinner, input, buttons, list and status views into
 * CustomerManageActivity and sends clicks on six views to its onViewClicked(View). Lookups run
 * against the given root and throw if a required id is missing or has the wrong widget type. Three
 * clickable views (ll_back, tv_adduser, tv_selectuser_jhy_add) get a listener but no activity
 * field, so the binder's saved references are the only way unbind() can reach them. unbind()
 * clears both fields and listeners, and throws if it is called twice.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

public class CustomerManageActivity_ViewBinding implements Unbinder {
    private CustomerManageActivity target;

    /**
     * Saved click targets, one per listener set in the constructor; unbind() detaches each of
     * these six.
     */
    private View btCheckClick;
    private View btScanningClick;
    private View scanButClick;
    private View llBackClick;
    private View tvAdduserClick;
    private View tvSelectuserJhyAddClick;

    public CustomerManageActivity_ViewBinding(CustomerManageActivity target) {
        // Looks up views under the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public CustomerManageActivity_ViewBinding(final CustomerManageActivity target, View source) {
        this.target = target;

        View view;
        // Snake_case fields are bound the same way. The quoted name in the message matches the
        // field, not the resource id, as with recyclerView bound from R.id.rv_customers.
        target.sp_codetype = Utils.findRequiredViewAsType(source, R.id.sp_codetype, "field 'sp_codetype'", Spinner.class);
        target.edit_coustemId = Utils.findRequiredViewAsType(source, R.id.edit_coustemId, "field 'edit_coustemId'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_check, "field 'bt_check' and method 'onViewClicked'");
        target.bt_check = Utils.castView(view, R.id.bt_check, "field 'bt_check'", Button.class);
        btCheckClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_scanning, "field 'bt_scanning' and method 'onViewClicked'");
        target.bt_scanning = Utils.castView(view, R.id.bt_scanning, "field 'bt_scanning'", Button.class);
        btScanningClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_but, "field 'scan_but' and method 'onViewClicked'");
        target.scan_but = Utils.castView(view, R.id.scan_but, "field 'scan_but'", ImageButton.class);
        scanButClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_customers, "field 'recyclerView'", RecyclerView.class);
        target.rl_novalue = Utils.findRequiredViewAsType(source, R.id.rl_novalue, "field 'rl_novalue'", RelativeLayout.class);
        // The short-named fields map to the ids given here (ll_selectuser_jhy_show,
        // tv_selectuser_jhy_show, reco_recognize_bar); renaming one of those ids in the layout
        // means changing it here too.
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll_selectuser_jhy_show, "field 'll'", RelativeLayout.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv_selectuser_jhy_show, "field 'tv'", TextView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.reco_recognize_bar, "field 'pb'", ProgressBar.class);
        // The message mentions only the method because this view is needed for its listener alone
        // and is never assigned to the activity.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        llBackClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_adduser, "method 'onViewClicked'");
        tvAdduserClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_selectuser_jhy_add, "method 'onViewClicked'");
        tvSelectuserJhyAddClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CustomerManageActivity target = this.target;
        // A second call finds target already null and throws, instead of dereferencing the click
        // fields that the first call nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sp_codetype = null;
        target.edit_coustemId = null;
        target.bt_check = null;
        target.bt_scanning = null;
        target.scan_but = null;
        target.recyclerView = null;
        target.rl_novalue = null;
        target.ll = null;
        target.tv = null;
        target.pb = null;

        btCheckClick.setOnClickListener(null);
        btCheckClick = null;
        btScanningClick.setOnClickListener(null);
        btScanningClick = null;
        scanButClick.setOnClickListener(null);
        scanButClick = null;
        // These three listener-only views are cleared here alone, since the activity holds no
        // field for them.
        llBackClick.setOnClickListener(null);
        llBackClick = null;
        tvAdduserClick.setOnClickListener(null);
        tvAdduserClick = null;
        tvSelectuserJhyAddClick.setOnClickListener(null);
        tvSelectuserJhyAddClick = null;
    }
}
