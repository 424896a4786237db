/*
 * Shows the with-cylinder home check form from activity_with_cylinder_check, fills every annotated
 * field through ButterKnife and sets a fixed Chinese title. Nine views are wired to one click
 * handler, but only the back layout has a case there, so taps on the photo, signature and submit
 * views reach the switch and do nothing. No field is read or written after binding. The radio
 * groups, hint texts and lists therefore show only what the layout itself declares.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;

import java.util.List;

/**
 * Earlier ten-question form of the with-cylinder home check. No screen starts it any more: the
 * order flow opens ResidentWithCylinderCheckActivity, NonResidentWithCylinderCheckActivity or
 * CateringWithCylinderCheckActivity instead. It keeps the views its checked-in view binding fills
 * and only handles leaving the screen.
 */
public class WithCylinderCheckActivity extends BaseActivity {
    @BindView(R.id.layout_page_back)
    RelativeLayout layoutPageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_photo1)
    ImageView ivPhoto1;
    @BindView(R.id.iv_photo2)
    ImageView ivPhoto2;
    @BindView(R.id.iv_photo3)
    ImageView ivPhoto3;
    @BindView(R.id.iv_photo4)
    ImageView ivPhoto4;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view1)
    RecyclerView recyclerView1;
    @BindView(R.id.recycler_view2)
    RecyclerView recyclerView2;
    @BindView(R.id.recycler_view3)
    RecyclerView recyclerView3;
    @BindView(R.id.recycler_view4)
    RecyclerView recyclerView4;
    @BindView(R.id.iv_sign1)
    ImageView ivSign1;
    @BindView(R.id.iv_sign2)
    ImageView ivSign2;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.radioGroup1)
    RadioGroup radioGroup1;
    @BindView(R.id.radioGroup2)
    RadioGroup radioGroup2;
    @BindView(R.id.tv_conclusion)
    AppCompatTextView tvConclusion;
    @BindView(R.id.tv_hint1)
    AppCompatTextView tvHint1;
    @BindView(R.id.tv_hint2)
    AppCompatTextView tvHint2;
    @BindView(R.id.ly_check1)
    LinearLayout lyCheck1;
    @BindView(R.id.sign_state1)
    TextView signState1;
    @BindView(R.id.sign_state2)
    TextView signState2;
    @BindView(R.id.tv_photo_hint)
    AppCompatTextView tvPhotoHint;
    @BindView(R.id.radioGroup3)
    RadioGroup radioGroup3;
    @BindView(R.id.tv_hint3)
    AppCompatTextView tvHint3;
    @BindView(R.id.radioGroup4)
    RadioGroup radioGroup4;
    @BindView(R.id.tv_hint4)
    AppCompatTextView tvHint4;
    @BindView(R.id.radioGroup5)
    RadioGroup radioGroup5;
    @BindView(R.id.tv_hint5)
    AppCompatTextView tvHint5;
    @BindView(R.id.radioGroup6)
    RadioGroup radioGroup6;
    @BindView(R.id.tv_hint6)
    AppCompatTextView tvHint6;
    @BindView(R.id.radioGroup7)
    RadioGroup radioGroup7;
    @BindView(R.id.tv_hint7)
    AppCompatTextView tvHint7;
    @BindView(R.id.radioGroup8)
    RadioGroup radioGroup8;
    @BindView(R.id.tv_hint8)
    AppCompatTextView tvHint8;
    @BindView(R.id.radioGroup9)
    RadioGroup radioGroup9;
    @BindView(R.id.tv_hint9)
    AppCompatTextView tvHint9;
    @BindView(R.id.radioGroup10)
    RadioGroup radioGroup10;
    @BindView(R.id.tv_hint10)
    AppCompatTextView tvHint10;
    @BindView(R.id.tv_string1)
    TextView tvString1;
    @BindView(R.id.tv_string2)
    TextView tvString2;
    @BindView(R.id.tv_string3)
    TextView tvString3;
    @BindView(R.id.tv_string4)
    TextView tvString4;
    @BindView(R.id.ly_content)
    LinearLayout lyContent;
    /**
     * Holds the same ten RadioGroup objects as radioGroup1 to radioGroup10, in the order of the id
     * array, so index 0 is radioGroup1 and index 9 is radioGroup10.
     */
    @BindViews({R.id.radioGroup1, R.id.radioGroup2, R.id.radioGroup3, R.id.radioGroup4, R.id.radioGroup5, R.id.radioGroup6, R.id.radioGroup7, R.id.radioGroup8, R.id.radioGroup9, R.id.radioGroup10})
    List<RadioGroup> radioGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks up every id in the
        // views the activity already holds.
        setContentView(R.layout.activity_with_cylinder_check);
        ButterKnife.bind(this);
        // Runs after bind because tvTitle is null until then.
        tvTitle.setText("随瓶入户安检");
    }

    /**
     * One handler serves all nine ids, and view.getId() tells which one was tapped.
     */
    @OnClick({R.id.layout_page_back, R.id.iv_photo, R.id.iv_photo1, R.id.iv_photo2, R.id.iv_photo3, R.id.iv_photo4, R.id.iv_sign1, R.id.iv_sign2, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_page_back:
                // Closes the screen without setting a result.
                finish();
                break;
        }
    }
}
