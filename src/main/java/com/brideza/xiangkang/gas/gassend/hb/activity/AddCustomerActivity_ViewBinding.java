/*
 * Binds the add-customer screen's views to fields on an AddCustomerActivity and wires its
 * clickable views to a single handler. The constructor looks up each view by layout id under a
 * root view, casts it to the field's widget type and stores it on the activity. Nine of these
 * views also get a DebouncingOnClickListener that forwards to target.onViewClicked, and those
 * views are kept in this object's own fields. unbind reverses this: it clears every activity
 * field, detaches the nine listeners and drops the target, and it may run only once per binding.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.EditTextNoIllegalChar;
import com.brideza.xiangkang.gas.gassend.hb.utils.IDCardEditText;
import com.brideza.xiangkang.gas.gassend.hb.widget.CountdownButton;
import com.brideza.xiangkang.gas.gassend.hb.widget.ScrollGridView;

/**
 * Implements Unbinder, whose single method unbind undoes everything the second constructor sets
 * up.
 */
public class AddCustomerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as proof that it has already
   * run.
   */
  private AddCustomerActivity target;

  /**
   * The View fields below are kept only so unbind can remove the click listeners attached to them.
   * The back icon's view appears only here, as the activity has no field for it.
   */
  private View rbFjmView;

  private View tvSelectuserJhyAddView;

  private View btnZhizhaoView;

  private View tvTypeXifenView;

  private View reviseAddressView;

  private View ivScanView;

  private View layoutYqxieyiView;

  private View ivBackView;

  private View btnVerificationCodeView;

  /**
   * Uses the activity's window decor view as the search root, so the content layout must already
   * be set; otherwise the first required lookup throws.
   */
  public AddCustomerActivity_ViewBinding(AddCustomerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run one by one. If any view is missing or has the wrong type, the constructor throws
   * and leaves the activity partly bound: fields assigned so far are set and the rest stay null.
   */
  public AddCustomerActivity_ViewBinding(final AddCustomerActivity target, View source) {
    this.target = target;

    // Reused temporary for each view that needs both a field and a listener. The listener goes on
    // the uncast View, and that same View is remembered for unbind.
    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view found is not an
    // instance of the given class; the quoted text names the field in that error message.
    target.cpjhy_name = Utils.findRequiredViewAsType(source, R.id.cpjhy_name, "field 'cpjhy_name'", EditTextNoIllegalChar.class);
    target.rg_jm = Utils.findRequiredViewAsType(source, R.id.rg_jm, "field 'rg_jm'", RadioGroup.class);
    target.rb_jm = Utils.findRequiredViewAsType(source, R.id.rb_jm, "field 'rb_jm'", RadioButton.class);
    // Clickable views use a two-step form: find the plain View first, then cast it, so the
    // description can mention both the field and onViewClicked.
    view = Utils.findRequiredView(source, R.id.rb_fjm, "field 'rb_fjm' and method 'onViewClicked'");
    target.rb_fjm = Utils.castView(view, R.id.rb_fjm, "field 'rb_fjm'", RadioButton.class);
    rbFjmView = view;
    // After a click on any debounced view, further debounced clicks are dropped until a re-enable
    // task posted by that click runs, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same method with the clicked View, so onViewClicked must branch
        // on v's id to tell rb_fjm, the scan icon, the back arrow and the rest apart.
        target.onViewClicked(v);
      }
    });
    target.social_code_layout = Utils.findRequiredViewAsType(source, R.id.social_code_layout, "field 'social_code_layout'", LinearLayout.class);
    target.layout_zhizhao_photo = Utils.findRequiredViewAsType(source, R.id.layout_zhizhao_photo, "field 'layout_zhizhao_photo'", LinearLayout.class);
    target.layout_idcard = Utils.findRequiredViewAsType(source, R.id.layout_idcard, "field 'layout_idcard'", LinearLayout.class);
    target.layout_manager = Utils.findRequiredViewAsType(source, R.id.layout_manager, "field 'layout_manager'", LinearLayout.class);
    target.layout_yingyezhizhao = Utils.findRequiredViewAsType(source, R.id.layout_yingyezhizhao, "field 'layout_yingyezhizhao'", LinearLayout.class);
    target.layout_type_xifen = Utils.findRequiredViewAsType(source, R.id.layout_type_xifen, "field 'layout_type_xifen'", LinearLayout.class);
    // tv_selectuser_jhy_add is clickable, while tv_selectuser_jhy_show further down is bound to
    // field 'tv' with no listener.
    view = Utils.findRequiredView(source, R.id.tv_selectuser_jhy_add, "field 'tv_selectuser_jhy_add' and method 'onViewClicked'");
    target.tv_selectuser_jhy_add = Utils.castView(view, R.id.tv_selectuser_jhy_add, "field 'tv_selectuser_jhy_add'", TextView.class);
    tvSelectuserJhyAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.et_type_xifen = Utils.findRequiredViewAsType(source, R.id.et_type_xifen, "field 'et_type_xifen'", EditTextNoIllegalChar.class);
    target.county_Spinner = Utils.findRequiredViewAsType(source, R.id.county_Spinner, "field 'county_Spinner'", Spinner.class);
    target.streetaddress_Spinner = Utils.findRequiredViewAsType(source, R.id.streetaddress_Spinner, "field 'streetaddress_Spinner'", Spinner.class);
    // Like several fields here, gv_photo is typed to a custom widget class; the cast throws if the
    // layout declares a different widget for this id.
    target.gv_photo = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'gv_photo'", ScrollGridView.class);
    target.layout_verification_code = Utils.findRequiredViewAsType(source, R.id.layout_verification_code, "field 'layout_verification_code'", LinearLayout.class);
    target.layout_contract = Utils.findRequiredViewAsType(source, R.id.layout_contract, "field 'layout_contract'", LinearLayout.class);
    target.scan_user_but = Utils.findRequiredViewAsType(source, R.id.scan_user_but, "field 'scan_user_but'", ImageButton.class);
    target.cpjhy_remark = Utils.findRequiredViewAsType(source, R.id.cpjhy_remark, "field 'cpjhy_remark'", EditTextNoIllegalChar.class);
    target.cpjhy_address = Utils.findRequiredViewAsType(source, R.id.cpjhy_address, "field 'cpjhy_address'", EditTextNoIllegalChar.class);
    target.cpjhy_manager = Utils.findRequiredViewAsType(source, R.id.cpjhy_manager, "field 'cpjhy_manager'", EditTextNoIllegalChar.class);
    target.cpjhy_contacter = Utils.findRequiredViewAsType(source, R.id.cpjhy_contacter, "field 'cpjhy_contacter'", EditTextNoIllegalChar.class);
    target.cpjhy_phone = Utils.findRequiredViewAsType(source, R.id.cpjhy_phone, "field 'cpjhy_phone'", EditText.class);
    target.cpjhy_idcard = Utils.findRequiredViewAsType(source, R.id.cpjhy_idcard, "field 'cpjhy_idcard'", IDCardEditText.class);
    target.user_coustemId = Utils.findRequiredViewAsType(source, R.id.user_coustemId, "field 'user_coustemId'", EditText.class);
    target.ll_security_info = Utils.findRequiredViewAsType(source, R.id.ll_security_info, "field 'll_security_info'", LinearLayout.class);
    target.revise_phone = Utils.findRequiredViewAsType(source, R.id.revise_phone, "field 'revise_phone'", TextView.class);
    target.revise_name = Utils.findRequiredViewAsType(source, R.id.revise_name, "field 'revise_name'", TextView.class);
    target.revise_address_lx = Utils.findRequiredViewAsType(source, R.id.revise_address_lx, "field 'revise_address_lx'", TextView.class);
    target.revise_zhizhao = Utils.findRequiredViewAsType(source, R.id.revise_zhizhao, "field 'revise_zhizhao'", TextView.class);
    target.revise_saas = Utils.findRequiredViewAsType(source, R.id.revise_saas, "field 'revise_saas'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_zhizhao, "field 'btn_zhizhao' and method 'onViewClicked'");
    target.btn_zhizhao = Utils.castView(view, R.id.btn_zhizhao, "field 'btn_zhizhao'", Button.class);
    btnZhizhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.revise_type = Utils.findRequiredViewAsType(source, R.id.revise_type, "field 'revise_type'", TextView.class);
    target.revise_idcardnum = Utils.findRequiredViewAsType(source, R.id.revise_idcardnum, "field 'revise_idcardnum'", TextView.class);
    target.customercard_update = Utils.findRequiredViewAsType(source, R.id.customercard_update, "field 'customercard_update'", TextView.class);
    // revise_address is a TextView that also takes clicks, unlike the other revise_ labels bound
    // above without listeners.
    view = Utils.findRequiredView(source, R.id.revise_address, "field 'revise_address' and method 'onViewClicked'");
    target.revise_address = Utils.castView(view, R.id.revise_address, "field 'revise_address'", TextView.class);
    reviseAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_scan is bound and clickable, while scan_user_but, an ImageButton bound earlier, gets no
    // listener here.
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'iv_scan' and method 'onViewClicked'");
    target.iv_scan = Utils.castView(view, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.use_address = Utils.findRequiredViewAsType(source, R.id.use_address, "field 'use_address'", EditTextNoIllegalChar.class);
    target.et_contractNo = Utils.findRequiredViewAsType(source, R.id.et_contractNo, "field 'et_contractNo'", EditText.class);
    target.cpjhy_saas = Utils.findRequiredViewAsType(source, R.id.cpjhy_saas, "field 'cpjhy_saas'", EditText.class);
    target.enterprise_unified_social_credit_code = Utils.findRequiredViewAsType(source, R.id.enterprise_unified_social_credit_code, "field 'enterprise_unified_social_credit_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_type_xifen, "field 'tv_type_xifen' and method 'onViewClicked'");
    target.tv_type_xifen = Utils.castView(view, R.id.tv_type_xifen, "field 'tv_type_xifen'", TextView.class);
    tvTypeXifenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_belongStation = Utils.findRequiredViewAsType(source, R.id.tv_belongStation, "field 'tv_belongStation'", TextView.class);
    // Field name and layout id differ here: the lookup uses R.id.ll_selectuser_jhy_show, while an
    // error message would name field 'll'. The same holds for tv and pb.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll_selectuser_jhy_show, "field 'll'", RelativeLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_selectuser_jhy_show, "field 'tv'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.reco_recognize_bar, "field 'pb'", ProgressBar.class);
    target.edit_check_days = Utils.findRequiredViewAsType(source, R.id.edit_check_days, "field 'edit_check_days'", EditTextNoIllegalChar.class);
    target.edit_last_check_time = Utils.findRequiredViewAsType(source, R.id.edit_last_check_time, "field 'edit_last_check_time'", EditTextNoIllegalChar.class);
    target.tv_contractNo = Utils.findRequiredViewAsType(source, R.id.tv_contractNo, "field 'tv_contractNo'", TextView.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verification_code, "field 'btn_verification_code' and method 'onViewClicked'");
    // The cast target is the custom CountdownButton, which gives the activity that type's API on
    // its field while clicks still route through onViewClicked.
    target.btn_verification_code = Utils.castView(view, R.id.btn_verification_code, "field 'btn_verification_code'", CountdownButton.class);
    btnVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scanuser_liner = Utils.findRequiredViewAsType(source, R.id.scanuser_liner, "field 'scanuser_liner'", LinearLayout.class);
    // The listener is set on the LinearLayout itself, so taps anywhere inside it reach
    // onViewClicked unless a child view consumes them.
    view = Utils.findRequiredView(source, R.id.layout_yqxieyi, "field 'layout_yqxieyi' and method 'onViewClicked'");
    target.layout_yqxieyi = Utils.castView(view, R.id.layout_yqxieyi, "field 'layout_yqxieyi'", LinearLayout.class);
    layoutYqxieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_tyxydm = Utils.findRequiredViewAsType(source, R.id.tv_tyxydm, "field 'tv_tyxydm'", TextView.class);
    target.tv_sfzhm = Utils.findRequiredViewAsType(source, R.id.tv_sfzhm, "field 'tv_sfzhm'", TextView.class);
    target.tv_lxr = Utils.findRequiredViewAsType(source, R.id.tv_lxr, "field 'tv_lxr'", TextView.class);
    target.tv_yqdz = Utils.findRequiredViewAsType(source, R.id.tv_yqdz, "field 'tv_yqdz'", TextView.class);
    target.tv_yhmc = Utils.findRequiredViewAsType(source, R.id.tv_yhmc, "field 'tv_yhmc'", TextView.class);
    target.tv_lxdh = Utils.findRequiredViewAsType(source, R.id.tv_lxdh, "field 'tv_lxdh'", TextView.class);
    target.layout_saas = Utils.findRequiredViewAsType(source, R.id.layout_saas, "field 'layout_saas'", LinearLayout.class);
    // The back icon has no field on the activity. The view is found only to attach the listener,
    // so no cast is done and the description mentions just the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Call at most once: a second call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    AddCustomerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard above trips on any later call.
    this.target = null;

    // Nulling each field drops the activity's references into the view hierarchy; activity code
    // that reads these fields after unbind gets null.
    target.cpjhy_name = null;
    target.rg_jm = null;
    target.rb_jm = null;
    target.rb_fjm = null;
    target.social_code_layout = null;
    target.layout_zhizhao_photo = null;
    target.layout_idcard = null;
    target.layout_manager = null;
    target.layout_yingyezhizhao = null;
    target.layout_type_xifen = null;
    target.tv_selectuser_jhy_add = null;
    target.et_type_xifen = null;
    target.county_Spinner = null;
    target.streetaddress_Spinner = null;
    target.gv_photo = null;
    target.layout_verification_code = null;
    target.layout_contract = null;
    target.scan_user_but = null;
    target.cpjhy_remark = null;
    target.cpjhy_address = null;
    target.cpjhy_manager = null;
    target.cpjhy_contacter = null;
    target.cpjhy_phone = null;
    target.cpjhy_idcard = null;
    target.user_coustemId = null;
    target.ll_security_info = null;
    target.revise_phone = null;
    target.revise_name = null;
    target.revise_address_lx = null;
    target.revise_zhizhao = null;
    target.revise_saas = null;
    target.btn_zhizhao = null;
    target.revise_type = null;
    target.revise_idcardnum = null;
    target.customercard_update = null;
    target.revise_address = null;
    target.iv_scan = null;
    target.use_address = null;
    target.et_contractNo = null;
    target.cpjhy_saas = null;
    target.enterprise_unified_social_credit_code = null;
    target.tv_type_xifen = null;
    target.tv_belongStation = null;
    target.ll = null;
    target.tv = null;
    target.pb = null;
    target.edit_check_days = null;
    target.edit_last_check_time = null;
    target.tv_contractNo = null;
    target.et_verification_code = null;
    target.btn_verification_code = null;
    target.scanuser_liner = null;
    target.layout_yqxieyi = null;
    target.tv_tyxydm = null;
    target.tv_sfzhm = null;
    target.tv_lxr = null;
    target.tv_yqdz = null;
    target.tv_yhmc = null;
    target.tv_lxdh = null;
    target.layout_saas = null;

    // Each anonymous listener captures the target activity. Leaving a listener on its view would
    // keep the activity reachable from that view.
    rbFjmView.setOnClickListener(null);
    rbFjmView = null;
    tvSelectuserJhyAddView.setOnClickListener(null);
    tvSelectuserJhyAddView = null;
    btnZhizhaoView.setOnClickListener(null);
    btnZhizhaoView = null;
    reviseAddressView.setOnClickListener(null);
    reviseAddressView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    tvTypeXifenView.setOnClickListener(null);
    tvTypeXifenView = null;
    layoutYqxieyiView.setOnClickListener(null);
    layoutYqxieyiView = null;
    // ivBackView is cleared like the others, even though no activity field was ever set for it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnVerificationCodeView.setOnClickListener(null);
    btnVerificationCodeView = null;
  }
}
