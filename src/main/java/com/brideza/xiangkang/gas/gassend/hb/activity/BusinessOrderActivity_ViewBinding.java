/*
 * Finds the views of BusinessOrderActivity under a root view, stores them in the activity's
 * fields, and attaches the back area and the query button to the activity's onViewClicked. Both
 * clicks go to that one method, which receives the clicked view to tell them apart. unbind
 * reverses the work: it clears every bound field and removes both listeners, and it may run only
 * once per binding.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

public class BusinessOrderActivity_ViewBinding implements Unbinder {
    private BusinessOrderActivity target;

    private View layoutPageBackView;
    private View btnQueryView;

    /**
     * Searches the whole window, so the activity's content view must already be set or the
     * required lookups fail.
     */
    public BusinessOrderActivity_ViewBinding(BusinessOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BusinessOrderActivity_ViewBinding(final BusinessOrderActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, and the
        // quoted description names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.layout_page_back, "field 'layoutPageBack' and method 'onViewClicked'");
        target.layoutPageBack = Utils.castView(view, R.id.layout_page_back, "field 'layoutPageBack'", RelativeLayout.class);
        // The view is kept here so unbind can still detach its listener after the activity's field
        // is cleared.
        layoutPageBackView = view;
        // The debouncing listener drops a second click that follows too quickly, so one tap leads
        // to one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
        target.spQueryType = Utils.findRequiredViewAsType(source, R.id.sp_query_type, "field 'spQueryType'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'onViewClicked'");
        target.btnQuery = Utils.castView(view, R.id.btn_query, "field 'btnQuery'", Button.class);
        // The query button is kept for the same reason as the back area above.
        btnQueryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        BusinessOrderActivity target = this.target;
        // target is nulled on the first call, so a second unbind fails here instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivRight = null;
        target.layoutContent = null;
        target.tab = null;
        target.viewPager = null;
        target.layoutPageBack = null;
        target.etQuery = null;
        target.spQueryType = null;
        target.btnQuery = null;

        // Listeners are removed so the views no longer call into an activity whose fields have
        // been cleared.
        layoutPageBackView.setOnClickListener(null);
        layoutPageBackView = null;
        btnQueryView.setOnClickListener(null);
        btnQueryView = null;
    }
}
