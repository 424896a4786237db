/*
 * Binds the views of a check-form layout to fields of NonResidentWithCylinderCheckActivity and
 * sends clicks on ten of them to the activity's single onViewClicked(View) method. The constructor
 * finds each required id under a source view, checks it against the field's declared type and
 * stores it on the target. It fails with an exception if an id is missing or has the wrong class.
 * The clickable views are also kept in this object's own fields so that unbind() can remove their
 * listeners later. unbind() may run only once; afterwards the activity's bound fields and both
 * list fields are null and this binding no longer refers to the activity.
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
 * Implements Unbinder, so whoever creates this object holds it and calls unbind() when the
 * activity's views should be let go.
 */
public class NonResidentWithCylinderCheckActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first thing in unbind(); unbind() treats a null value as
     * proof that it already ran.
     */
    private NonResidentWithCylinderCheckActivity target;

    /**
     * These ten fields hold exactly the views that got a click listener and are kept only so
     * unbind() can remove those listeners. demoPicView has no matching field on the activity, so
     * this binding holds its only reference here.
     */
    private View layoutPageBackView;
    private View ivPhotoView;
    private View ivPhoto1View;
    private View ivPhoto2View;
    private View ivPhoto3View;
    private View ivPhoto4View;
    private View ivSign1View;
    private View ivSign2View;
    private View btnSubmitView;
    private View demoPicView;

    /**
     * Uses the activity window's decor view as the root to search, so the activity's content view
     * must already be set; otherwise the required lookups below throw.
     */
    public NonResidentWithCylinderCheckActivity_ViewBinding(NonResidentWithCylinderCheckActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against an explicit root view. Each lookup can throw, so a failure partway leaves the
     * target with the earlier fields assigned and the later ones untouched.
     */
    public NonResidentWithCylinderCheckActivity_ViewBinding(final NonResidentWithCylinderCheckActivity target, View source) {
        this.target = target;

        // Reused for every clickable view: it is found once, cast into the activity field,
        // remembered in this binding's field and then given a listener.
        View view;
        // findRequiredView throws IllegalStateException quoting this description when the id is
        // not found under source; the text names both the field and the method because the view
        // serves both.
        view = Utils.findRequiredView(source, R.id.layout_page_back, "field 'layoutPageBack' and method 'onViewClicked'");
        // castView checks the found view against RelativeLayout and throws if the layout declares
        // a different class for this id.
        target.layoutPageBack = Utils.castView(view, R.id.layout_page_back, "field 'layoutPageBack'", RelativeLayout.class);
        layoutPageBackView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view passes itself as v to the same method, so the activity must
                // tell them apart by v's id. The listener captures the final target parameter and
                // keeps the activity reachable until unbind() removes it.
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one step, used for views
        // that need a field but no listener.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        // The five photo views repeat the back button's pattern: field, saved view, and a listener
        // that calls the shared onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onViewClicked'");
        target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        ivPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photo1, "field 'ivPhoto1' and method 'onViewClicked'");
        target.ivPhoto1 = Utils.castView(view, R.id.iv_photo1, "field 'ivPhoto1'", ImageView.class);
        ivPhoto1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photo2, "field 'ivPhoto2' and method 'onViewClicked'");
        target.ivPhoto2 = Utils.castView(view, R.id.iv_photo2, "field 'ivPhoto2'", ImageView.class);
        ivPhoto2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photo3, "field 'ivPhoto3' and method 'onViewClicked'");
        target.ivPhoto3 = Utils.castView(view, R.id.iv_photo3, "field 'ivPhoto3'", ImageView.class);
        ivPhoto3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photo4, "field 'ivPhoto4' and method 'onViewClicked'");
        target.ivPhoto4 = Utils.castView(view, R.id.iv_photo4, "field 'ivPhoto4'", ImageView.class);
        ivPhoto4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The five RecyclerViews are only assigned to fields; no listener is attached here.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recycler_view1, "field 'recyclerView1'", RecyclerView.class);
        target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'recyclerView2'", RecyclerView.class);
        target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recycler_view3, "field 'recyclerView3'", RecyclerView.class);
        target.recyclerView4 = Utils.findRequiredViewAsType(source, R.id.recycler_view4, "field 'recyclerView4'", RecyclerView.class);
        // The two signature views follow the same click pattern as the photos and are likewise
        // kept for unbinding.
        view = Utils.findRequiredView(source, R.id.iv_sign1, "field 'ivSign1' and method 'onViewClicked'");
        target.ivSign1 = Utils.castView(view, R.id.iv_sign1, "field 'ivSign1'", ImageView.class);
        ivSign1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sign2, "field 'ivSign2' and method 'onViewClicked'");
        target.ivSign2 = Utils.castView(view, R.id.iv_sign2, "field 'ivSign2'", ImageView.class);
        ivSign2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The submit button also goes through onViewClicked rather than a handler of its own.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // radioGroup1 to radioGroup11 are found here as named fields and again below for the
        // radioGroups list. Both lookups return the same RadioGroup object for an id, so state
        // read through either reference is the same.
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
        target.tvString1 = Utils.findRequiredViewAsType(source, R.id.tv_string1, "field 'tvString1'", TextView.class);
        target.tvString2 = Utils.findRequiredViewAsType(source, R.id.tv_string2, "field 'tvString2'", TextView.class);
        target.tvString3 = Utils.findRequiredViewAsType(source, R.id.tv_string3, "field 'tvString3'", TextView.class);
        target.tvString4 = Utils.findRequiredViewAsType(source, R.id.tv_string4, "field 'tvString4'", TextView.class);
        // Only three single radio buttons get fields of their own: the third option of group 6 and
        // the first option of groups 1 and 10.
        target.group6RbValue3 = Utils.findRequiredViewAsType(source, R.id.group6_rb_value3, "field 'group6RbValue3'", RadioButton.class);
        target.group1RbValue1 = Utils.findRequiredViewAsType(source, R.id.group1_rb_value1, "field 'group1RbValue1'", RadioButton.class);
        target.group10RbValue1 = Utils.findRequiredViewAsType(source, R.id.group10_rb_value1, "field 'group10RbValue1'", RadioButton.class);
        target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
        // tv_demopic has no field on the activity, so the description names only the method and
        // the view is kept just in demoPicView.
        view = Utils.findRequiredView(source, R.id.tv_demopic, "method 'onViewClicked'");
        demoPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // List index is the group number minus one: index 0 is radioGroup1 and index 10 is
        // radioGroup11, eleven entries in all.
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
                Utils.findRequiredViewAsType(source, R.id.radioGroup11, "field 'radioGroups'", RadioGroup.class));
        // Holds the second option of groups 1, 2, 3, 7, 8, 9, 10 and 11, eight entries in all.
        // Groups 4, 5 and 6 are absent, so indexes do not follow group numbers; for example index
        // 3 is group7_rb_value2, not group 4's.
        target.stopRadioButtons = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.group1_rb_value2, "field 'stopRadioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.group2_rb_value2, "field 'stopRadioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.group3_rb_value2, "field 'stopRadioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.group7_rb_value2, "field 'stopRadioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.group8_rb_value2, "field 'stopRadioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.group9_rb_value2, "field 'stopRadioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.group10_rb_value2, "field 'stopRadioButtons'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.group11_rb_value2, "field 'stopRadioButtons'", RadioButton.class));
    }

    @Override
    public void unbind() {
        // Copied to a local so the activity's fields can still be cleared through it after
        // this.target is set to null.
        NonResidentWithCylinderCheckActivity target = this.target;
        // A second call finds target null and throws rather than repeating the work. this.target
        // is cleared before anything else, so the next call is refused from that point on.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field drops the activity's references to its views; any code that
        // reads these fields after unbind() sees null.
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
        target.tvString1 = null;
        target.tvString2 = null;
        target.tvString3 = null;
        target.tvString4 = null;
        target.group6RbValue3 = null;
        target.group1RbValue1 = null;
        target.group10RbValue1 = null;
        target.lyContent = null;
        // Both list fields are set to null as whole references, while the list objects themselves
        // are left unchanged.
        target.radioGroups = null;
        target.stopRadioButtons = null;

        // Removing each listener breaks the chain from view to listener to activity, since every
        // listener captured target. Each saved view is then nulled so this binding drops its own
        // references too. These calls rely on the constructor having finished, because each of the
        // ten fields is set only there.
        layoutPageBackView.setOnClickListener(null);
        layoutPageBackView = null;
        ivPhotoView.setOnClickListener(null);
        ivPhotoView = null;
        ivPhoto1View.setOnClickListener(null);
        ivPhoto1View = null;
        ivPhoto2View.setOnClickListener(null);
        ivPhoto2View = null;
        ivPhoto3View.setOnClickListener(null);
        ivPhoto3View = null;
        ivPhoto4View.setOnClickListener(null);
        ivPhoto4View = null;
        ivSign1View.setOnClickListener(null);
        ivSign1View = null;
        ivSign2View.setOnClickListener(null);
        ivSign2View = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        demoPicView.setOnClickListener(null);
        demoPicView = null;
    }
}
