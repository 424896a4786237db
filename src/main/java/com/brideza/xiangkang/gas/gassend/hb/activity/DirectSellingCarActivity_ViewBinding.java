/*
 * Connects the views in DirectSellingCarActivity's layout to the activity's fields and sends
 * clicks on six of them to one onViewClicked handler. The two-argument constructor looks up each
 * required view by id under a source root and casts it to the field's type. For each clickable
 * view, it also keeps the raw View in a private field so that unbind can remove the listener
 * later. unbind may run only once: it clears the activity's fields, removes the listeners and
 * forgets the target.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

/**
 * Holds the bound activity only between construction and unbind; a null target means the bindings
 * have already been released.
 */
public class DirectSellingCarActivity_ViewBinding implements Unbinder {
  private DirectSellingCarActivity target;

  /**
   * Raw views are kept only for the clickable ids, because unbind still needs them to remove
   * listeners after it has nulled the activity's own fields.
   */
  private View viewLayoutPageBack;

  private View viewRlChooseCar;

  private View viewRlChooseWorker;

  private View viewRl2;

  private View viewRl3;

  private View viewBtnSubmit;

  public DirectSellingCarActivity_ViewBinding(DirectSellingCarActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // content, and setContentView must already have run before this.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws if the id is not under source, and the quoted description
   * names the field and method so the exception shows which binding failed.
   */
  public DirectSellingCarActivity_ViewBinding(final DirectSellingCarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_page_back, "field 'layoutPageBack' and method 'onViewClicked'");
    target.layoutPageBack = Utils.castView(view, R.id.layout_page_back, "field 'layoutPageBack'", RelativeLayout.class);
    viewLayoutPageBack = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, then passes
    // the view to onViewClicked, which must tell sources apart by id because six views share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are found and cast in one step and keep no extra reference in
    // this class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_car, "field 'rlChooseCar' and method 'onViewClicked'");
    target.rlChooseCar = Utils.castView(view, R.id.rl_choose_car, "field 'rlChooseCar'", RelativeLayout.class);
    viewRlChooseCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWorker = Utils.findRequiredViewAsType(source, R.id.tv_worker, "field 'tvWorker'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_worker, "field 'rlChooseWorker' and method 'onViewClicked'");
    target.rlChooseWorker = Utils.castView(view, R.id.rl_choose_worker, "field 'rlChooseWorker'", RelativeLayout.class);
    viewRlChooseWorker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv31 = Utils.findRequiredViewAsType(source, R.id.tv31, "field 'tv31'", TextView.class);
    target.ivScan1 = Utils.findRequiredViewAsType(source, R.id.iv_scan_1, "field 'ivScan1'", ImageView.class);
    target.tvBarcode1 = Utils.findRequiredViewAsType(source, R.id.tv_barcode1, "field 'tvBarcode1'", TextView.class);
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", RelativeLayout.class);
    target.tv32 = Utils.findRequiredViewAsType(source, R.id.tv32, "field 'tv32'", TextView.class);
    target.ivScan2 = Utils.findRequiredViewAsType(source, R.id.iv_scan_2, "field 'ivScan2'", ImageView.class);
    target.tvBarcode2 = Utils.findRequiredViewAsType(source, R.id.tv_barcode2, "field 'tvBarcode2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl2, "field 'rl2' and method 'onViewClicked'");
    target.rl2 = Utils.castView(view, R.id.rl2, "field 'rl2'", RelativeLayout.class);
    viewRl2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llSend = Utils.findRequiredViewAsType(source, R.id.ll_send, "field 'llSend'", LinearLayout.class);
    target.tv41 = Utils.findRequiredViewAsType(source, R.id.tv41, "field 'tv41'", TextView.class);
    target.ivScan3 = Utils.findRequiredViewAsType(source, R.id.iv_scan_3, "field 'ivScan3'", ImageView.class);
    target.tvBarcode3 = Utils.findRequiredViewAsType(source, R.id.tv_barcode3, "field 'tvBarcode3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl3, "field 'rl3' and method 'onViewClicked'");
    target.rl3 = Utils.castView(view, R.id.rl3, "field 'rl3'", RelativeLayout.class);
    viewRl3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv42 = Utils.findRequiredViewAsType(source, R.id.tv42, "field 'tv42'", TextView.class);
    target.ivScan4 = Utils.findRequiredViewAsType(source, R.id.iv_scan_4, "field 'ivScan4'", ImageView.class);
    target.tvBarcode4 = Utils.findRequiredViewAsType(source, R.id.tv_barcode4, "field 'tvBarcode4'", TextView.class);
    // rl1 and rl4 are bound as fields only; unlike rl2 and rl3, they get no click listener.
    target.rl4 = Utils.findRequiredViewAsType(source, R.id.rl4, "field 'rl4'", RelativeLayout.class);
    target.llRecycle = Utils.findRequiredViewAsType(source, R.id.ll_recycle, "field 'llRecycle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind fail at once
    // with the exception below instead of touching views that were already released.
    DirectSellingCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPageBack = null;
    target.tvTitle = null;
    target.layoutContent = null;
    target.ivRight = null;
    target.tvCar = null;
    target.rlChooseCar = null;
    target.tvWorker = null;
    target.rlChooseWorker = null;
    target.tv31 = null;
    target.ivScan1 = null;
    target.tvBarcode1 = null;
    target.rl1 = null;
    target.tv32 = null;
    target.ivScan2 = null;
    target.tvBarcode2 = null;
    target.rl2 = null;
    target.llSend = null;
    target.tv41 = null;
    target.ivScan3 = null;
    target.tvBarcode3 = null;
    target.rl3 = null;
    target.tv42 = null;
    target.ivScan4 = null;
    target.tvBarcode4 = null;
    target.rl4 = null;
    target.llRecycle = null;
    target.btnSubmit = null;

    // Listeners are removed from the retained views so the anonymous listeners, which capture the
    // activity, no longer keep it reachable through those views.
    viewLayoutPageBack.setOnClickListener(null);
    viewLayoutPageBack = null;
    viewRlChooseCar.setOnClickListener(null);
    viewRlChooseCar = null;
    viewRlChooseWorker.setOnClickListener(null);
    viewRlChooseWorker = null;
    viewRl2.setOnClickListener(null);
    viewRl2 = null;
    viewRl3.setOnClickListener(null);
    viewRl3 = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
