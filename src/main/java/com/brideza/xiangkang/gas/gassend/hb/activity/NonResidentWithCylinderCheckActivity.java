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

public class NonResidentWithCylinderCheckActivity extends BaseActivity implements UpdateUI {

    /**
     * Request code passed to SecurityBiz when submitting the check record; onSucess matches it to
     * run the navigation logic after a successful submit.
     */
    public static final int REQUEST_UPLOAD_INFO = 8000;
    /**
     * Request code for the order termination call made after a failed check; its reply only
     * reaches the common part of onSucess that re-enables the button and hides the loading dialog.
     */
    public static final int REQUEST_TERMINATE_ORDER = 9000;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_page_back)
    RelativeLayout layoutPageBack;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * Index order must match itemTitles, because the submit loop pairs radioGroups.get(i) with
     * itemTitles[i]; index 5 is group 6, the only group with a third option.
     */
    @BindViews({R.id.radioGroup1, R.id.radioGroup2, R.id.radioGroup3, R.id.radioGroup4,
            R.id.radioGroup5, R.id.radioGroup6, R.id.radioGroup7, R.id.radioGroup8,
            R.id.radioGroup9, R.id.radioGroup10, R.id.radioGroup11})
    List<RadioGroup> radioGroups;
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
    @BindView(R.id.tv_photo_hint)
    AppCompatTextView tvPhotoHint;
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
    /**
     * Second options of groups 1, 2, 3, 7, 8, 9, 10 and 11; if any of them is checked the
     * submitted record has stopGasSupply true, while failing groups 4, 5 or 6 alone does not set
     * it.
     */
    @BindViews({R.id.group1_rb_value2, R.id.group2_rb_value2, R.id.group3_rb_value2,
            R.id.group7_rb_value2, R.id.group8_rb_value2, R.id.group9_rb_value2,
            R.id.group10_rb_value2, R.id.group11_rb_value2})
    List<RadioButton> stopRadioButtons;
    @BindView(R.id.btn_submit)
    Button btnSubmit;


    /**
     * When checked at submit time the record gets leak state 1; otherwise setLeakState is not
     * called.
     */
    @BindView(R.id.group1_rb_value1)
    RadioButton group1RbValue1;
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
    /**
     * When checked at submit time the record gets alarm device state 1; otherwise
     * setAlarmDeviceState is not called.
     */
    @BindView(R.id.group10_rb_value1)
    RadioButton group10RbValue1;
    @BindView(R.id.radioGroup11)
    RadioGroup radioGroup11;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.ly_content)
    LinearLayout lyContent;
    @BindView(R.id.ly_check1)
    LinearLayout lyCheck1;
    /**
     * Third option of group 6; it hides group 6's hint, counts as passing in checkConclusion and
     * is sent as item value 2.
     */
    @BindView(R.id.group6_rb_value3)
    RadioButton group6RbValue3;


    /**
     * Read from the launching intent in onCreate and sent as the record's customer id.
     */
    private String CustomerId;
    /**
     * Sent as the inspected corporation name in the submitted record.
     */
    private String CustomerName;
    /**
     * Raw IsResident extra, -1 when absent; the value 1 or 4 selects the resident labels and photo
     * rules, and the value 1 alone sets the record's isResident flag and skips group 1 in
     * checkItems.
     */
    private int isResident;
    /**
     * Created in onCreate with this activity as its UpdateUI, so both submit and terminate replies
     * arrive in onSucess or onFailure.
     */
    private SecurityBiz securityBiz;
    /**
     * Order number from the launching intent, used when a failed check terminates the order.
     */
    private String orderId;
    /**
     * Built fresh on each submit tap and read again in onSucess to see whether a stop item was
     * chosen.
     */
    private WithCylinderCheckRequestBean dataBean;
    /**
     * Request code for the signature screen opened from iv_sign2; its result becomes imagePath2.
     */
    private final int CUSTOMER_SIGN_ACTIVITY_TAG = 4098;
    /**
     * Request code for the signature screen opened from iv_sign1; its result becomes imagePath1
     * and is cached for the day.
     */
    private final int USER_SIGN_ACTIVITY_TAG = 4099;
    /**
     * Shared by the extra photo slot and both signatures, so its callback branches on flag to
     * decide where the uploaded URL goes.
     */
    private UploadHelper uploadHelper;
    /**
     * Helpers 1 to 4 each serve one labelled photo slot and append only to that slot's list
     * through their own callback.
     */
    private UploadHelper uploadHelper1;
    private UploadHelper uploadHelper2;
    private UploadHelper uploadHelper3;
    private UploadHelper uploadHelper4;
    /**
     * Turns a gallery pick result into a file path that the upload helpers can read.
     */
    private ImageFilePathUtils imageFilePathUtils;
    /**
     * Read from the launching intent with default 0; the value 1 makes onSucess and showTip2
     * return a result to the caller instead of opening the order details.
     */
    private int isSqgsmps = 0;
    /*
    *           check items. Sequence matters
    * */
    String[] itemTitles = new String[]{"GasLeak", "CylinderValid",
            "GasPipeline", "ValveBody", "FlameoutProtection", "DirectDischargeWaterHeater",
            "GasEnvironment1", "GasEnvironment2", "GasEnvironment3", "GasEnvironment4",
            "SingleHeatSource"};
    /**
     * Created with uploadCallBack, whose success path appends to the extra photo list.
     */
    private UploadImage uploadImage;
    private SecurityImageAdapter adapter_iv;
    /**
     * Read from shared preferences with default true; when true, tapping a photo slot opens the
     * camera or gallery popup, otherwise the camera starts directly.
     */
    private boolean allowToTakePhotosFromPhone;
    /**
     * Inspector id from shared preferences, sent as a string in the record.
     */
    private String inspectorId = "";
    /**
     * URL of the signature collected through iv_sign2; submit is refused while it is empty.
     */
    private String imagePath2 = "";
    /**
     * Static cache key built in onCreate from the company code, worker code and today's date, so a
     * signature stored under it is found again by any later screen on the same day for the same
     * worker.
     */
    public static String fileName;
    /**
     * URL of the signature collected through iv_sign1; preloaded from the daily cache in onCreate,
     * and submit is refused while it is empty.
     */
    private String imagePath1 = "";
    /**
     * Camera output path, written just before each capture intent starts and read back when the
     * capture result arrives, so starting a second capture first replaces the path of the earlier
     * one.
     */
    String filePath = "";
    /**
     * URLs of the extra photos; the tap handler refuses a new photo once it holds 9.
     */
    private List<String> list_iv = new ArrayList<>();
    /**
     * Request code of the extra photo slot and the initial photoRequestCode; it must differ from
     * the other request codes compared in onActivityResult.
     */
    public int CAMERA = 3000;
    /**
     * The request code of the photo slot last tapped: the popup's camera uses it, and a gallery
     * pick goes to that slot's list.
     */
    private int photoRequestCode = CAMERA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the labels, sign state and recycler views below are touched,
        // so ButterKnife.bind runs right after setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nonresident_activity_with_cylinder_check);
        ButterKnife.bind(this);

        tvTitle.setText("随瓶入户安检");


        // Preferences and intent extras are read first because the label choice, the photo rules
        // and the submitted record all depend on them.
        inspectorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID);
        allowToTakePhotosFromPhone = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_TAKE_PHOTO_FROM_PHONE, true);
        CustomerId = getIntent().getStringExtra("CustomerId");
        CustomerName = getIntent().getStringExtra("CustomerName");
        isResident = getIntent().getIntExtra("IsResident", -1);
        orderId = getIntent().getStringExtra("order_no");

        // Resident visits label the four photo slots with door, pressure regulator, stove and
        // water heater; other visits use storefront, alarm, pressure regulator and burner, and
        // these labels also fill the missing-photo and limit toasts.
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

        // One helper per slot so each upload result lands in the right list without tracking which
        // slot started it.
        uploadHelper = new UploadHelper(this, uploadHelperCallBack);

        uploadHelper1 = new UploadHelper(this, uploadHelperCallBack1);
        uploadHelper2 = new UploadHelper(this, uploadHelperCallBack2);
        uploadHelper3 = new UploadHelper(this, uploadHelperCallBack3);
        uploadHelper4 = new UploadHelper(this, uploadHelperCallBack4);

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        // Example: company code A, worker code B and a date formatted as yyyyMMdd give the key A +
        // B + that date; a signature saved under that key is reused until the date part changes.
        fileName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE) + SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE) + df.format(Calendar.getInstance().getTime());
        // A non-empty cached inspector signature marks the first signature as done before the user
        // signs again.
        imagePath1 = SPForHBUtil.getInstance().getSignData(fileName);
        isSqgsmps = getIntent().getIntExtra("isSqgsmps", 0);
        if (!TextUtils.isEmpty(imagePath1)) {
            signState1.setVisibility(View.VISIBLE);
        }
        uploadImage = new UploadImage(this, uploadCallBack);
        securityBiz = new SecurityBiz(this, this);
        imageFilePathUtils = new ImageFilePathUtils(this);

        // The popup must exist before any photo slot can be tapped, since the tap handlers show it
        // directly.
        initPop();
        // Each slot shows its uploaded images in a three-column grid; nested scrolling is turned
        // off so the grid scrolls with the surrounding page.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);


        GridLayoutManager manager1 = new GridLayoutManager(this, 3);
        recyclerView1.setLayoutManager(manager1);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.setHasFixedSize(true);


        GridLayoutManager manager2 = new GridLayoutManager(this, 3);
        recyclerView2.setLayoutManager(manager2);
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerView2.setHasFixedSize(true);


        GridLayoutManager manager3 = new GridLayoutManager(this, 3);
        recyclerView3.setLayoutManager(manager3);
        recyclerView3.setNestedScrollingEnabled(false);
        recyclerView3.setHasFixedSize(true);


        GridLayoutManager manager4 = new GridLayoutManager(this, 3);
        recyclerView4.setLayoutManager(manager4);
        recyclerView4.setNestedScrollingEnabled(false);
        recyclerView4.setHasFixedSize(true);

        // The adapters hold the same list objects that the upload callbacks append to, so
        // notifyDataSetChanged after an append is enough to show the new image.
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

        // Runs last because the hint maps and listeners it builds refer to views bound above.
        initCheckItem();
    }

    /**
     * Switches to the UI thread, hides the loading dialog and re-enables submit on both success
     * and failure; a null list on success adds nothing, otherwise the URLs are appended to the
     * extra photo list.
     */
    UploadImage.CallBack uploadCallBack = new UploadImage.CallBack() {
        @Override
        public void onUploaded(List<String> list) {
            runOnUiThread(() -> {
                DialogUtil.getInstance().loadingHide();
                btnSubmit.setEnabled(true);
                if (list != null) {
                    ToastUtil.showErr("上传图片成功");
                    list_iv.addAll(list);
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
     * Links each group's first option to hiding its hint and each group's second option to showing
     * it, and recomputes the overall conclusion on every change.
     */
    private void initCheckItem() {

        // Maps each group's first option id to that group's hint view; membership in this map
        // means the answer is a pass.
        hintMap1 = new HashMap<Integer, TextView>() {{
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
        }};

        // Maps each group's second option id to the same hint views; membership in this map is
        // what checkConclusion and the submit loop treat as a failed item.
        hintMap2 = new HashMap<Integer, TextView>() {{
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
        }};
        for (RadioGroup rg : radioGroups) {
            rg.setOnCheckedChangeListener((group, checkedId) -> {
                // A passing answer hides the hint and rescans all groups, because another group
                // may still hold a failing answer.
                if (hintMap1.containsKey(checkedId) && hintMap1.get(checkedId) != null) {
                    hintMap1.get(checkedId).setVisibility(View.GONE);
                    checkConclusion();
                }
                // A failing answer shows the hint and sets the fail text at once without
                // rescanning, since one failure is enough.
                if (hintMap2.containsKey(checkedId) && hintMap2.get(checkedId) != null) {
                    hintMap2.get(checkedId).setVisibility(View.VISIBLE);
                    tvConclusion.setText("不合格");
                }
                // The third option of group 6 is in neither map, so it is handled here: the hint
                // is hidden and the conclusion rescanned.
                if (checkedId == R.id.group6_rb_value3) {
                    tvHint6.setVisibility(View.GONE);
                    checkConclusion();
                }
            });
        }
    }


    /**
     * Filled by initCheckItem; the listeners and checkConclusion read them, so they must not be
     * used before onCreate finishes.
     */
    HashMap<Integer, TextView> hintMap1;
    HashMap<Integer, TextView> hintMap2;

    /**
     * 判定最终结论
     * 如果安检结论全部为是 则合格，否则不合格
     */
    private void checkConclusion() {
        // Example: if group 3 has its second option checked, its id is in hintMap2 and the text
        // becomes the fail text; groups with nothing checked report -1, which is not a key, so
        // they do not make the result fail.
        boolean allOK = true;
        for (RadioGroup group : radioGroups) {
            if (hintMap2.containsKey(group.getCheckedRadioButtonId())) {
                allOK = false;
                break;
            }
        }
        if (allOK) {
            tvConclusion.setText("合格");
        } else {
            tvConclusion.setText("不合格");
        }
    }

    /**
     * Its text is the single source of the pass/fail result: submit compares it to the pass text
     * for validity, and onSucess compares it again to choose the follow-up.
     */
    @BindView(R.id.tv_conclusion)
    AppCompatTextView tvConclusion;
    @BindView(R.id.iv_sign2)
    ImageView ivSign2;

    /**
     * Opens the example photo screen; nothing is returned to this activity.
     */
    private void showPicDemo() {
        Intent intent = new Intent(this, PicDemoActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.layout_page_back, R.id.iv_photo, R.id.iv_sign1, R.id.iv_sign2,
            R.id.btn_submit, R.id.tv_demopic, R.id.iv_photo1, R.id.iv_photo2, R.id.iv_photo3, R.id.iv_photo4})
    public void onViewClicked(View view) {
        // Submit, the five photo slots and the two signature images each start their own flow;
        // back just finishes without saving anything.
        switch (view.getId()) {
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.tv_demopic:
                showPicDemo();
                break;
            case R.id.btn_submit:
                // A fast repeated tap is dropped before any validation so one press cannot submit
                // twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    break;
                }
                // Order of checks decides which message appears first: unanswered items, then
                // missing photos for slots 1 to 3, then slot 4 for non-residents, then the two
                // signatures.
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
                // Slot 4 is only required when isResident is neither 1 nor 4.
                if (!isResident()) {
                    if (list_iv4.size() == 0) {
                        ToastUtil.showCenterToast(string4 + "未拍照");
                        return;
                    }
                }

                if (TextUtils.isEmpty(imagePath1)) {
                    ToastUtil.show("请操作工签名");
                    return;
                }
                if (TextUtils.isEmpty(imagePath2)) {
                    ToastUtil.show("请燃气用户签名");
                    return;
                }
                // A new bean is built on every submit, so nothing from an earlier failed attempt
                // carries over.
                dataBean = new WithCylinderCheckRequestBean();

                // Starts false and becomes true as soon as one stop option is found checked.
                dataBean.setStopGasSupply(false);
                for (RadioButton rb : stopRadioButtons) {
                    if (rb.isChecked()) {
                        dataBean.setStopGasSupply(true);
                        break;
                    }
                }
                // Only the raw value 1 sends true here; the value 4, though treated as resident
                // for labels and photos, sends false.
                dataBean.setIsResident(isResident == 1);
                dataBean.setInspectorId(String.valueOf(inspectorId));
                dataBean.setCustomerId(CustomerId);

                // URLs are concatenated in slot order 1, 2, 3, 4 and then the extra photos.
                List<String> imgs = new ArrayList<>();
                imgs.addAll(list_iv1);
                imgs.addAll(list_iv2);
                imgs.addAll(list_iv3);
                imgs.addAll(list_iv4);
                imgs.addAll(list_iv);
                dataBean.setImageUrls(imgs);
                dataBean.setVersion(4);
                List<WithCylinderCheckRequestBean.ItemDetail> itemDetails = new ArrayList<>();
                // Example: group 3 with its second option gives ItemDetail GasPipeline with 0,
                // while an unanswered group reports -1, which is not in hintMap2, so it is sent as
                // 1.
                for (int i = 0; i < itemTitles.length; i++) {
                    if (i == 5) {
                        // Group 6 has three outcomes: the third option gives 2, its second option
                        // gives 0, anything else gives 1.
                        int isOK = group6RbValue3.isChecked() ? 2 : hintMap2.containsKey(radioGroups.get(i).getCheckedRadioButtonId()) ? 0 : 1;
                        itemDetails.add(new WithCylinderCheckRequestBean.ItemDetail(itemTitles[i], isOK));
                    } else {
                        int isOK = !hintMap2.containsKey(radioGroups.get(i).getCheckedRadioButtonId()) ? 1 : 0;
                        itemDetails.add(new WithCylinderCheckRequestBean.ItemDetail(itemTitles[i], isOK));
                    }
                }
                // The item list is serialized with Gson into a single JSON string on the bean.
                dataBean.setItemDetails(new Gson().toJson(itemDetails));
                // Validity is 1 when the conclusion text equals the pass text and 0 for any other
                // text.
                dataBean.setValidity(tvConclusion.getText().equals("合格") ? 1 : 0);
                if (group1RbValue1.isChecked())
                    dataBean.setLeakState(1);
                if (group10RbValue1.isChecked())
                    dataBean.setAlarmDeviceState(1);
                // The iv_sign2 signature goes in as the customer signature and the iv_sign1
                // signature as the inspector signature.
                dataBean.setSignatureImageUrl(imagePath2);
                dataBean.setInspectorSignatureImageUrl(imagePath1);
                dataBean.setInspectedCorpName(CustomerName);

                // Submit stays disabled until onSucess or onFailure runs, which both re-enable it.
                btnSubmit.setEnabled(false);
                DialogUtil.getInstance().loadingShow(this, "数据提交中，请稍后...");
                securityBiz.uploadHouseholdInspectionRecord(REQUEST_UPLOAD_INFO, dataBean);
                break;
            case R.id.iv_photo:
                photoRequestCode = CAMERA;
                // The extra slot accepts photos until its list reaches 9.
                if (list_iv.size() == 9) {
                    ToastUtil.showCenterToast("不能超过9涨图片");
                    return;
                }
                // With mtype equal to "U1" the same popup-or-camera choice is posted to run one
                // second later on a Handler created on the UI thread; otherwise it runs at once.
                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(() -> {
                        if (allowToTakePhotosFromPhone) {
                            pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                        } else {
                            // The capture file is named from the current time to the second at the
                            // external storage root, and the camera writes the image to that path
                            // through EXTRA_OUTPUT.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + File.separator + simpleDateFormat.format(new Date()) + ".jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            // The request code tells onActivityResult which slot's helper should
                            // upload the file.
                            startActivityForResult(intent, CAMERA);
                        }
                    }, 1000);
                } else {
                    if (allowToTakePhotosFromPhone) {
                        pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                    } else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + simpleDateFormat.format(new Date()) + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                        startActivityForResult(intent, CAMERA);
                    }
                }

                break;
            case R.id.iv_photo1:
                // Set before any check so a later gallery pick from the popup routes to slot 1's
                // helper and list.
                photoRequestCode = CAMERA1;
                // Slots 1 to 3 hold one photo each; a second tap only shows a toast.
                if (list_iv1.size() == 1) {
                    ToastUtil.showCenterToast(string1 + "照片已存在");
                    return;
                }
                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(() -> {
                        if (allowToTakePhotosFromPhone) {
                            pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                        } else {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + File.separator + simpleDateFormat.format(new Date()) + ".jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA1);
                        }
                    }, 1000);
                } else {
                    if (allowToTakePhotosFromPhone) {
                        pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                    } else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + simpleDateFormat.format(new Date()) + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                        startActivityForResult(intent, CAMERA1);
                    }
                }

                break;

            case R.id.iv_photo2:
                // Same flow as slot 1, routed to CAMERA2, uploadHelper2 and list_iv2.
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
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + File.separator + simpleDateFormat.format(new Date()) + ".jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA2);
                        }
                    }, 1000);
                } else {
                    if (allowToTakePhotosFromPhone) {
                        pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                    } else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + simpleDateFormat.format(new Date()) + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                        startActivityForResult(intent, CAMERA2);
                    }
                }
                break;
            case R.id.iv_photo3:
                // Same flow as slot 1, routed to CAMERA3, uploadHelper3 and list_iv3.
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
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + File.separator + simpleDateFormat.format(new Date()) + ".jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA3);
                        }
                    }, 1000);
                } else {
                    if (allowToTakePhotosFromPhone) {
                        pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                    } else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + simpleDateFormat.format(new Date()) + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                        startActivityForResult(intent, CAMERA3);
                    }
                }
                break;
            case R.id.iv_photo4:
                // Same flow as slot 1, routed to CAMERA4, uploadHelper4 and list_iv4.
                photoRequestCode = CAMERA4;
                // Example: for isResident 4 slot 4 accepts one photo; for any other value such as
                // 2 it accepts three before the toast appears.
                if (this.isResident == 1 || this.isResident == 4) {
                    if (list_iv4.size() == 1) {
                        ToastUtil.showCenterToast(string4 + "照片已存在");
                        return;
                    }
                } else {
                    if (list_iv4.size() == 3) {
                        ToastUtil.showCenterToast(string4 + "照片已存在3张");
                        return;
                    }
                }

                if ("U1".equals(mtype)) {
                    new Handler().postDelayed(() -> {
                        if (allowToTakePhotosFromPhone) {
                            pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                        } else {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + File.separator + simpleDateFormat.format(new Date()) + ".jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA4);
                        }
                    }, 1000);
                } else {
                    if (allowToTakePhotosFromPhone) {
                        pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                    } else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + simpleDateFormat.format(new Date()) + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                        startActivityForResult(intent, CAMERA4);
                    }
                }
                break;
            case R.id.iv_sign1:
                // The result returns with USER_SIGN_ACTIVITY_TAG and is stored as imagePath1.
                startActivityForResult(new Intent(this, CustomerSignActivity.class), USER_SIGN_ACTIVITY_TAG);
                break;

            case R.id.iv_sign2:
                // The result returns with CUSTOMER_SIGN_ACTIVITY_TAG and is stored as imagePath2.
                startActivityForResult(new Intent(this, CustomerSignActivity.class), CUSTOMER_SIGN_ACTIVITY_TAG);
                break;
        }
    }

    /**
     * Returns false if any required group has no checked option; when isResident is exactly 1,
     * group 1 at index 0 is not required.
     */
    private boolean checkItems() {
        int start = 0;
        if (isResident == 1) {
            start = 1;
        }
        boolean ret = true;
        // The loop keeps going after a miss; the result is the same because ret only ever goes
        // from true to false.
        for (; start < radioGroups.size(); ++start) {
            if (radioGroups.get(start).getCheckedRadioButtonId() == -1) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Routes camera captures, gallery picks and both signature results to the matching upload
     * helper, setting flag first so the shared callback knows what the upload was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results are matched by request code to pick the slot's helper; the path uploaded
        // is the filePath set when the capture started.
        if (resultCode == RESULT_OK && requestCode != PHOTO_PICKED_WITH_DATA) {
            if (requestCode == CAMERA) {
                DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
                List<String> imgs = new ArrayList<>();
                imgs.add(filePath);
                btnSubmit.setEnabled(false);
                // Flag 1 marks a photo upload, which makes the callbacks re-enable submit and
                // append the URLs to the slot list.
                flag = 1;
                uploadHelper.uploadInspectionPic(imgs);
            } else if (requestCode == CAMERA1) {
                DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");

                List<String> imgs = new ArrayList<>();
                imgs.add(filePath);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper1.uploadInspectionPic(imgs);
            } else if (requestCode == CAMERA2) {
                DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
                List<String> imgs = new ArrayList<>();
                imgs.add(filePath);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper2.uploadInspectionPic(imgs);
            } else if (requestCode == CAMERA3) {
                DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
                List<String> imgs = new ArrayList<>();
                imgs.add(filePath);

                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper3.uploadInspectionPic(imgs);
            } else if (requestCode == CAMERA4) {
                DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
                List<String> imgs = new ArrayList<>();
                imgs.add(filePath);

                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper4.uploadInspectionPic(imgs);
            }
        } else if (requestCode == PHOTO_PICKED_WITH_DATA) {//相册数据
            // A pick is uploaded only on RESULT_OK with non-null data that carries no "data"
            // extra; otherwise it is ignored with no message.
            if (data != null && !data.hasExtra("data") && resultCode == RESULT_OK) {
                String path = imageFilePathUtils.getPath(data);
                DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
                List<String> imgs = new ArrayList<>();
                imgs.add(path);
                btnSubmit.setEnabled(false);
                flag = 1;
                // The helper comes from the slot last tapped, for example photoRequestCode 1003
                // selects uploadHelper3, whose callback appends to list_iv3.
                uploadHelperFor(photoRequestCode).uploadInspectionPic(imgs);
            }
        } else if (requestCode == USER_SIGN_ACTIVITY_TAG && resultCode == CustomerSignActivity.RESPONSE) {//安检员签名
            if (data != null) {
                // The signature screen returns a local file path; nothing is uploaded if that file
                // does not exist.
                File file = new File(data.getStringExtra("sign_file_path"));
                if (file.exists()) {
                    // Flag 2 makes the shared callback store the URL as imagePath1 and cache it
                    // for the day; submit is not disabled for signature uploads.
                    flag = 2;
                    DialogUtil.getInstance().loadingShow(this, "操作工签名提交中，请稍后...");
                    List<String> imgs = new ArrayList<>();
                    imgs.add(file.getPath());
                    uploadHelper.uploadInspectionPic(imgs);
                }

            }
        } else if (requestCode == CUSTOMER_SIGN_ACTIVITY_TAG && resultCode == CustomerSignActivity.RESPONSE) {//燃气用户签名

            if (data != null) {
                File file = new File(data.getStringExtra("sign_file_path"));
                if (file.exists()) {
                    // Flag 3 makes the shared callback store the URL as imagePath2; this one is
                    // not cached.
                    flag = 3;
                    DialogUtil.getInstance().loadingShow(this, "燃气用户工签名提交中，请稍后...");
                    List<String> imgs = new ArrayList<>();
                    imgs.add(file.getPath());
                    uploadHelper.uploadInspectionPic(imgs);
                }
            }

        }
    }


    /**
     * Handles uploads started through uploadHelper, which may be an extra photo (flag 1), the
     * inspector signature (flag 2) or the customer signature (flag 3); flag is read when the
     * callback runs, not when the upload began.
     */
    UploadHelper.CallBack uploadHelperCallBack = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(List<String> uploadImages) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    // For photos the URLs are appended to list_iv; an empty result list only hides
                    // the loading dialog and re-enables submit.
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                        if (uploadImages.size() > 0) {
                            ToastUtil.show("上传图片成功");
                            list_iv.addAll(uploadImages);
                            adapter_iv.notifyDataSetChanged();
                        }
                    } else if (flag == 2) {
                        // Only the first URL is used; it is saved under fileName so onCreate can
                        // preload it on the same day.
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

        // Submit is re-enabled only for photo uploads, since signature uploads never disabled it.
        @Override
        public void onUploadError(Object error) {
            runOnUiThread(new Runnable() {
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
     * Slot 1 callback: on success with flag 1 it appends to list_iv1; with any other flag it only
     * hides the loading dialog.
     */
    UploadHelper.CallBack uploadHelperCallBack1 = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(List<String> uploadImages) {
            runOnUiThread(new Runnable() {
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

        // Same failure handling as the shared callback: hide the loading dialog, show the error
        // toast, and re-enable submit when flag is 1.
        @Override
        public void onUploadError(Object error) {
            runOnUiThread(new Runnable() {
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
     * Slot 2 callback with the same rules, appending to list_iv2.
     */
    UploadHelper.CallBack uploadHelperCallBack2 = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(List<String> uploadImages) {
            runOnUiThread(new Runnable() {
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
            runOnUiThread(new Runnable() {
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
     * Slot 3 callback with the same rules, appending to list_iv3.
     */
    UploadHelper.CallBack uploadHelperCallBack3 = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(List<String> uploadImages) {
            runOnUiThread(new Runnable() {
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
            runOnUiThread(new Runnable() {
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
     * Slot 4 callback with the same rules, appending to list_iv4.
     */
    UploadHelper.CallBack uploadHelperCallBack4 = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(List<String> uploadImages) {
            runOnUiThread(new Runnable() {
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
            runOnUiThread(new Runnable() {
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
     * Receives every SecurityBiz success for this screen; all codes re-enable submit and hide the
     * loading dialog before branching.
     */
    @Override
    public void onSucess(Object result, int requestCode, long timeStamp_request) {
        btnSubmit.setEnabled(true);
        DialogUtil.getInstance().loadingHide();
        // A result with REQUEST_SING1_UPLOAD or REQUEST_SING2_UPLOAD is treated as a list of URLs
        // whose first entry becomes the matching signature, like the flag 2 and flag 3 paths.
        if (requestCode == REQUEST_SING1_UPLOAD) {
            imagePath1 = ((List<String>) result).get(0);
            Map<String, String> map = new HashMap<>();
            map.put(fileName, imagePath1);
            SPForHBUtil.getInstance().putSignData(map);
            signState1.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUEST_SING2_UPLOAD) {
            imagePath2 = ((List<String>) result).get(0);
            signState2.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUEST_UPLOAD_INFO) {
            // With isSqgsmps 1, a failed check that has a stop option shows the blocking dialog
            // without terminating the order; any other outcome returns the pass text to the
            // caller.
            if (isSqgsmps == 1) {
                // Example: group 4 failed but no stop option chosen gives a fail conclusion with
                // stopGasSupply false, so this goes to the else branch and proceeds as a pass.
                if (!tvConclusion.getText().equals("合格") && dataBean.isStopGasSupply()) {
                    showTip2();

                } else {
                    if (isSqgsmps == 1) {


                        // The launching intent itself is reused to carry the result extra back to
                        // the caller.
                        Intent intent = getIntent();

                        intent.putExtra("result", "合格");

                        setResult(100001, intent);
                        finish();
                    } else {
                        startActivity(new Intent(this, SalesOrderDetailsActivity.class)
                                .putExtra("order_no", getIntent().getStringExtra("order_no"))
                                .putExtra("status", getIntent().getIntExtra("status", 5)));
                        finish();
                    }
                }
            } else {
                // Without isSqgsmps 1, a failed check with a stop option asks the server to
                // terminate this order and shows the blocking dialog in the same step, without
                // waiting for the terminate reply.
                if (!tvConclusion.getText().equals("合格") && dataBean.isStopGasSupply()) {
                    RequestTerminateOrder terminateOrder = new RequestTerminateOrder();
                    terminateOrder.setOrderId(orderId);
                    securityBiz.terminateOrder(REQUEST_TERMINATE_ORDER, terminateOrder);
                    showTip2();

                } else {
                    // Here isSqgsmps is not 1, so this leads to the order details screen, passing
                    // on the order number and the incoming status with default 5.
                    if (isSqgsmps == 1) {


                        Intent intent = getIntent();

                        intent.putExtra("result", "合格");

                        setResult(100001, intent);
                        finish();
                    } else {
                        startActivity(new Intent(this, SalesOrderDetailsActivity.class)
                                .putExtra("order_no", getIntent().getStringExtra("order_no"))
                                .putExtra("status", getIntent().getIntExtra("status", 5)));
                        finish();
                    }
                }
            }

        }

    }

    /**
     * Any failed call, submit or terminate, re-enables submit, hides the loading dialog and shows
     * the error's text after a fixed prefix.
     */
    @Override
    public void onFailure(Object error, int requestCode, long timeStamp_request) {
        btnSubmit.setEnabled(true);
        DialogUtil.getInstance().loadingHide();
        ToastUtil.showErr("获取数据失败" + error.toString());
    }

    /**
     * Tells the user the failed check blocks delivery; confirming finishes the screen, with a fail
     * result for the caller when isSqgsmps is 1 and RESULT_OK otherwise.
     */
    private void showTip2() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前安检结论为不合格，不能进行配送")
                .setPositiveButton("确定", (dialog, which) -> {
                    // The same launching intent carries the fail text back, mirroring the pass
                    // path in onSucess.
                    if (isSqgsmps == 1) {


                        Intent intent = getIntent();

                        intent.putExtra("result", "不合格");

                        setResult(100002, intent);
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }

                })
                .create();
        alertDialog.show();
    }

    //相机和相册调用

    private LinearLayout ll_popup;
    /**
     * Created once in initPop and shown by the photo slot taps; onDestroy dismisses it if still
     * visible.
     */
    private PopupWindow pop = null;


    /**
     * Bottom sheet with camera, gallery and cancel. Its camera button uses the request code of
     * the slot that opened it;
     * its gallery button uses PHOTO_PICKED_WITH_DATA.
     */
    private void initPop() {//popupwindow
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable and focusable so a tap
        // outside the sheet dismisses it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = view.findViewById(R.id.parent);
        Button btCamera = view
                .findViewById(R.id.item_popupwindows_camera);
        Button btPhoto = view
                .findViewById(R.id.item_popupwindows_Photo);
        Button btCancel = view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the dimmed parent area dismisses the sheet the same way as cancel.
        parent.setOnClickListener(v -> {
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        btCamera.setOnClickListener(v -> {
            // The output path is reset for each capture, so the camera result in onActivityResult
            // uploads this new file.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + simpleDateFormat.format(new Date()) + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
            // The code decides which slot helper receives the capture, since it is matched against
            // CAMERA through CAMERA4 in onActivityResult.
            startActivityForResult(intent, photoRequestCode);

            pop.dismiss();
            ll_popup.clearAnimation();
        });
        btPhoto.setOnClickListener(v -> {
            // Gallery picks share one request code, so the slot is recovered later from
            // photoRequestCode.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        btCancel.setOnClickListener(v -> {
            pop.dismiss();
            ll_popup.clearAnimation();
        });

    }

    /**
     * Dismisses the popup if it is still showing when the activity is destroyed, so its window is
     * not left attached to a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pop != null && pop.isShowing()) {
            if (ll_popup != null) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        }

    }

    /**
     * True for IsResident values 1 and 4; it picks the slot labels, whether slot 4 is required on
     * submit, and the slot 4 photo limit.
     */
    private boolean isResident() {
        return isResident == 1
                ||
                isResident == 4;
    }

    /**
     * Maps a slot request code to its helper; CAMERA and any unknown code fall back to the shared
     * uploadHelper, whose photo path appends to list_iv.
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


    //=====多张图片
    // Tag 标记传入的图片是哪一张
    public static final int REQUEST_SING1_UPLOAD = 6000;
    /**
     * Matched in onSucess together with REQUEST_SING1_UPLOAD to read a signature URL from the
     * result list.
     */
    public static final int REQUEST_SING2_UPLOAD = 7000;
    /**
     * Adapters for slots 1 to 4, created in onCreate over the lists below and refreshed by the
     * matching upload callbacks.
     */
    private SecurityImageAdapter adapter_iv1;
    private SecurityImageAdapter adapter_iv2;
    private SecurityImageAdapter adapter_iv3;
    private SecurityImageAdapter adapter_iv4;

    /**
     * URLs for slots 1 to 4; slots 1 to 3 hold at most one entry, slot 4 one or three depending on
     * isResident.
     */
    private List<String> list_iv1 = new ArrayList<>();
    private List<String> list_iv2 = new ArrayList<>();
    private List<String> list_iv3 = new ArrayList<>();
    private List<String> list_iv4 = new ArrayList<>();

    /**
     * Request codes for slots 1 to 4; they must stay distinct from each other and from CAMERA,
     * PHOTO_PICKED_WITH_DATA and the signature codes, because onActivityResult and uploadHelperFor
     * compare by value.
     */
    public int CAMERA1 = 1001;
    public int CAMERA2 = 1002;
    public int CAMERA3 = 1003;
    public int CAMERA4 = 1004;
    @BindView(R.id.recycler_view1)
    RecyclerView recyclerView1;

    @BindView(R.id.recycler_view2)
    RecyclerView recyclerView2;
    @BindView(R.id.recycler_view3)
    RecyclerView recyclerView3;
    @BindView(R.id.recycler_view4)
    RecyclerView recyclerView4;

    /**
     * Show the slot labels chosen in onCreate from isResident().
     */
    @BindView(R.id.tv_string1)
    TextView tvString1;
    @BindView(R.id.tv_string2)
    TextView tvString2;
    @BindView(R.id.tv_string3)
    TextView tvString3;
    @BindView(R.id.tv_string4)
    TextView tvString4;

    /**
     * Slot labels filled in onCreate and reused in the missing-photo and limit toasts.
     */
    private String string1 = "";
    private String string2 = "";
    private String string3 = "";
    private String string4 = "";

    @BindView(R.id.iv_sign1)
    ImageView ivSign1;
    /**
     * Made visible once the matching signature URL is known, either from the daily cache or after
     * an upload.
     */
    @BindView(R.id.sign_state1)
    TextView signState1;
    @BindView(R.id.sign_state2)
    TextView signState2;
    /**
     * Request code for gallery picks; onActivityResult checks it before the camera codes.
     */
    public int PHOTO_PICKED_WITH_DATA = 3001;
    /**
     * 0 before any upload; set to 1, 2 or 3 just before an upload starts so the callbacks can tell
     * photos from the two signatures.
     */
    private int flag = 0;

}
