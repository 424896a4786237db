/*
 * Runs a safety-inspection form for a customer visit: twelve pass/fail radio groups, five photo
 * slots and two signatures, then submits one record through SecurityBiz and acts on the server's
 * reply. Clicks in onViewClicked open the camera, or a popup that offers camera or gallery.
 * onActivityResult hands each picture to the UploadHelper for its slot, and that helper's callback
 * adds the returned URL to the slot's list and adapter. The shared field flag tells the first
 * helper's callback whether an upload is a photo (1), the operator signature (2) or the customer
 * signature (3). flag and filePath must be set before each camera launch or upload, because the
 * callbacks read them later. The radio listeners keep tvConclusion in step with the answers, and
 * the submit and reply handlers read that text back to set validity, end the order or show the
 * failure dialog.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SecurityImageAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestTerminateOrder;
import com.brideza.xiangkang.gas.gassend.hb.bean.WithCylinderCheckRequestBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.ImageFilePathUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadHelper;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.PicDemoActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements UpdateUI so that SecurityBiz reports the submit and order-termination replies to
 * onSucess and onFailure, each tagged with the request code that was passed in.
 */
public class CateringWithCylinderCheckActivity extends BaseActivity implements UpdateUI {

    @BindView(R.id.ly_check1)
    LinearLayout lyCheck1;
    @BindView(R.id.layout_page_back)
    RelativeLayout layoutPageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.group1_rb_value1)
    RadioButton group1RbValue1;
    @BindView(R.id.group11_rb_value1)
    RadioButton group11RbValue1;
    @BindView(R.id.group7_rb_value3)
    RadioButton group7RbValue3;

    /**
     * Request code for the customer's signature screen; onActivityResult matches it with
     * CustomerSignActivity.RESPONSE, not RESULT_OK.
     */
    private final int CUSTOMER_SIGN_ACTIVITY_TAG = 4098;//燃气用户
    /**
     * Request code for the operator's signature screen. It opens the same CustomerSignActivity,
     * and only this code tells the two signers apart.
     */
    private final int USER_SIGN_ACTIVITY_TAG = 4099;//操作工
    @BindView(R.id.radioGroup1)
    RadioGroup radioGroup1;
    @BindView(R.id.radioGroup2)
    RadioGroup radioGroup2;
    @BindView(R.id.radioGroup3)
    RadioGroup radioGroup3;
    @BindView(R.id.radioGroup4)
    RadioGroup radioGroup4;
    @BindView(R.id.radioGroup5)
    RadioGroup radioGroup5;
    @BindView(R.id.radioGroup6)
    RadioGroup radioGroup6;
    @BindView(R.id.radioGroup7)
    RadioGroup radioGroup7;
    @BindView(R.id.radioGroup8)
    RadioGroup radioGroup8;
    @BindView(R.id.radioGroup9)
    RadioGroup radioGroup9;
    @BindView(R.id.radioGroup10)
    RadioGroup radioGroup10;
    @BindView(R.id.radioGroup11)
    RadioGroup radioGroup11;
    @BindView(R.id.radioGroup12)
    RadioGroup radioGroup12;
    @BindView(R.id.ly_content)
    LinearLayout lyContent;
    @BindView(R.id.tv_photo_hint)
    AppCompatTextView tvPhotoHint;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_hint1)
    AppCompatTextView tvHint1;
    @BindView(R.id.tv_hint2)
    AppCompatTextView tvHint2;
    @BindView(R.id.tv_hint3)
    AppCompatTextView tvHint3;
    @BindView(R.id.tv_hint4)
    AppCompatTextView tvHint4;
    @BindView(R.id.tv_hint5)
    AppCompatTextView tvHint5;
    @BindView(R.id.tv_hint6)
    AppCompatTextView tvHint6;
    @BindView(R.id.tv_hint7)
    AppCompatTextView tvHint7;
    @BindView(R.id.tv_hint8)
    AppCompatTextView tvHint8;
    @BindView(R.id.tv_hint9)
    AppCompatTextView tvHint9;
    @BindView(R.id.tv_hint10)
    AppCompatTextView tvHint10;
    @BindView(R.id.tv_hint11)
    AppCompatTextView tvHint11;
    @BindView(R.id.tv_hint12)
    AppCompatTextView tvHint12;
    @BindView(R.id.iv_photo1)
    ImageView ivPhoto1;
    @BindView(R.id.recycler_view1)
    RecyclerView recyclerView1;
    @BindView(R.id.iv_photo2)
    ImageView ivPhoto2;
    @BindView(R.id.recycler_view2)
    RecyclerView recyclerView2;
    @BindView(R.id.iv_photo3)
    ImageView ivPhoto3;
    @BindView(R.id.recycler_view3)
    RecyclerView recyclerView3;
    @BindView(R.id.iv_photo4)
    ImageView ivPhoto4;
    @BindView(R.id.recycler_view4)
    RecyclerView recyclerView4;
    @BindView(R.id.iv_sign1)
    ImageView ivSign1;
    @BindView(R.id.sign_state1)
    TextView signState1;
    @BindView(R.id.iv_sign2)
    ImageView ivSign2;
    @BindView(R.id.sign_state2)
    TextView signState2;
    @BindView(R.id.tv_conclusion)
    AppCompatTextView tvConclusion;
    @BindView(R.id.tv_string1)
    TextView tvString1;
    @BindView(R.id.tv_string2)
    TextView tvString2;
    @BindView(R.id.tv_string3)
    TextView tvString3;
    @BindView(R.id.tv_string4)
    TextView tvString4;
    private PopupWindow pop = null;
    /**
     * Item keys sent to the server, listed in the same order as radioGroups, so index i names
     * group i+1. Index 6 is the group with a third answer.
     */
    String[] itemTitles = new String[]{"GasLeak", "CylinderValid", "GasLiquidDoubleValve", "GasPipeline", "ValveBody", "FlameoutProtection", "DirectDischargeWaterHeater", "GasEnvironment1", "GasEnvironment2", "GasEnvironment3", "GasEnvironment4", "SingleHeatSource"};
    /**
     * Maps each group's value1 (pass) button id to that group's hint view. The listeners hide the
     * hint when a pass is picked.
     */
    HashMap<Integer, TextView> hintMap1;
    /**
     * Maps each group's value2 (fail) button id to its hint view. Membership in this map is the
     * only test used for a failing answer, in the listeners, checkConclusion and the submitted
     * item details.
     */
    HashMap<Integer, TextView> hintMap2;

    private String CustomerId;
    private String CustomerName;
    /**
     * Taken from the "IsResident" extra, -1 when absent. Codes 1 and 4 count as resident for
     * labels and photo rules; only code 1 skips the first check item.
     */
    private int isResident;
    /**
     * Taken from the "isSqgsmps" extra, 0 when absent. When 1, a successful submit returns a
     * result to the caller instead of ending the order or opening order details.
     */
    private int isSqgsmps = 0;
    private String inspectorId = "";
    /**
     * URL of the operator signature once uploaded. It may be filled in onCreate from stored sign
     * data, so an operator who signed earlier the same day need not sign again.
     */
    private String imagePath1 = "";
    /**
     * URL of the customer signature. It is never restored, so each visit needs a fresh customer
     * signature before submit.
     */
    private String imagePath2 = "";
    private ImageFilePathUtils imageFilePathUtils;
    private LinearLayout ll_popup;
    private SecurityBiz securityBiz;
    private UploadImage uploadImage;
    private WithCylinderCheckRequestBean dataBean;
    /**
     * Target path of the latest camera capture. It is set when the camera is launched and read in
     * onActivityResult, so only the most recent launch's file is uploaded.
     */
    String filePath = "";
    /**
     * URLs of the general photos (slot 0), capped at 9 by the click handler; they are sent after
     * the four labelled slots.
     */
    private List<String> list_iv = new ArrayList<>();
    private SecurityImageAdapter adapter_iv;
    private UploadHelper uploadHelper;
    /**
     * URL of the slot 1 photo. The click handler allows one, and submit requires it.
     */
    private List<String> list_iv1 = new ArrayList<>();
    private SecurityImageAdapter adapter_iv1;
    private UploadHelper uploadHelper1;
    private List<String> list_iv2 = new ArrayList<>();
    private SecurityImageAdapter adapter_iv2;
    private UploadHelper uploadHelper2;
    private List<String> list_iv3 = new ArrayList<>();
    private SecurityImageAdapter adapter_iv3;
    private UploadHelper uploadHelper3;
    /**
     * URLs for slot 4. Residents may add one and others up to three; submit requires one only for
     * non-residents.
     */
    private List<String> list_iv4 = new ArrayList<>();
    private SecurityImageAdapter adapter_iv4;
    private UploadHelper uploadHelper4;
    /**
     * Request codes for the camera of each photo slot. onActivityResult and uploadHelperFor use
     * them to pick the list that receives the URL.
     */
    public int CAMERA = 3000;
    public int CAMERA1 = 1001;
    public int CAMERA2 = 1002;
    public int CAMERA3 = 1003;
    public int CAMERA4 = 1004;
    /**
     * Labels for photo slots 1 to 4, set in onCreate by resident type and reused in the toasts.
     */
    private String string1 = "", string2 = "", string3 = "", string4 = "";

    /**
     * Request code for a gallery pick. All five slots share it, and photoRequestCode says which
     * slot the picture belongs to.
     */
    public int PHOTO_PICKED_WITH_DATA = 3001;
    /**
     * Reply type codes checked in onSucess. The two signature codes carry a list whose first entry
     * is the uploaded URL.
     */
    public static final int REQUEST_SING1_UPLOAD = 0x1770;
    public static final int REQUEST_SING2_UPLOAD = 0x1b58;
    public static final int REQUEST_UPLOAD_INFO = 0x1f40;
    public static final int REQUEST_TERMINATE_ORDER = 0x2328;
    /**
     * Key for the operator signature kept in SPForHBUtil: company code, then worker code, then the
     * day as yyyyMMdd. A new day or another worker gives a new key and so asks for a new
     * signature.
     */
    public static String fileName;
    /**
     * Read from preferences, true by default. When true, the photo buttons show the camera/gallery
     * popup; when false they open the camera directly.
     */
    private boolean allowToTakePhotosFromPhone;
    @BindViews({R.id.radioGroup1, R.id.radioGroup2, R.id.radioGroup3, R.id.radioGroup4, R.id.radioGroup5, R.id.radioGroup6, R.id.radioGroup7, R.id.radioGroup8,
            R.id.radioGroup9, R.id.radioGroup10, R.id.radioGroup11, R.id.radioGroup12})
    List<RadioGroup> radioGroups;

    /**
     * The fail buttons of groups 1 to 4 and 8 to 12. Picking any one of them marks the record as
     * stop-gas-supply. Groups 5, 6 and 7 never set it.
     */
    @BindViews({R.id.group1_rb_value2, R.id.group2_rb_value2, R.id.group3_rb_value2, R.id.group4_rb_value2, R.id.group8_rb_value2,
            R.id.group9_rb_value2, R.id.group10_rb_value2, R.id.group11_rb_value2, R.id.group12_rb_value2})
    List<RadioButton> stopRadioButtons;
    /**
     * Kind of the upload in progress: 1 for a photo, 2 for the operator signature, 3 for the
     * customer signature. The upload callbacks read it when the upload finishes.
     */
    private int flag = 0;
    /**
     * Order number from the "order_no" extra. It is used to end the order when an inspection fails
     * with a stop-gas answer.
     */
    private String orderId;
    /**
     * The request code of the photo slot last tapped: the popup's camera uses it, and a gallery
     * pick goes to that slot's list.
     */
    private int photoRequestCode = CAMERA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catering_activity_with_cylinder_check);
        ButterKnife.bind(this);
        tvTitle.setText("随瓶入户安检");
        // The inspector id and the photo-source switch come from SPForHBUtil preferences, not from
        // the intent.
        inspectorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID);
        allowToTakePhotosFromPhone = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_TAKE_PHOTO_FROM_PHONE, true);
        CustomerId = getIntent().getStringExtra("CustomerId");
        CustomerName = getIntent().getStringExtra("CustomerName");
        isResident = getIntent().getIntExtra("IsResident", -1);
        orderId = getIntent().getStringExtra("order_no");
        // Residents (codes 1 or 4) photograph door, regulator, stove and water heater. Others
        // photograph storefront, alarm, regulator and cooker. Submit checks the slots in this same
        // order.
        if (isResident()) {
            string1 = "大门";
            string2 = "调压阀";
            string3 = "灶具";
            string4 = "热水器";
        } else {
            string1 = "门头";
            string2 = "报警器";
            string3 = "调压阀";
            string4 = "炉具";
        }
        tvString1.setText(string1);
        tvString2.setText(string2);
        tvString3.setText(string3);
        tvString4.setText(string4);
        // One helper per photo slot, each with its own callback, so a finished upload lands in the
        // right list without looking at photoRequestCode.
        uploadHelper = new UploadHelper(this, uploadHelperCallBack);
        uploadHelper1 = new UploadHelper(this, uploadHelperCallBack1);
        uploadHelper2 = new UploadHelper(this, uploadHelperCallBack2);
        uploadHelper3 = new UploadHelper(this, uploadHelperCallBack3);
        uploadHelper4 = new UploadHelper(this, uploadHelperCallBack4);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // Builds the per-day signature key. For company code C1 and worker code W2 the key is
        // "C1W2" followed by today's eight date digits.
        fileName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE) + SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE) + simpleDateFormat.format(Calendar.getInstance().getTime());
        imagePath1 = SPForHBUtil.getInstance().getSignData(fileName);
        isSqgsmps = getIntent().getIntExtra("isSqgsmps", 0);
        // A stored operator signature for today counts as signed, so its state label is shown
        // straight away.
        if (!TextUtils.isEmpty(imagePath1)) {
            signState1.setVisibility(View.VISIBLE);
        }
        uploadImage = new UploadImage(this, uploadCallBack);
        securityBiz = new SecurityBiz(this, this);
        imageFilePathUtils = new ImageFilePathUtils(this);
        // The popup must exist before any photo click, because the click handlers show pop without
        // checking it.
        initPop();
        // Each photo slot shows a three-column grid that does not scroll on its own, so the page
        // scrolls as a whole.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);//禁止滑动
        recyclerView.setHasFixedSize(true);//固定大小，高度自适应

        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3);
        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView1.setNestedScrollingEnabled(false);//禁止滑动
        recyclerView1.setHasFixedSize(true);//固定大小，高度自适应

        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 3);
        recyclerView2.setLayoutManager(layoutManager2);
        recyclerView2.setNestedScrollingEnabled(false);//禁止滑动
        recyclerView2.setHasFixedSize(true);//固定大小，高度自适应

        GridLayoutManager layoutManager3 = new GridLayoutManager(this, 3);
        recyclerView3.setLayoutManager(layoutManager3);
        recyclerView3.setNestedScrollingEnabled(false);//禁止滑动
        recyclerView3.setHasFixedSize(true);//固定大小，高度自适应

        GridLayoutManager layoutManager4 = new GridLayoutManager(this, 3);
        recyclerView4.setLayoutManager(layoutManager4);
        recyclerView4.setNestedScrollingEnabled(false);//禁止滑动
        recyclerView4.setHasFixedSize(true);//固定大小，高度自适应

        // Each adapter wraps the same list object that the upload callbacks append to, so
        // notifyDataSetChanged is enough to show new URLs.
        adapter_iv = new SecurityImageAdapter(this, list_iv);
        recyclerView.setAdapter(adapter_iv);
        adapter_iv1 = new SecurityImageAdapter(this, list_iv1);
        recyclerView1.setAdapter(adapter_iv1);
        adapter_iv2 = new SecurityImageAdapter(this, list_iv2);
        recyclerView2.setAdapter(adapter_iv2);
        adapter_iv3 = new SecurityImageAdapter(this, list_iv3);
        recyclerView3.setAdapter(adapter_iv3);
        adapter_iv4 = new SecurityImageAdapter(this, list_iv4);
        recyclerView4.setAdapter(adapter_iv4);
        // The listeners are attached only after the hint views are bound and the maps are built,
        // since they look up both.
        initCheckItem();
    }

    /**
     * Builds the two id-to-hint maps and puts one listener on all twelve groups, so every answer
     * change updates its hint and the conclusion text.
     */
    private void initCheckItem() {

        hintMap1 = new HashMap<Integer, TextView>() {
            {
                put(R.id.group1_rb_value1, tvHint1);
                put(R.id.group2_rb_value1, tvHint2);
                put(R.id.group3_rb_value1, tvHint3);
                put(R.id.group4_rb_value1, tvHint4);
                put(R.id.group5_rb_value1, tvHint5);
                put(R.id.group6_rb_value1, tvHint6);
                put(R.id.group7_rb_value1, tvHint7);
                put(R.id.group8_rb_value1, tvHint8);
                put(R.id.group9_rb_value1, tvHint9);
                put(R.id.group10_rb_value1, tvHint10);
                put(R.id.group11_rb_value1, tvHint11);
                put(R.id.group12_rb_value1, tvHint12);

            }
        };
        hintMap2 = new HashMap<Integer, TextView>() {
            {
                put(R.id.group1_rb_value2, tvHint1);
                put(R.id.group2_rb_value2, tvHint2);
                put(R.id.group3_rb_value2, tvHint3);
                put(R.id.group4_rb_value2, tvHint4);
                put(R.id.group5_rb_value2, tvHint5);
                put(R.id.group6_rb_value2, tvHint6);
                put(R.id.group7_rb_value2, tvHint7);
                put(R.id.group8_rb_value2, tvHint8);
                put(R.id.group9_rb_value2, tvHint9);
                put(R.id.group10_rb_value2, tvHint10);
                put(R.id.group11_rb_value2, tvHint11);
                put(R.id.group12_rb_value2, tvHint12);

            }
        };
        // Picking value1 hides the hint and rechecks every group, because another group may still
        // fail. Picking value2 shows the hint and fails the conclusion at once. Group 7 value3,
        // in neither map, hides its hint and rechecks like a value1 answer.
        for (RadioGroup radioGroup : radioGroups) {
            radioGroup.setOnCheckedChangeListener((radioGroup3, i) -> {
                // A value1 id from any group is found here, so one shared listener serves all
                // groups.
                if (hintMap1.containsKey(i) && hintMap1.get(i) != null) {
                    hintMap1.get(i).setVisibility(View.GONE);
                    //结论
                    checkConclusion();
                }
                // Group 7's third answer is in neither map and gets its own branch. It is graded 2
                // in the submitted details, but here it counts as a pass.
                if (i == R.id.group7_rb_value3) {
                    tvHint7.setVisibility(View.GONE);
                    checkConclusion();
                }
                // No recheck is needed here: one failing answer is enough to make the conclusion
                // fail.
                if (hintMap2.containsKey(i) && hintMap2.get(i) != null) {
                    hintMap2.get(i).setVisibility(View.VISIBLE);
                    //结论
                    tvConclusion.setText("不合格");
                }
            });
        }
    }

    /**
     * Sets the conclusion to pass only if no group has a failing answer checked. An unanswered
     * group returns -1, which is never a key, so it does not fail the check. Example: all value1
     * except group 5 on value2 gives "不合格".
     */
    private void checkConclusion() {
        boolean check = true;
        for (RadioGroup radioGroup : radioGroups) {
            if (hintMap2.containsKey(radioGroup.getCheckedRadioButtonId())) {
                check = false;
                break;
            }
        }
        if (check) {
            tvConclusion.setText("合格");
        } else {
            tvConclusion.setText("不合格");
        }
    }

    private boolean isResident() {
        // Codes 1 and 4 count as resident here. Submit sends only code 1 as resident in the
        // request.
        return isResident == 1 || isResident == 4;
    }

    @OnClick({R.id.btn_submit, R.id.layout_page_back, R.id.tv_demopic, R.id.iv_photo, R.id.iv_photo1, R.id.iv_photo2, R.id.iv_photo3, R.id.iv_photo4, R.id.iv_sign1, R.id.iv_sign2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Ignores quick repeat taps, so a double tap cannot send two records.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // Checks run in a fixed order: answers, then photo slots 1 to 4, then the operator
                // and customer signatures. Only the first missing item is reported.
                if (!checkItems()) {
                    ToastUtil.show("尚有检验项未完成");
                    return;
                }
                if (list_iv1.size() == 0) {
                    ToastUtil.showCenterToast(string1 + "未拍照");
                    return;
                }
                if (list_iv2.size() == 0) {
                    ToastUtil.showCenterToast(string2 + "未拍照");
                    return;
                }
                if (list_iv3.size() == 0) {
                    ToastUtil.showCenterToast(string3 + "未拍照");
                    return;
                }
                // The fourth slot is required only for non-residents; residents may leave it
                // empty.
                if (!isResident() && list_iv4.size() == 0) {
                    ToastUtil.showCenterToast(string4 + "未拍照");
                    return;
                }
                if (TextUtils.isEmpty(imagePath1)) {
                    ToastUtil.show("请操作工签名");
                    return;
                }
                if (TextUtils.isEmpty(imagePath2)) {
                    ToastUtil.show("请燃气用户签名");
                    return;
                }
                dataBean = new WithCylinderCheckRequestBean();
                // Starts as false and becomes true on the first checked stop button, so one stop
                // answer is enough.
                dataBean.setStopGasSupply(false);
                for (RadioButton stopRadioButton : stopRadioButtons) {
                    if (stopRadioButton.isChecked()) {
                        dataBean.setStopGasSupply(true);
                        break;
                    }
                }
                // True only for code 1. Code 4, although resident for labels and photos, is sent
                // as false.
                dataBean.setIsResident(isResident == 1);
                dataBean.setInspectorId(String.valueOf(inspectorId));
                dataBean.setCustomerId(CustomerId);
                // URLs are sent in slot order 1, 2, 3, 4, then the general photos.
                List<String> list = new ArrayList<>();
                list.addAll(list_iv1);
                list.addAll(list_iv2);
                list.addAll(list_iv3);
                list.addAll(list_iv4);
                list.addAll(list_iv);
                dataBean.setImageUrls(list);
                dataBean.setVersion(4);
                List<WithCylinderCheckRequestBean.ItemDetail> itemList = new ArrayList<>();
                // Grades each group from its checked id: 0 when it is a fail button, otherwise 1.
                // An unanswered first group (allowed for code 1) is therefore sent as 1.
                for (int i = 0; i < itemTitles.length; i++) {
                    // Group 7 is graded on three levels. Example: value3 gives
                    // ("DirectDischargeWaterHeater", 2), value2 gives 0 and value1 gives 1.
                    if (i == 6) {//热水器
                        int validity;
                        if (group7RbValue3.isChecked()) {
                            validity = 2;
                        } else if (hintMap2.containsKey(radioGroups.get(i).getCheckedRadioButtonId())) {//不合格
                            validity = 0;
                        } else {//合格
                            validity = 1;
                        }
                        itemList.add(new WithCylinderCheckRequestBean.ItemDetail(itemTitles[i], validity));
                    } else {
                        int validity = hintMap2.containsKey(radioGroups.get(i).getCheckedRadioButtonId()) ? 0 : 1;
                        itemList.add(new WithCylinderCheckRequestBean.ItemDetail(itemTitles[i], validity));
                    }
                }
                // The item list is sent as a JSON string field, not as a nested object.
                dataBean.setItemDetails(new Gson().toJson(itemList));
                // Overall validity is read back from the conclusion text that the radio listeners
                // keep current, so it always matches what the user sees.
                dataBean.setValidity(tvConclusion.getText().equals("合格") ? 1 : 0);
                // Leak and alarm states are set only when value1 of group 1 or group 11 is
                // checked. Otherwise the bean keeps whatever default it has.
                if (group1RbValue1.isChecked()) {
                    dataBean.setLeakState(1);
                }
                if (group11RbValue1.isChecked()) {
                    dataBean.setAlarmDeviceState(1);
                }
                dataBean.setSignatureImageUrl(imagePath2);
                dataBean.setInspectorSignatureImageUrl(imagePath1);
                dataBean.setInspectedCorpName(CustomerName);
                // Submit stays disabled until onSucess or onFailure runs, which blocks a second
                // submit while the first is pending.
                btnSubmit.setEnabled(false);
                DialogUtil.getInstance().loadingShow(CateringWithCylinderCheckActivity.this, "数据提交中，请稍后...");
                securityBiz.uploadHouseholdInspectionRecord(REQUEST_UPLOAD_INFO, dataBean);
                break;
            case R.id.tv_demopic:
                showPicDemo();
                break;
            case R.id.layout_page_back:
                finish();// 返回
                break;
            case R.id.iv_photo:
                // The slot code is stored before the limit check, so a later gallery pick or popup
                // camera shot is filed under the slot tapped last.
                photoRequestCode = CAMERA;
                if (list_iv.size() == 9) {
                    ToastUtil.showCenterToast("不能超过9涨图片");
                    return;
                }
                // When mtype equals "U1", opening the picker or camera waits 1000 ms. Otherwise it
                // opens at once; the two paths are otherwise the same.
                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(() -> {
                        if (allowToTakePhotosFromPhone) {
                            pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                        } else {
                            // The capture file is named after the current second in yyyyMMddHHmmss
                            // form, in the external storage root, and its path is kept in filePath
                            // for onActivityResult.
                            filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA);
                        }
                    }, 1000);
                } else {
                    if (allowToTakePhotosFromPhone) {
                        pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                    } else {
                        filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                        startActivityForResult(intent, CAMERA);
                    }
                }
                break;
            case R.id.iv_photo1:
                photoRequestCode = CAMERA1;
                // Slots 1 to 3 hold a single photo; delete it through the adapter before taking
                // another.
                if (list_iv1.size() == 1) {
                    ToastUtil.showCenterToast(string1 + "照片已存在");
                    return;
                }
                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(() -> {
                        if (allowToTakePhotosFromPhone) {
                            pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                        } else {
                            filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA1);
                        }
                    }, 1000);
                } else {
                    if (allowToTakePhotosFromPhone) {
                        pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                    } else {
                        filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                        startActivityForResult(intent, CAMERA1);
                    }
                }
                break;
            case R.id.iv_photo2:
                photoRequestCode = CAMERA2;
                if (list_iv2.size() == 1) {
                    ToastUtil.showCenterToast(string2 + "照片已存在");
                    return;
                }
                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(() -> {
                        if (allowToTakePhotosFromPhone) {
                            pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                        } else {
                            filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA2);
                        }
                    }, 1000);
                } else {
                    if (allowToTakePhotosFromPhone) {
                        pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                    } else {
                        filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                        startActivityForResult(intent, CAMERA2);
                    }
                }
                break;
            case R.id.iv_photo3:
                photoRequestCode = CAMERA3;
                if (list_iv3.size() == 1) {
                    ToastUtil.showCenterToast(string3 + "照片已存在");
                    return;
                }
                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(() -> {
                        if (allowToTakePhotosFromPhone) {
                            pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                        } else {
                            filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA3);
                        }
                    }, 1000);
                } else {
                    if (allowToTakePhotosFromPhone) {
                        pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                    } else {
                        filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                        startActivityForResult(intent, CAMERA3);
                    }
                }
                break;
            case R.id.iv_photo4:
                photoRequestCode = CAMERA4;
                // Residents (codes 1 or 4) may keep one slot 4 photo; others may keep up to three.
                if (isResident == 1 || isResident == 4) {
                    if (list_iv4.size() == 1) {
                        ToastUtil.showCenterToast(string4 + "照片已存在");
                        return;
                    }
                }else if (list_iv4.size() == 3) {
                    ToastUtil.showCenterToast(string4 + "照片已存在3张");
                    return;
                }
                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(() -> {
                        if (allowToTakePhotosFromPhone) {
                            pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                        } else {
                            filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA4);
                        }
                    }, 1000);
                } else {
                    if (allowToTakePhotosFromPhone){
                        pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                    } else {
                        filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                        startActivityForResult(intent, CAMERA4);
                    }
                }
                break;
            // Both signatures use the same screen. Only the request code decides which signature
            // the result fills in.
            case R.id.iv_sign1://操作工
                startActivityForResult(new Intent(this, CustomerSignActivity.class), USER_SIGN_ACTIVITY_TAG);
                break;
            case R.id.iv_sign2:
                startActivityForResult(new Intent(this, CustomerSignActivity.class), CUSTOMER_SIGN_ACTIVITY_TAG);
                break;
        }
    }

    private void showPicDemo() {
        startActivity(new Intent(this, PicDemoActivity.class));
    }

    /**
     * Picks the helper for a slot's request code. Any other code, CAMERA included, falls back to
     * the general helper, whose callback also handles signatures.
     */
    private UploadHelper uploadHelperFor(int requestCode) {
        if (requestCode == CAMERA1) {
            return uploadHelper1;
        } else if (requestCode == CAMERA2) {
            return uploadHelper2;
        } else if (requestCode == CAMERA3) {
            return uploadHelper3;
        } else if (requestCode == CAMERA4) {
            return uploadHelper4;
        }
        return uploadHelper;
    }

    /**
     * 判断选项是否全部选择
     */
    private boolean checkItems() {
        boolean allChecked = true;
        // For code 1 the loop starts at index 1, so the first group (GasLeak) may stay unanswered.
        // A group with no answer returns -1. Example: code 1 with groups 2 to 12 answered returns
        // true.
        for (int i = isResident == 1 ? 1 : 0; i < radioGroups.size(); i++) {
            if (radioGroups.get(i).getCheckedRadioButtonId() == -1) allChecked = false;
        }
        return allChecked;
    }

    /**
     * Callback of the UploadImage built in onCreate. On success it adds the URLs to the general
     * photo list; a null list only closes the dialog and enables submit.
     */
    UploadImage.CallBack uploadCallBack = new UploadImage.CallBack() {
        @Override
        public void onUploaded(List<String> imagePath) {
            runOnUiThread(() -> {
                DialogUtil.getInstance().loadingHide();
                btnSubmit.setEnabled(true);
                if (imagePath != null) {
                    ToastUtil.showErr("上传图片成功");
                    list_iv.addAll(imagePath);
                    adapter_iv.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onUploadError(Object error) {
            runOnUiThread(() -> {
                btnSubmit.setEnabled(true);
                DialogUtil.getInstance().loadingHide();
                ToastUtil.showErr("上传图片失败");
            });
        }
    };
    /**
     * 上传图片回调
     */
    UploadHelper.CallBack uploadHelperCallBack = new UploadHelper.CallBack() {

        @Override
        public void onUploaded(List<String> uploadImages) {
            CateringWithCylinderCheckActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                        if (uploadImages.size() > 0) {
                            ToastUtil.show("上传图片成功");
                            list_iv.addAll(uploadImages);
                            adapter_iv.notifyDataSetChanged();
                        }
                    } else if (flag == 2) {//上传成功，回调处理
                        if (uploadImages.size() > 0) {
                            imagePath1 = uploadImages.get(0);
                            Map<String, String> map = new HashMap<>();
                            map.put(fileName, imagePath1);
                            SPForHBUtil.getInstance().putSignData(map);
                            signState1.setVisibility(View.VISIBLE);
                        }
                    } else if (flag == 3) {
                        if (uploadImages.size() > 0) {
                            imagePath2 = uploadImages.get(0);
                            signState2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadError(Object error) {
            CateringWithCylinderCheckActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Submit is enabled again only for photo uploads, because signature uploads
                    // never disable it.
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                    }
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };
    /**
     * Slot 1 callback. It acts only when flag is 1; any other flag just closes the loading dialog.
     */
    UploadHelper.CallBack uploadHelperCallBack1 = new UploadHelper.CallBack() {

        @Override
        public void onUploaded(List<String> uploadImages) {
            CateringWithCylinderCheckActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                        if (uploadImages.size() > 0) {
                            ToastUtil.show("上传图片成功");
                            list_iv1.addAll(uploadImages);
                            adapter_iv1.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadError(Object error) {
            CateringWithCylinderCheckActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                    }
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };
    /**
     * Slot 2 callback; same rules as slot 1, filling list_iv2.
     */
    UploadHelper.CallBack uploadHelperCallBack2 = new UploadHelper.CallBack() {

        @Override
        public void onUploaded(List<String> uploadImages) {
            CateringWithCylinderCheckActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                        if (uploadImages.size() > 0) {
                            ToastUtil.show("上传图片成功");
                            list_iv2.addAll(uploadImages);
                            adapter_iv2.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadError(Object error) {
            CateringWithCylinderCheckActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                    }
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };

    /**
     * Slot 3 callback; same rules as slot 1, filling list_iv3.
     */
    UploadHelper.CallBack uploadHelperCallBack3 = new UploadHelper.CallBack() {

        @Override
        public void onUploaded(List<String> uploadImages) {
            CateringWithCylinderCheckActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                        if (uploadImages.size() > 0) {
                            ToastUtil.show("上传图片成功");
                            list_iv3.addAll(uploadImages);
                            adapter_iv3.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadError(Object error) {
            CateringWithCylinderCheckActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                    }
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };

    /**
     * Slot 4 callback; same rules as slot 1, filling list_iv4, which may hold up to three URLs for
     * non-residents.
     */
    UploadHelper.CallBack uploadHelperCallBack4 = new UploadHelper.CallBack() {

        @Override
        public void onUploaded(List<String> uploadImages) {
            CateringWithCylinderCheckActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                        if (uploadImages.size() > 0) {
                            ToastUtil.show("上传图片成功");
                            list_iv4.addAll(uploadImages);
                            adapter_iv4.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadError(Object error) {
            CateringWithCylinderCheckActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                    }
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };

    /**
     * Camera and gallery results need RESULT_OK. Signature results use
     * CustomerSignActivity.RESPONSE instead, so they go through the else branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Camera results upload the file at filePath, set when that camera was opened. Each
            // branch sets flag to 1 before uploading so the callback treats it as a photo.
            if (requestCode == CAMERA) {
                DialogUtil.getInstance().loadingShow(CateringWithCylinderCheckActivity.this, "图片上传中，请稍后...");
                List<String> list = new ArrayList<String>();
                list.add(filePath);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper.uploadInspectionPic(list);
            } else if (requestCode == CAMERA1) {
                DialogUtil.getInstance().loadingShow(CateringWithCylinderCheckActivity.this, "图片上传中，请稍后...");
                List<String> list = new ArrayList<String>();
                list.add(filePath);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper1.uploadInspectionPic(list);
            } else if (requestCode == CAMERA2) {
                DialogUtil.getInstance().loadingShow(CateringWithCylinderCheckActivity.this, "图片上传中，请稍后...");
                List<String> list = new ArrayList<String>();
                list.add(filePath);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper2.uploadInspectionPic(list);
            } else if (requestCode == CAMERA3) {
                DialogUtil.getInstance().loadingShow(CateringWithCylinderCheckActivity.this, "图片上传中，请稍后...");
                List<String> list = new ArrayList<String>();
                list.add(filePath);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper3.uploadInspectionPic(list);
            } else if (requestCode == CAMERA4) {
                DialogUtil.getInstance().loadingShow(CateringWithCylinderCheckActivity.this, "图片上传中，请稍后...");
                List<String> list = new ArrayList<String>();
                list.add(filePath);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper4.uploadInspectionPic(list);
            } else if (requestCode == PHOTO_PICKED_WITH_DATA) {//打开相册
                // A gallery pick is handled only when a result intent came back without a "data"
                // extra. The file path is then resolved from the returned content.
                if (data != null && !data.hasExtra("data")) {
                    //通过uri拿到文件路径
                    String srcPath = imageFilePathUtils.getPath(data);
                    DialogUtil.getInstance().loadingShow(CateringWithCylinderCheckActivity.this, "图片上传中，请稍后...");
                    List<String> list = new ArrayList<String>();
                    list.add(srcPath);
                    btnSubmit.setEnabled(false);
                    flag = 1;
                    // The gallery code carries no slot, so the slot tapped last picks the helper
                    // and list.
                    uploadHelperFor(photoRequestCode).uploadInspectionPic(list);
                }
            }
        } else if (requestCode == USER_SIGN_ACTIVITY_TAG && resultCode == CustomerSignActivity.RESPONSE) {
            if (data != null) {
                // The signature screen returns its image file in the "sign_file_path" extra. The
                // upload starts only if that file exists.
                File file = new File(data.getStringExtra("sign_file_path"));
                if (file.exists()) {
                    // flag is set before the upload so the general helper's callback files the URL
                    // as the operator signature.
                    flag = 2;
                    DialogUtil.getInstance().loadingShow(CateringWithCylinderCheckActivity.this, "操作工签名提交中，请稍后...");
                    List<String> list = new ArrayList<String>();
                    list.add(file.getPath());

                    uploadHelper.uploadInspectionPic(list);
                }
            }
        } else if (requestCode == CUSTOMER_SIGN_ACTIVITY_TAG && resultCode == CustomerSignActivity.RESPONSE) {
            if (data != null) {
                File file = new File(data.getStringExtra("sign_file_path"));
                if (file.exists()) {
                    // flag 3 makes the general helper's callback file the URL as the customer
                    // signature.
                    flag = 3;
                    DialogUtil.getInstance().loadingShow(CateringWithCylinderCheckActivity.this, "燃气用户工签名提交中，请稍后...");
                    List<String> list = new ArrayList<String>();
                    list.add(file.getPath());
                    uploadHelper.uploadInspectionPic(list);
                }
            }
        }
    }

    /**
     * Every reply first enables submit and closes the loading dialog. A REQUEST_TERMINATE_ORDER
     * reply matches no branch below and does nothing more.
     */
    @Override
    public void onSucess(Object obj, int type, long time) {
        btnSubmit.setEnabled(true);
        DialogUtil.getInstance().loadingHide();
        // Signature replies keep the first URL of the list, the same way the flag 2 and flag 3
        // upload paths do.
        if (type == REQUEST_SING1_UPLOAD) {
            imagePath1 = ((List<String>) obj).get(0);
            Map<String, String> map = new HashMap<>();
            map.put(fileName, imagePath1);
            SPForHBUtil.getInstance().putSignData(map);
            signState1.setVisibility(View.VISIBLE);
        } else if (type == REQUEST_SING2_UPLOAD) {
            imagePath2 = ((List<String>) obj).get(0);
            signState2.setVisibility(View.VISIBLE);
        } else if (type == REQUEST_UPLOAD_INFO) {
            // With isSqgsmps 1, the screen reports back to its caller instead of ending the order
            // itself.
            if (isSqgsmps == 1) {
                if (!tvConclusion.getText().equals("合格") && dataBean.isStopGasSupply()) {
                    showTip2();
                } else {
                    // Reached when the conclusion passes or no stop answer was picked; the caller
                    // always gets "合格" with result code 100001.
                    if (isSqgsmps == 1) {
                        Intent intent = getIntent();
                        intent.putExtra("result", "合格");
                        setResult(100001, intent);
                        finish();
                    } else {
                        startActivity(new Intent(this, SalesOrderDetailsActivity.class).putExtra("order_no", getIntent().getStringExtra("order_no")).putExtra("status", getIntent().getIntExtra("status", 5)));
                        finish();
                    }
                }
            } else {
                // A failing conclusion together with a stop answer sends a termination request for
                // orderId, then shows the failure dialog without waiting for that reply.
                if (!tvConclusion.getText().equals("合格") && dataBean.isStopGasSupply()) {
                    RequestTerminateOrder data = new RequestTerminateOrder();
                    data.setOrderId(orderId);
                    securityBiz.terminateOrder(REQUEST_TERMINATE_ORDER, data);
                    showTip2();
                } else {
                    // Otherwise opens the order details with the same order number and the
                    // incoming "status", 5 when absent, and closes this screen.
                    startActivity(new Intent(this, SalesOrderDetailsActivity.class).putExtra("order_no", getIntent().getStringExtra("order_no")).putExtra("status", getIntent().getIntExtra("status", 5)));
                    finish();
                }
            }
        }
    }

    @Override
    public void onFailure(Object msg, int type, long time) {
        // A failure keeps all form data, so the user can submit again once the button is enabled.
        btnSubmit.setEnabled(true);
        DialogUtil.getInstance().loadingHide();
        ToastUtil.showErr("获取数据失败" + msg.toString());
    }

    /**
     * Tells the user the failed inspection blocks delivery. Its OK button returns 100002 with
     * "不合格" when isSqgsmps is 1, otherwise RESULT_OK, then closes the screen.
     */
    private void showTip2() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("当前安检结论为不合格，不能进行配送").setPositiveButton("确定", (dialogInterface, i) -> {
            if (isSqgsmps == 1) {
                Intent intent = getIntent();
                intent.putExtra("result", "不合格");
                setResult(100002, intent);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }).create().show();
    }

    /**
     * 创建PopupWindow
     */
    private void initPop() {
        // A bottom popup offering camera, gallery and cancel. Its camera results arrive under
        // the tapped slot's camera code and gallery results under PHOTO_PICKED_WITH_DATA.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setBackgroundDrawable(new BitmapDrawable());
        // Focusable with outside touches allowed, so a tap outside the popup or on its parent
        // layout closes it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(v -> {
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        // The camera uses the tapped slot's code as its request code, so the result goes to that
        // slot's upload branch in onActivityResult.
        bt1.setOnClickListener(v -> {//拍照
            filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
            startActivityForResult(intent, photoRequestCode);
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        // The gallery always uses PHOTO_PICKED_WITH_DATA, and photoRequestCode later picks the
        // slot.
        bt2.setOnClickListener(v -> {//打开相册
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTO_PICKED_WITH_DATA);
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        bt3.setOnClickListener(v -> {
            //取消
            pop.dismiss();
            ll_popup.clearAnimation();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still showing when the screen is destroyed.
        if (pop != null && pop.isShowing() && ll_popup != null) {
            pop.dismiss();
            ll_popup.clearAnimation();
        }
    }
}
