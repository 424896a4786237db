/*
 * Connects OrderDetailActivity's annotated view fields to the views in its layout and routes three
 * clicks to onViewClicked. The constructor looks up each id under a root view, casts the view to
 * the field's type and stores it in the activity. The back layout, call icon and submit button
 * also get debouncing click listeners that forward to the same handler. unbind reverses this by
 * clearing the fields and detaching those listeners, and it may run only once per binding.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * These view references are kept only so unbind can detach the listeners set on them.
   */
  private View layoutPageBackView;

  private View ivCallView;

  private View btnSubmitView;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run before
   * binding.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: the description string names the field and method in the error ButterKnife
    // raises when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.layout_page_back, "field 'layoutPageBack' and method 'onViewClicked'");
    target.layoutPageBack = Utils.castView(view, R.id.layout_page_back, "field 'layoutPageBack'", RelativeLayout.class);
    layoutPageBackView = view;
    // The debouncing listener filters rapid repeat clicks before onViewClicked sees them; submit
    // clicks are checked again inside the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.tv_customer_phone, "field 'tvCustomerPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onViewClicked'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCustomerType = Utils.findRequiredViewAsType(source, R.id.tv_customer_type, "field 'tvCustomerType'", TextView.class);
    target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'", TextView.class);
    target.tvCustomerCard = Utils.findRequiredViewAsType(source, R.id.tv_customer_card, "field 'tvCustomerCard'", TextView.class);
    target.tvBelong = Utils.findRequiredViewAsType(source, R.id.tv_belong, "field 'tvBelong'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the fields are nulled.
    this.target = null;

    target.layoutPageBack = null;
    target.tvTitle = null;
    target.layoutContent = null;
    target.ivRight = null;
    target.rvProduct = null;
    target.tvTotalPrice = null;
    target.tvCustomerName = null;
    target.tvCustomerPhone = null;
    target.ivCall = null;
    target.tvCustomerType = null;
    target.tvDeliveryAddress = null;
    target.tvCustomerCard = null;
    target.tvBelong = null;
    target.tvOrderNum = null;
    target.tvOrderTime = null;
    target.btnSubmit = null;

    // Removing the listeners drops their captured reference to the activity, so the views no
    // longer hold it.
    layoutPageBackView.setOnClickListener(null);
    layoutPageBackView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
