/*
 * Wires the cylinder-check activity's layout to that activity's view fields, and routes taps on
 * nine of those views to its single onViewClicked handler. The constructor looks up each view by
 * id under a source view (by default the window's decor view), casts it to the field's type and
 * stores it on the target. Views with click handling are also kept in this binder so their
 * listeners can be removed later. unbind reverses all of this and may be called only once per
 * binding. Every lookup here is required, so the layout must already be inflated when the binder
 * is built.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

/**
 * Holds the bound activity plus its own references to the nine clickable views, which are the
 * views whose listeners it must later detach.
 */
public class WithCylinderCheckActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that null also marks the
   * bindings as already cleared.
   */
  private WithCylinderCheckActivity target;

  /**
   * Each view* field keeps a view this binder gave a listener, so unbind can detach exactly those
   * listeners even after the target's own fields have been nulled.
   */
  private View viewLayoutPageBack;

  private View viewIvPhoto;

  private View viewIvPhoto1;

  private View viewIvPhoto2;

  private View viewIvPhoto3;

  private View viewIvPhoto4;

  private View viewIvSign1;

  private View viewIvSign2;

  private View viewBtnSubmit;

  /**
   * Binds against the activity's decor view, which only contains the layout's views after
   * setContentView; called earlier, the first required lookup fails.
   */
  public WithCylinderCheckActivity_ViewBinding(WithCylinderCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener captures it; source is the root that every id
   * is searched under.
   */
  public WithCylinderCheckActivity_ViewBinding(final WithCylinderCheckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException using the description string when the id is
    // absent, so a layout without layout_page_back stops binding here instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.layout_page_back, "field 'layoutPageBack' and method 'onViewClicked'");
    // The cast is a separate step because the same raw View is also kept for listener removal; a
    // view of another class makes castView throw rather than return a wrong type.
    target.layoutPageBack = Utils.castView(view, R.id.layout_page_back, "field 'layoutPageBack'", RelativeLayout.class);
    viewLayoutPageBack = view;
    // The debouncing listener drops taps that arrive before the previous click has been handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click goes to the same handler with the tapped view, which is what lets the
        // handler tell the sources apart, for example by v.getId().
        target.onViewClicked(v);
      }
    });
    // Fields without a click handler use findRequiredViewAsType, which does the lookup and cast in
    // one call, and this binder keeps no reference to them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // The photo image views ivPhoto through ivPhoto4 follow the back button's pattern: required
    // lookup, cast, stored for unbinding, and routed to onViewClicked.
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
    // The five RecyclerViews are only looked up and cast; nothing here configures them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recycler_view1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'recyclerView2'", RecyclerView.class);
    target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recycler_view3, "field 'recyclerView3'", RecyclerView.class);
    target.recyclerView4 = Utils.findRequiredViewAsType(source, R.id.recycler_view4, "field 'recyclerView4'", RecyclerView.class);
    // The two signature image views also report taps through onViewClicked, while their sign_state
    // text fields are bound further down without listeners.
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
    // The submit button is the ninth and last view given a listener, and unbind clears listeners
    // on the same nine.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // radioGroup1 and radioGroup2 are bound individually here, and again together with the other
    // eight in radioGroups at the end.
    target.radioGroup1 = Utils.findRequiredViewAsType(source, R.id.radioGroup1, "field 'radioGroup1'", RadioGroup.class);
    target.radioGroup2 = Utils.findRequiredViewAsType(source, R.id.radioGroup2, "field 'radioGroup2'", RadioGroup.class);
    // These fields are cast to AppCompatTextView, so the inflated view must be that class or a
    // subclass, or binding fails here.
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
    // tvString1 to tvString4 and lyContent are plain lookups with no click wiring.
    target.tvString1 = Utils.findRequiredViewAsType(source, R.id.tv_string1, "field 'tvString1'", TextView.class);
    target.tvString2 = Utils.findRequiredViewAsType(source, R.id.tv_string2, "field 'tvString2'", TextView.class);
    target.tvString3 = Utils.findRequiredViewAsType(source, R.id.tv_string3, "field 'tvString3'", TextView.class);
    target.tvString4 = Utils.findRequiredViewAsType(source, R.id.tv_string4, "field 'tvString4'", TextView.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
    // radioGroups repeats the lookups of radioGroup1 to radioGroup10 in numeric order, so index 0
    // is the same object as radioGroup1 and index 9 the same as radioGroup10; reordering these
    // arguments would change which group each index returns.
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
        Utils.findRequiredViewAsType(source, R.id.radioGroup10, "field 'radioGroups'", RadioGroup.class));
  }

  /**
   * Detaches the activity from its views; a second call throws IllegalStateException because
   * target is already null by then.
   */
  @Override
  public void unbind() {
    WithCylinderCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before any other work marks the binding as spent, which is the state the
    // null check above tests for.
    this.target = null;

    // Nulling every bound field, radioGroups included, drops the activity's references into the
    // view tree.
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
    target.tvString1 = null;
    target.tvString2 = null;
    target.tvString3 = null;
    target.tvString4 = null;
    target.lyContent = null;
    target.radioGroups = null;

    // Listeners are removed through this binder's own references because each anonymous listener
    // captures target; left in place, they would keep the activity reachable from any view that
    // outlives it.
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
  }
}
