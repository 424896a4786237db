/*
 * Connects DeliveryInfoDetailActivity's three annotated view fields to views by id, and clears
 * them again in unbind. The one-argument constructor searches the activity's decor view, and the
 * two-argument constructor searches any given root. Utils.findRequiredViewAsType throws if a view
 * is missing or has the wrong type.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

public class DeliveryInfoDetailActivity_ViewBinding implements Unbinder {
    private DeliveryInfoDetailActivity target;

    public DeliveryInfoDetailActivity_ViewBinding(DeliveryInfoDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeliveryInfoDetailActivity_ViewBinding(DeliveryInfoDetailActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        DeliveryInfoDetailActivity target = this.target;
        // target is nulled right after this check, so a second unbind throws instead of failing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.tvTitle = null;
        target.tablayout = null;
        target.viewpager = null;
    }
}
