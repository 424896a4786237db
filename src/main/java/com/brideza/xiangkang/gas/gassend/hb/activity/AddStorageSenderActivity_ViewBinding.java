/*
 * Binds views in an activity's window to fields of AddStorageSenderActivity and sends clicks on
 * nine of them to that activity's single onViewClicked handler. The constructor looks up each view
 * by resource id and casts it to the field's type. Where a handler is wired, it also installs a
 * debouncing click listener and keeps the view in a field of its own. unbind reverses this: it
 * nulls the target's view fields, then detaches each listener it kept, and a second call fails.
 * Construction must happen after the layout is in place, because every lookup is required and a
 * missing id makes the lookup fail with its description string.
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

public class AddStorageSenderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; unbind sets it to null, and that null marks the
   * bindings as cleared.
   */
  private AddStorageSenderActivity target;

  /**
   * Each clickable view is also kept here, because unbind nulls the target's fields first and
   * would otherwise have no way left to reach the view and remove its listener.
   */
  private View layoutPageBackView;

  private View ivRightView;

  private View rlChooseStationView;

  private View rlChooseSenderView;

  private View rl1View;

  private View rl2View;

  private View rl3View;

  private View rl4View;

  private View btnSubmitView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window
   * hierarchy; the content view must already be set when this runs.
   */
  public AddStorageSenderActivity_ViewBinding(AddStorageSenderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it; they call the captured
   * activity directly rather than reading this.target.
   */
  public AddStorageSenderActivity_ViewBinding(final AddStorageSenderActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are split so the same view object can feed the field, the kept
    // reference and the listener; the description names both the field and the method for the
    // failure message.
    view = Utils.findRequiredView(source, R.id.layout_page_back, "field 'layoutPageBack' and method 'onViewClicked'");
    target.layoutPageBack = Utils.castView(view, R.id.layout_page_back, "field 'layoutPageBack'", RelativeLayout.class);
    layoutPageBackView = view;
    // ButterKnife's debouncing listener ignores clicks that follow another in quick succession, so
    // a fast double tap results in one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners pass the clicked view to the same method, so onViewClicked has to
        // tell them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are looked up and cast in one step and are not kept locally,
    // since there is no listener to remove later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStation = Utils.findRequiredViewAsType(source, R.id.tv_station, "field 'tvStation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_station, "field 'rlChooseStation' and method 'onViewClicked'");
    target.rlChooseStation = Utils.castView(view, R.id.rl_choose_station, "field 'rlChooseStation'", RelativeLayout.class);
    rlChooseStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'tvSender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_sender, "field 'rlChooseSender' and method 'onViewClicked'");
    target.rlChooseSender = Utils.castView(view, R.id.rl_choose_sender, "field 'rlChooseSender'", RelativeLayout.class);
    rlChooseSenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each of the four rows rl1 to rl4 is bound together with its label, scan icon and barcode
    // text; only the row container gets a listener.
    target.tv31 = Utils.findRequiredViewAsType(source, R.id.tv31, "field 'tv31'", TextView.class);
    target.ivScan1 = Utils.findRequiredViewAsType(source, R.id.iv_scan_1, "field 'ivScan1'", ImageView.class);
    target.tvBarcode1 = Utils.findRequiredViewAsType(source, R.id.tv_barcode1, "field 'tvBarcode1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl1, "field 'rl1' and method 'onViewClicked'");
    target.rl1 = Utils.castView(view, R.id.rl1, "field 'rl1'", RelativeLayout.class);
    rl1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv32 = Utils.findRequiredViewAsType(source, R.id.tv32, "field 'tv32'", TextView.class);
    target.ivScan2 = Utils.findRequiredViewAsType(source, R.id.iv_scan_2, "field 'ivScan2'", ImageView.class);
    target.tvBarcode2 = Utils.findRequiredViewAsType(source, R.id.tv_barcode2, "field 'tvBarcode2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl2, "field 'rl2' and method 'onViewClicked'");
    target.rl2 = Utils.castView(view, R.id.rl2, "field 'rl2'", RelativeLayout.class);
    rl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llSend and llRecycle are bound as plain fields with no listener, between the second and
    // third rows.
    target.llSend = Utils.findRequiredViewAsType(source, R.id.ll_send, "field 'llSend'", LinearLayout.class);
    target.tv41 = Utils.findRequiredViewAsType(source, R.id.tv41, "field 'tv41'", TextView.class);
    target.ivScan3 = Utils.findRequiredViewAsType(source, R.id.iv_scan_3, "field 'ivScan3'", ImageView.class);
    target.tvBarcode3 = Utils.findRequiredViewAsType(source, R.id.tv_barcode3, "field 'tvBarcode3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl3, "field 'rl3' and method 'onViewClicked'");
    target.rl3 = Utils.castView(view, R.id.rl3, "field 'rl3'", RelativeLayout.class);
    rl3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv42 = Utils.findRequiredViewAsType(source, R.id.tv42, "field 'tv42'", TextView.class);
    target.ivScan4 = Utils.findRequiredViewAsType(source, R.id.iv_scan_4, "field 'ivScan4'", ImageView.class);
    target.tvBarcode4 = Utils.findRequiredViewAsType(source, R.id.tv_barcode4, "field 'tvBarcode4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl4, "field 'rl4' and method 'onViewClicked'");
    target.rl4 = Utils.castView(view, R.id.rl4, "field 'rl4'", RelativeLayout.class);
    rl4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRecycle = Utils.findRequiredViewAsType(source, R.id.ll_recycle, "field 'llRecycle'", LinearLayout.class);
    // The submit button is the last clickable view and goes through the same handler as the
    // others.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the rest of this method still
    // reaches the activity while a repeated call hits the IllegalStateException.
    AddStorageSenderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the activity holds no view references after unbind; any code that
    // touches these fields afterwards gets null.
    target.layoutPageBack = null;
    target.tvTitle = null;
    target.layoutContent = null;
    target.ivRight = null;
    target.tvStation = null;
    target.rlChooseStation = null;
    target.tvSender = null;
    target.rlChooseSender = null;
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

    // Listeners are removed through the kept references and then those references are cleared, so
    // the anonymous listeners, which hold the activity, are dropped from the views.
    layoutPageBackView.setOnClickListener(null);
    layoutPageBackView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    rlChooseStationView.setOnClickListener(null);
    rlChooseStationView = null;
    rlChooseSenderView.setOnClickListener(null);
    rlChooseSenderView = null;
    rl1View.setOnClickListener(null);
    rl1View = null;
    rl2View.setOnClickListener(null);
    rl2View = null;
    rl3View.setOnClickListener(null);
    rl3View = null;
    rl4View.setOnClickListener(null);
    rl4View = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
