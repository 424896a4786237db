/*
 * Attaches the views of the cylinder-check activity's layout to that activity's fields, and routes
 * clicks on ten of those views to its single onViewClicked handler. The two-argument constructor
 * looks up each view by resource ID under a root view and checks it against its expected widget
 * type. It assigns the view to the target and records each clickable view in a private field of
 * this object. unbind reverses that work: it clears the target's view fields, removes each click
 * listener installed here and drops the recorded views, and it may run only once per instance.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

/**
 * Holds the activity being bound plus the ten views that received click listeners, because those
 * views are needed again in unbind to detach the listeners.
 */
public class CateringWithCylinderCheckActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value here is how a repeated
   * unbind call is detected.
   */
  private CateringWithCylinderCheckActivity target;

  /**
   * Kept only for unbind. The activity also holds this view as layoutPageBack, but unbind clears
   * that field before it removes listeners, so this separate reference is what lets the listener
   * be detached.
   */
  private View viewLayoutPageBack;

  private View viewIvPhoto;

  private View viewIvPhoto1;

  private View viewIvPhoto2;

  private View viewIvPhoto3;

  private View viewIvPhoto4;

  /**
   * Has no matching field on the activity; the click binding on the demo picture view is recorded
   * only here.
   */
  private View viewTvDemopic;

  private View viewIvSign1;

  private View viewIvSign2;

  private View viewBtnSubmit;

  /**
   * Uses the activity window's decor view as the root, so every ID below is searched across the
   * whole window; the activity's content view should already be set, or the required lookups will
   * not find their views.
   */
  public CateringWithCylinderCheckActivity_ViewBinding(
      CateringWithCylinderCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does all lookups in one pass. If an ID is absent under source, or the view found has the wrong
   * type, the lookup helpers throw and binding stops, leaving only the fields assigned so far set
   * on the target.
   */
  public CateringWithCylinderCheckActivity_ViewBinding(
      final CateringWithCylinderCheckActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that gets both a field and a click listener, so each
    // view is stored in its own field before the next lookup overwrites it.
    View view;
    // The description string only feeds the error message raised when the ID is missing, naming
    // both the field and the handler that needed the view.
    view = Utils.findRequiredView(source, R.id.layout_page_back, "field 'layoutPageBack' and method 'onViewClicked'");
    target.layoutPageBack = Utils.castView(view, R.id.layout_page_back, "field 'layoutPageBack'", RelativeLayout.class);
    viewLayoutPageBack = view;
    // Each listener captures the final target and passes on the clicked view itself, so
    // onViewClicked must tell the ten sources apart by the view it receives.
    // DebouncingOnClickListener only calls doClick when it is not already handling a click, so a
    // second rapid tap that lands before the first has been processed is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain field bindings: these views get a type-checked reference on the activity but no
    // listener, so unbind only has to null their fields.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // The five photo slots, ivPhoto through ivPhoto4, repeat the back-button pattern: look up,
    // cast, record in a private field, then attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onViewClicked'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    viewIvPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo1, "field 'ivPhoto1' and method 'onViewClicked'");
    target.ivPhoto1 = Utils.castView(view, R.id.iv_photo1, "field 'ivPhoto1'", ImageView.class);
    viewIvPhoto1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo2, "field 'ivPhoto2' and method 'onViewClicked'");
    target.ivPhoto2 = Utils.castView(view, R.id.iv_photo2, "field 'ivPhoto2'", ImageView.class);
    viewIvPhoto2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo3, "field 'ivPhoto3' and method 'onViewClicked'");
    target.ivPhoto3 = Utils.castView(view, R.id.iv_photo3, "field 'ivPhoto3'", ImageView.class);
    viewIvPhoto3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo4, "field 'ivPhoto4' and method 'onViewClicked'");
    target.ivPhoto4 = Utils.castView(view, R.id.iv_photo4, "field 'ivPhoto4'", ImageView.class);
    viewIvPhoto4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Five RecyclerViews are bound as plain fields; each lookup fails if the view at that ID is
    // not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recycler_view1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'recyclerView2'", RecyclerView.class);
    target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recycler_view3, "field 'recyclerView3'", RecyclerView.class);
    target.recyclerView4 = Utils.findRequiredViewAsType(source, R.id.recycler_view4, "field 'recyclerView4'", RecyclerView.class);
    // The signature images ivSign1 and ivSign2 follow the same clickable pattern; their text
    // labels, signState1 and signState2, are bound further down as plain fields.
    view = Utils.findRequiredView(source, R.id.iv_sign1, "field 'ivSign1' and method 'onViewClicked'");
    target.ivSign1 = Utils.castView(view, R.id.iv_sign1, "field 'ivSign1'", ImageView.class);
    viewIvSign1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sign2, "field 'ivSign2' and method 'onViewClicked'");
    target.ivSign2 = Utils.castView(view, R.id.iv_sign2, "field 'ivSign2'", ImageView.class);
    viewIvSign2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The submit button sends its clicks to the same onViewClicked as the photo and signature
    // views, so the handler must branch on the button's view to act on a submit.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The twelve radio groups are bound here one by one and again in radioGroups below. Both
    // lookups use the same ID under the same root, so the numbered fields and the list entries
    // point at the same widget objects.
    target.radioGroup1 = Utils.findRequiredViewAsType(source, R.id.radioGroup1, "field 'radioGroup1'", RadioGroup.class);
    target.radioGroup2 = Utils.findRequiredViewAsType(source, R.id.radioGroup2, "field 'radioGroup2'", RadioGroup.class);
    target.tvConclusion = Utils.findRequiredViewAsType(source, R.id.tv_conclusion, "field 'tvConclusion'", AppCompatTextView.class);
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", AppCompatTextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", AppCompatTextView.class);
    target.lyCheck1 = Utils.findRequiredViewAsType(source, R.id.ly_check1, "field 'lyCheck1'", LinearLayout.class);
    target.signState1 = Utils.findRequiredViewAsType(source, R.id.sign_state1, "field 'signState1'", TextView.class);
    target.signState2 = Utils.findRequiredViewAsType(source, R.id.sign_state2, "field 'signState2'", TextView.class);
    target.tvPhotoHint = Utils.findRequiredViewAsType(source, R.id.tv_photo_hint, "field 'tvPhotoHint'", AppCompatTextView.class);
    target.radioGroup3 = Utils.findRequiredViewAsType(source, R.id.radioGroup3, "field 'radioGroup3'", RadioGroup.class);
    target.tvHint3 = Utils.findRequiredViewAsType(source, R.id.tv_hint3, "field 'tvHint3'", AppCompatTextView.class);
    target.radioGroup4 = Utils.findRequiredViewAsType(source, R.id.radioGroup4, "field 'radioGroup4'", RadioGroup.class);
    target.tvHint4 = Utils.findRequiredViewAsType(source, R.id.tv_hint4, "field 'tvHint4'", AppCompatTextView.class);
    target.radioGroup5 = Utils.findRequiredViewAsType(source, R.id.radioGroup5, "field 'radioGroup5'", RadioGroup.class);
    target.tvHint5 = Utils.findRequiredViewAsType(source, R.id.tv_hint5, "field 'tvHint5'", AppCompatTextView.class);
    target.radioGroup6 = Utils.findRequiredViewAsType(source, R.id.radioGroup6, "field 'radioGroup6'", RadioGroup.class);
    target.tvHint6 = Utils.findRequiredViewAsType(source, R.id.tv_hint6, "field 'tvHint6'", AppCompatTextView.class);
    target.radioGroup7 = Utils.findRequiredViewAsType(source, R.id.radioGroup7, "field 'radioGroup7'", RadioGroup.class);
    target.tvHint7 = Utils.findRequiredViewAsType(source, R.id.tv_hint7, "field 'tvHint7'", AppCompatTextView.class);
    target.radioGroup8 = Utils.findRequiredViewAsType(source, R.id.radioGroup8, "field 'radioGroup8'", RadioGroup.class);
    target.tvHint8 = Utils.findRequiredViewAsType(source, R.id.tv_hint8, "field 'tvHint8'", AppCompatTextView.class);
    target.radioGroup9 = Utils.findRequiredViewAsType(source, R.id.radioGroup9, "field 'radioGroup9'", RadioGroup.class);
    target.tvHint9 = Utils.findRequiredViewAsType(source, R.id.tv_hint9, "field 'tvHint9'", AppCompatTextView.class);
    target.radioGroup10 = Utils.findRequiredViewAsType(source, R.id.radioGroup10, "field 'radioGroup10'", RadioGroup.class);
    target.tvHint10 = Utils.findRequiredViewAsType(source, R.id.tv_hint10, "field 'tvHint10'", AppCompatTextView.class);
    target.radioGroup11 = Utils.findRequiredViewAsType(source, R.id.radioGroup11, "field 'radioGroup11'", RadioGroup.class);
    target.tvHint11 = Utils.findRequiredViewAsType(source, R.id.tv_hint11, "field 'tvHint11'", AppCompatTextView.class);
    target.radioGroup12 = Utils.findRequiredViewAsType(source, R.id.radioGroup12, "field 'radioGroup12'", RadioGroup.class);
    target.tvHint12 = Utils.findRequiredViewAsType(source, R.id.tv_hint12, "field 'tvHint12'", AppCompatTextView.class);
    target.tvString1 = Utils.findRequiredViewAsType(source, R.id.tv_string1, "field 'tvString1'", TextView.class);
    target.tvString2 = Utils.findRequiredViewAsType(source, R.id.tv_string2, "field 'tvString2'", TextView.class);
    target.tvString3 = Utils.findRequiredViewAsType(source, R.id.tv_string3, "field 'tvString3'", TextView.class);
    target.tvString4 = Utils.findRequiredViewAsType(source, R.id.tv_string4, "field 'tvString4'", TextView.class);
    // Three single radio buttons get their own fields. The value2 buttons of group1 and group11
    // are also collected in stopRadioButtons, while group7 has no entry in that list at all.
    target.group7RbValue3 = Utils.findRequiredViewAsType(source, R.id.group7_rb_value3, "field 'group7RbValue3'", RadioButton.class);
    target.group1RbValue1 = Utils.findRequiredViewAsType(source, R.id.group1_rb_value1, "field 'group1RbValue1'", RadioButton.class);
    target.group11RbValue1 = Utils.findRequiredViewAsType(source, R.id.group11_rb_value1, "field 'group11RbValue1'", RadioButton.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
    // Only the click method is bound for this view, so no castView type check runs and any view
    // type at this ID is accepted.
    view = Utils.findRequiredView(source, R.id.tv_demopic, "method 'onViewClicked'");
    viewTvDemopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Collects radioGroup1 through radioGroup12 in that order, so index 0 is radioGroup1 and index
    // 11 is radioGroup12; any code that walks the list by index depends on this order.
    target.radioGroups = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.radioGroup1, "field 'radioGroups'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.radioGroup2, "field 'radioGroups'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.radioGroup3, "field 'radioGroups'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.radioGroup4, "field 'radioGroups'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.radioGroup5, "field 'radioGroups'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.radioGroup6, "field 'radioGroups'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.radioGroup7, "field 'radioGroups'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.radioGroup8, "field 'radioGroups'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.radioGroup9, "field 'radioGroups'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.radioGroup10, "field 'radioGroups'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.radioGroup11, "field 'radioGroups'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.radioGroup12, "field 'radioGroups'", RadioGroup.class));
    // Gathers the value2 button of groups 1, 2, 3, 4, 8, 9, 10, 11 and 12, nine in all. Groups 5,
    // 6 and 7 are absent, so past index 3 the positions no longer line up with radioGroups: index
    // 4 here holds group8's button, while radioGroups index 4 is radioGroup5.
    target.stopRadioButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.group1_rb_value2, "field 'stopRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.group2_rb_value2, "field 'stopRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.group3_rb_value2, "field 'stopRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.group4_rb_value2, "field 'stopRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.group8_rb_value2, "field 'stopRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.group9_rb_value2, "field 'stopRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.group10_rb_value2, "field 'stopRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.group11_rb_value2, "field 'stopRadioButtons'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.group12_rb_value2, "field 'stopRadioButtons'", RadioButton.class));
  }

  /**
   * Clears every reference the constructor set up; a second call on the same instance throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    // Copies the target to a local before the field is cleared, so the rest of the method can
    // still reach the activity while this object already counts as unbound.
    CateringWithCylinderCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails at the check above even if this call throws partway
    // through.
    this.target = null;

    // Nulls each view field the constructor assigned on the activity, including the two lists, so
    // the activity no longer keeps the views reachable through them.
    target.layoutPageBack = null;
    target.tvTitle = null;
    target.layoutContent = null;
    target.ivRight = null;
    target.ivPhoto = null;
    target.ivPhoto1 = null;
    target.ivPhoto2 = null;
    target.ivPhoto3 = null;
    target.ivPhoto4 = null;
    target.recyclerView = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.recyclerView3 = null;
    target.recyclerView4 = null;
    target.ivSign1 = null;
    target.ivSign2 = null;
    target.btnSubmit = null;
    target.radioGroup1 = null;
    target.radioGroup2 = null;
    target.tvConclusion = null;
    target.tvHint1 = null;
    target.tvHint2 = null;
    target.lyCheck1 = null;
    target.signState1 = null;
    target.signState2 = null;
    target.tvPhotoHint = null;
    target.radioGroup3 = null;
    target.tvHint3 = null;
    target.radioGroup4 = null;
    target.tvHint4 = null;
    target.radioGroup5 = null;
    target.tvHint5 = null;
    target.radioGroup6 = null;
    target.tvHint6 = null;
    target.radioGroup7 = null;
    target.tvHint7 = null;
    target.radioGroup8 = null;
    target.tvHint8 = null;
    target.radioGroup9 = null;
    target.tvHint9 = null;
    target.radioGroup10 = null;
    target.tvHint10 = null;
    target.radioGroup11 = null;
    target.tvHint11 = null;
    target.radioGroup12 = null;
    target.tvHint12 = null;
    target.tvString1 = null;
    target.tvString2 = null;
    target.tvString3 = null;
    target.tvString4 = null;
    target.group7RbValue3 = null;
    target.group1RbValue1 = null;
    target.group11RbValue1 = null;
    target.lyContent = null;
    target.radioGroups = null;
    target.stopRadioButtons = null;

    // Removing each listener matters because each one captures the activity; a view that outlived
    // the activity would otherwise keep it reachable. Each view reference is dropped right after
    // its listener is removed.
    viewLayoutPageBack.setOnClickListener(null);
    viewLayoutPageBack = null;
    viewIvPhoto.setOnClickListener(null);
    viewIvPhoto = null;
    viewIvPhoto1.setOnClickListener(null);
    viewIvPhoto1 = null;
    viewIvPhoto2.setOnClickListener(null);
    viewIvPhoto2 = null;
    viewIvPhoto3.setOnClickListener(null);
    viewIvPhoto3 = null;
    viewIvPhoto4.setOnClickListener(null);
    viewIvPhoto4 = null;
    viewIvSign1.setOnClickListener(null);
    viewIvSign1 = null;
    viewIvSign2.setOnClickListener(null);
    viewIvSign2 = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    // The demo picture view is handled like the others, even though it never had a field on the
    // activity to clear.
    viewTvDemopic.setOnClickListener(null);
    viewTvDemopic = null;
  }
}
