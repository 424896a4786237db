/*
 * Connects each annotated field of NfcBindActivity to its view in the layout and routes clicks on
 * five views to onViewClicked, then undoes all of it in unbind. The constructor looks up every id
 * under the given root view and fails at once if a view is missing or has the wrong type. It keeps
 * the five clickable views so unbind can remove their listeners later. unbind works once, and a
 * second call throws.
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

public class NfcBindActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null value is what marks the bindings as cleared.
   */
  private NfcBindActivity target;

  /**
   * The five clickable views are held here, apart from the activity's fields, so their listeners
   * can be removed even after those fields are set to null.
   */
  private View ivBackView;

  private View tvMoreView;

  private View btnBindView;

  private View tvBarcodeView;

  private View ivBarcodeView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the activity's whole
   * content.
   */
  public NfcBindActivity_ViewBinding(NfcBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NfcBindActivity_ViewBinding(final NfcBindActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's Utils throws IllegalStateException naming this field and method if the id is
    // absent. The view is never null after this call.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a second click that arrives before its re-enable step runs
    // on the main thread. Each accepted click goes straight to onViewClicked, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Combines the lookup with a checked cast, and fails if the view is not a RelativeLayout.
    target.llSelectuserJhyShow = Utils.findRequiredViewAsType(source, R.id.ll_selectuser_jhy_show, "field 'llSelectuserJhyShow'", RelativeLayout.class);
    target.tvNfcCode = Utils.findRequiredViewAsType(source, R.id.tv_nfc_code, "field 'tvNfcCode'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvCcbh = Utils.findRequiredViewAsType(source, R.id.tv_ccbh, "field 'tvCcbh'", TextView.class);
    target.tvZybh = Utils.findRequiredViewAsType(source, R.id.tv_zybh, "field 'tvZybh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCylinderSize = Utils.findRequiredViewAsType(source, R.id.tv_cylinder_size, "field 'tvCylinderSize'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'tvCheckTime'", TextView.class);
    target.tvMakeDate = Utils.findRequiredViewAsType(source, R.id.tv_make_date, "field 'tvMakeDate'", TextView.class);
    target.tvLastDate = Utils.findRequiredViewAsType(source, R.id.tv_last_date, "field 'tvLastDate'", TextView.class);
    target.tvNextDate = Utils.findRequiredViewAsType(source, R.id.tv_next_date, "field 'tvNextDate'", TextView.class);
    target.tvLastChangeDate = Utils.findRequiredViewAsType(source, R.id.tv_last_change_date, "field 'tvLastChangeDate'", TextView.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.llCylinderInfo = Utils.findRequiredViewAsType(source, R.id.ll_cylinder_info, "field 'llCylinderInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_barcode, "field 'ivBarcode' and method 'onViewClicked'");
    target.ivBarcode = Utils.castView(view, R.id.iv_barcode, "field 'ivBarcode'", ImageView.class);
    ivBarcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvBarcode is both a display field and a click target. Its click opens the manual barcode
    // dialog in the activity.
    view = Utils.findRequiredView(source, R.id.tv_barcode, "field 'tvBarcode' and method 'onViewClicked'");
    target.tvBarcode = Utils.castView(view, R.id.tv_barcode, "field 'tvBarcode'", TextView.class);
    tvBarcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This listener's debouncing comes before the activity's own double-click check on the bind
    // button.
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onViewClicked'");
    target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", Button.class);
    btnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBind = Utils.findRequiredViewAsType(source, R.id.ll_bind, "field 'llBind'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NfcBindActivity target = this.target;
    // Refuses a second unbind, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so an unbind that fails partway cannot be retried.
    this.target = null;

    // Drops every bound field so the activity no longer references its views after unbinding.
    target.ivBack = null;
    target.llSelectuserJhyShow = null;
    target.tvNfcCode = null;
    target.tvCompanyName = null;
    target.tvCcbh = null;
    target.tvZybh = null;
    target.tvMore = null;
    target.tvCylinderSize = null;
    target.tvWeight = null;
    target.tvCheckTime = null;
    target.tvMakeDate = null;
    target.tvLastDate = null;
    target.tvNextDate = null;
    target.tvLastChangeDate = null;
    target.llMore = null;
    target.llCylinderInfo = null;
    target.ivBarcode = null;
    target.tvBarcode = null;
    target.btnBind = null;
    target.llBind = null;

    // Listeners are removed so the views stop calling back into the activity, and then the held
    // references are dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    ivBarcodeView.setOnClickListener(null);
    ivBarcodeView = null;
    tvBarcodeView.setOnClickListener(null);
    tvBarcodeView = null;
    btnBindView.setOnClickListener(null);
    btnBindView = null;
  }
}
