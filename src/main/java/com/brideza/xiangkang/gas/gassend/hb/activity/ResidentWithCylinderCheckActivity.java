/*
 * Runs one on-site gas safety check: the user answers eleven radio groups, fills five photo slots,
 * collects an inspector and a customer signature, then submits one record. Radio changes drive the
 * hint views and the 合格/不合格 conclusion through two hint maps. Photos and signatures come back in
 * onActivityResult and go to one of five UploadHelper instances. Their callbacks, steered by the
 * shared flag field, append the returned strings to per-slot lists or signature paths. Submit
 * validates everything and builds a WithCylinderCheckRequestBean for SecurityBiz. onSucess then
 * returns a result, terminates the order or opens the order details.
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
import android.util.Log;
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
 * Implements UpdateUI so that SecurityBiz reports the record upload and the order termination back
 * through onSucess and onFailure, each keyed by the request code passed with the call.
 */
public class ResidentWithCylinderCheckActivity extends BaseActivity implements UpdateUI {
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
    @BindView(R.id.group7_rb_value3)
    RadioButton group7RbValue3;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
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
    @BindView(R.id.tv_hint1)
    AppCompatTextView tvHint1;
    @BindView(R.id.tv_conclusion)
    AppCompatTextView tvConclusion;
    @BindView(R.id.tv_photo_hint)
    AppCompatTextView tvPhotoHint;
    @BindView(R.id.tv_string1)
    TextView tvString1;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_string2)
    TextView tvString2;
    @BindView(R.id.recycler_view1)
    RecyclerView recyclerView1;
    @BindView(R.id.iv_photo1)
    ImageView ivPhoto1;
    @BindView(R.id.tv_string3)
    TextView tvString3;
    @BindView(R.id.recycler_view2)
    RecyclerView recyclerView2;
    @BindView(R.id.iv_photo2)
    ImageView ivPhoto2;
    @BindView(R.id.tv_string4)
    TextView tvString4;
    @BindView(R.id.recycler_view3)
    RecyclerView recyclerView3;
    @BindView(R.id.iv_photo3)
    ImageView ivPhoto3;
    @BindView(R.id.recycler_view4)
    RecyclerView recyclerView4;
    @BindView(R.id.iv_photo4)
    ImageView ivPhoto4;
    @BindView(R.id.sign_state1)
    TextView signState1;
    @BindView(R.id.iv_sign1)
    ImageView ivSign1;
    @BindView(R.id.sign_state2)
    TextView signState2;
    @BindView(R.id.iv_sign2)
    ImageView ivSign2;
    @BindView(R.id.ly_content)
    LinearLayout lyContent;
    /**
     * Fail choices whose selection marks the record as stopping gas supply: groups 1 to 4 and 8 to
     * 11. A fail in group 5, 6 or 7 still makes the conclusion 不合格 but does not set this flag,
     * which changes what onSucess does after the upload.
     */
    @BindViews({R.id.group1_rb_value2, R.id.group2_rb_value2, R.id.group3_rb_value2, R.id.group4_rb_value2, R.id.group8_rb_value2, R.id.group9_rb_value2,
            R.id.group10_rb_value2, R.id.group11_rb_value2})
    List<RadioButton> stopRadioButtons;
    @BindView(R.id.ly_check1)
    LinearLayout lyCheck1;

    /**
     * Order matters here: index i pairs with itemTitles[i] when the item details are built, and
     * checkItems skips index 0 for IsResident 1. Eleven groups, matching the eleven titles.
     */
    @BindViews({R.id.radioGroup1, R.id.radioGroup2, R.id.radioGroup3, R.id.radioGroup4, R.id.radioGroup5, R.id.radioGroup6, R.id.radioGroup7, R.id.radioGroup8,
            R.id.radioGroup9, R.id.radioGroup10, R.id.radioGroup11})
    List<RadioGroup> radioGroups;
    /**
     * Maps each group's pass button id to that group's hint view. It is filled in initCheckItem,
     * so it is null until onCreate has run.
     */
    HashMap<Integer, TextView> hintMap1;
    /**
     * Maps each group's fail button id to the same hint views. Its key set is also the test for
     * failure in checkConclusion and in the submitted item details: a checked id found here means
     * that item failed.
     */
    HashMap<Integer, TextView> hintMap2;
    private String CustomerId, CustomerName;
    /**
     * Raw IsResident extra, -1 when absent. Values 1 and 4 both count as resident for labels and
     * photo rules through isResident(). Only 1 skips group 1 in checkItems and sets the bean's
     * resident flag.
     */
    private int isResident;
    /**
     * Key for the cached inspector signature: company code, worker code and the yyyyMMdd date. A
     * signature stored under it is found again only by the same worker on the same calendar day.
     */
    public static String fileName;
    private String inspectorId = "";
    /**
     * Kept as a field because onSucess reads its stop-gas flag after the upload reply arrives.
     */
    private WithCylinderCheckRequestBean dataBean;
    private ImageFilePathUtils imageFilePathUtils;

    /**
     * Request codes handed to SecurityBiz and echoed back to onSucess and onFailure to tell the
     * replies apart.
     */
    public static final int REQUEST_SING1_UPLOAD = 6000;
    public static final int REQUEST_SING2_UPLOAD = 7000;
    public static final int REQUEST_UPLOAD_INFO = 8000;
    public static final int REQUEST_TERMINATE_ORDER = 9000;

    /**
     * imagePath1 is the inspector signature and imagePath2 the customer signature; empty means not
     * signed yet, and submit refuses either one empty. filePath holds the file the camera was last
     * asked to write, read back in onActivityResult.
     */
    private String imagePath2 = "", imagePath1 = "", filePath = "";
    /**
     * General photos, at most nine, optional for submit and sent last in the image list.
     */
    private List<String> list_iv = new ArrayList<>();
    /**
     * Labelled photo slots 1 to 4 live in list_iv1 to list_iv4: slots 1 to 3 take one photo each,
     * slot 4 takes one for residents and three otherwise.
     */
    private List<String> list_iv1 = new ArrayList<>();
    private List<String> list_iv2 = new ArrayList<>();
    private List<String> list_iv3 = new ArrayList<>();
    private List<String> list_iv4 = new ArrayList<>();
    private LinearLayout ll_popup;
    private SecurityImageAdapter adapter_iv, adapter_iv1, adapter_iv2, adapter_iv3, adapter_iv4;
    /**
     * Camera request codes, one per photo slot. onActivityResult and uploadHelperFor tell the
     * slots apart only by these values, so they must stay distinct from each other, from
     * PHOTO_PICKED_WITH_DATA and from the signature tags.
     */
    public int CAMERA = 3000, CAMERA1 = 1001, CAMERA2 = 1002, CAMERA3 = 1003, CAMERA4 = 1004;
    private SecurityBiz securityBiz;
    private UploadHelper uploadHelper;
    private UploadImage uploadImage;
    /**
     * One helper per photo slot so that each callback knows which list to fill; the plain
     * uploadHelper also carries both signature uploads.
     */
    private UploadHelper uploadHelper1, uploadHelper2, uploadHelper3, uploadHelper4;
    /**
     * Labels of the four photo slots, chosen in onCreate and reused in the toasts. orderId is the
     * order_no extra, used when the order is terminated.
     */
    private String string1 = "", string2 = "", string3 = "", string4 = "", orderId;
    public int PHOTO_PICKED_WITH_DATA = 3001;
    private PopupWindow pop = null;
    /**
     * Kind of the most recent upload started: 1 for a photo, 2 for the inspector signature, 3 for
     * the customer signature. Callbacks read it when they run, not when their upload began.
     */
    private int flag = 0;
    /**
     * When false the popup is skipped and the camera opens directly, so no gallery pick is
     * offered. Defaults to true when the preference is unset.
     */
    private boolean allowToTakePhotosFromPhone;
    /**
     * The request code of the photo slot last tapped: the popup's camera uses it, and a gallery
     * pick goes to that slot's list.
     */
    private int photoRequestCode = CAMERA;


    /**
     * Reads extras and preferences, chooses the slot labels, creates the helpers, popup and
     * adapters, and wires the radio groups. Every step after ButterKnife.bind uses bound views, so
     * that call must stay first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resident_activity_with_cylinder_check);
        ButterKnife.bind(this);
        tvTitle.setText("随瓶入户安检");
        inspectorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID);
        allowToTakePhotosFromPhone = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_TAKE_PHOTO_FROM_PHONE, true);
        CustomerId = getIntent().getStringExtra("CustomerId");
        CustomerName = getIntent().getStringExtra("CustomerName");
        // An absent IsResident extra gives -1, which takes the non-resident labels and photo
        // rules.
        isResident = getIntent().getIntExtra("IsResident", -1);
        orderId = getIntent().getStringExtra("order_no");
        // Residents get door, regulator, stove and water heater as slot labels; others get shop
        // front, alarm, regulator and stove.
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

        uploadHelper = new UploadHelper(this, uploadHelperCallBack);
        uploadHelper1 = new UploadHelper(this, uploadHelperCallBack1);
        uploadHelper2 = new UploadHelper(this, uploadHelperCallBack2);
        uploadHelper3 = new UploadHelper(this, uploadHelperCallBack3);
        uploadHelper4 = new UploadHelper(this, uploadHelperCallBack4);
        //fileName:companyCode+workerCode+date（签名名字）
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
        fileName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE) + SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE) + format1.format(Calendar.getInstance().getTime());
        // A signature this worker uploaded earlier today is restored here, so the inspector need
        // not sign again and the signed label shows at once.
        imagePath1 = SPForHBUtil.getInstance().getSignData(fileName);
        isSqgsmps = getIntent().getIntExtra("isSqgsmps", 0);
        if (!TextUtils.isEmpty(imagePath1)) {
            signState1.setVisibility(View.VISIBLE);
        }
        uploadImage = new UploadImage(this, uploadCallBack);
        securityBiz = new SecurityBiz(this, this);
        imageFilePathUtils = new ImageFilePathUtils(this);
        // The popup is built once and shared by every photo slot; photoRequestCode tells it which
        // slot opened it.
        initPop();

        // Every slot shows its photos in a three-column grid. Nested scrolling is turned off so
        // that the grid does not scroll by itself inside the page.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        recyclerView1.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.setHasFixedSize(true);

        recyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerView2.setHasFixedSize(true);

        recyclerView3.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView3.setNestedScrollingEnabled(false);
        recyclerView3.setHasFixedSize(true);

        recyclerView4.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView4.setNestedScrollingEnabled(false);
        recyclerView4.setHasFixedSize(true);

        // Each adapter is built over its own slot list; the upload callbacks add to those lists
        // and then call notifyDataSetChanged on the matching adapter.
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

        initCheckItem();
    }

    /**
     * Builds both hint maps before any listener can fire, then attaches one listener to all eleven
     * groups. A hint is shown only while its group holds the fail choice.
     */
    private void initCheckItem() {
        // Pass ids: the value1 button of groups 1 to 11, each paired with the hint of its own
        // group.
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
        // The same listener is shared by every group and decides by the checked id alone, never by
        // which group fired.
        for (RadioGroup radioGroup : radioGroups) {
            // A pass choice hides the hint and recomputes the conclusion over all groups. A fail
            // choice shows the hint and sets 不合格 at once, since one fail is enough. Group 7's
            // value3 is in neither map, so it is handled on its own like a pass choice.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // A cleared group reports -1, which is in neither map, so clearing a choice leaves
                // the hints and the conclusion as they were.
                if (hintMap1.containsKey(checkedId) && hintMap1.get(checkedId) != null) {
                    hintMap1.get(checkedId).setVisibility(View.GONE);
                    checkConclusion();
                }
                if (hintMap2.containsKey(checkedId) && hintMap2.get(checkedId) != null) {
                    hintMap2.get(checkedId).setVisibility(View.VISIBLE);
                    // Setting 不合格 here skips the loop in checkConclusion, whose result would be
                    // the same once any fail id is checked.
                    tvConclusion.setText("不合格");
                }
                if (checkedId == R.id.group7_rb_value3) {
                    tvHint7.setVisibility(View.GONE);
                    checkConclusion();
                }
            });
        }
    }

    /**
     * Marks 合格 unless some group's checked id is a fail id. An unanswered group returns -1 and
     * counts as passing: with groups 1 to 10 on pass and group 11 untouched the text reads 合格.
     * checkItems keeps such a form from being submitted.
     */
    private void checkConclusion() {
        boolean isSuccess = true;
        for (RadioGroup radioGroup : radioGroups) {
            if (hintMap2.containsKey(radioGroup.getCheckedRadioButtonId())) {
                isSuccess = false;
                break;
            }
        }
        if (isSuccess) {
            tvConclusion.setText("合格");
        } else {
            tvConclusion.setText("不合格");
        }
    }

    /**
     * One handler for back, the five photo slots, the sample pictures, both signatures and submit.
     * Every photo slot records its request code in photoRequestCode first, so a later gallery pick
     * or popup camera reaches the right list.
     */
    @OnClick({R.id.layout_page_back, R.id.iv_photo, R.id.iv_photo1, R.id.iv_photo2, R.id.tv_demopic, R.id.iv_photo3, R.id.iv_photo4, R.id.iv_sign1, R.id.iv_sign2, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.iv_photo:
                photoRequestCode = CAMERA;
                // Refuses once the general slot holds nine photos; the check runs before the popup
                // or camera opens.
                if (list_iv.size() == 9) {
                    ToastUtil.showCenterToast("不能超过9涨图片");
                } else {
                    // When mtype equals "U1" the popup or camera opens after a 1000 ms delay
                    // instead of at once; the two branches are otherwise the same.
                    if ("U1".equals(mtype)) {
                        new Handler().postDelayed(() -> {
                            if (allowToTakePhotosFromPhone) {
                                pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                            } else {
                                // The camera writes a timestamped jpg in the root of external
                                // storage. The path is kept in filePath because onActivityResult
                                // uploads that file and never reads the result intent for it. Two
                                // captures in the same second would share one name.
                                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                                startActivityForResult(intent, CAMERA);
                            }
                        }, 1000);
                    } else {
                        if (allowToTakePhotosFromPhone) {
                            pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                        } else {
                            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA);
                        }
                    }

                }
                break;
            case R.id.iv_photo1:
                photoRequestCode = CAMERA1;
                // Slots 1 to 3 take one photo each, so a second tap only shows a toast that the
                // photo already exists.
                if (list_iv1.size() == 1) {
                    ToastUtil.showCenterToast(string1 + "照片已存在");
                } else {
                    if ("U1".equals(mtype)) {
                        new Handler().postDelayed(() -> {
                            if (allowToTakePhotosFromPhone) {
                                pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                            } else {
                                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                                startActivityForResult(intent, CAMERA1);
                            }
                        }, 1000);
                    } else {
                        if (allowToTakePhotosFromPhone) {
                            pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                        } else {
                            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA1);
                        }
                    }

                }
                break;
            case R.id.iv_photo2:
                photoRequestCode = CAMERA2;
                if (list_iv2.size() == 1) {
                    ToastUtil.showCenterToast(string2 + "照片已存在");
                } else {
                    if ("U1".equals(mtype)) {
                        new Handler().postDelayed(() -> {
                            if (allowToTakePhotosFromPhone) {
                                pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                            } else {
                                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                                startActivityForResult(intent, CAMERA2);
                            }
                        }, 1000);
                    } else {
                        if (allowToTakePhotosFromPhone) {
                            pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                        } else {
                            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA2);
                        }
                    }
                }
                break;
            case R.id.iv_photo3:
                photoRequestCode = CAMERA3;
                if (list_iv3.size() == 1) {
                    ToastUtil.showCenterToast(string3 + "照片已存在");
                } else {
                    if ("U1".equals(mtype)) {
                        new Handler().postDelayed(() -> {
                            if (allowToTakePhotosFromPhone) {
                                pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                            } else {
                                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                                startActivityForResult(intent, CAMERA3);
                            }
                        }, 1000);
                    } else {
                        if (allowToTakePhotosFromPhone) {
                            pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                        } else {
                            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA3);
                        }
                    }
                }
                break;
            case R.id.iv_photo4:
                photoRequestCode = CAMERA4;
                // Same test as isResident(): one slot-4 photo for residents, three for others.
                // Example: with IsResident 2 and two photos stored a tap still opens the camera,
                // and with three stored it is refused.
                if (isResident == 1 || isResident == 4) {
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
                            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                            startActivityForResult(intent, CAMERA4);
                        }
                    }, 1000);
                } else {
                    if (allowToTakePhotosFromPhone) {
                        pop.showAtLocation(lyContent, Gravity.BOTTOM, 0, 0);
                    } else {
                        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                        startActivityForResult(intent, CAMERA4);
                    }
                }
                break;
            case R.id.tv_demopic:
                showPicDemo();
                break;
            case R.id.iv_sign2:
                // The customer signature (iv_sign2) and the inspector signature (iv_sign1) use the
                // same signing screen; only the request code tells them apart when the result
                // comes back.
                startActivityForResult(new Intent(this, CustomerSignActivity.class), CUSTOMER_SIGN_ACTIVITY_TAG);
                break;
            case R.id.iv_sign1:
                startActivityForResult(new Intent(this, CustomerSignActivity.class), USER_SIGN_ACTIVITY_TAG);
                break;
            case R.id.btn_submit:
                // Drops a quick second tap so that one record is not sent twice; the button is
                // also disabled once the request is under way.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // Validation order is answers, slot photos 1 to 3, slot 4 for non-residents only,
                // inspector signature, then customer signature. The first miss shows a toast and
                // stops. The general photo slot is never required.
                if (!checkItems()) {
                    ToastUtil.show(("尚有检验项未完成"));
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
                //提交信息
                dataBean = new WithCylinderCheckRequestBean();
                // Stop-gas becomes true as soon as any listed fail choice is checked; see
                // stopRadioButtons for which groups count.
                boolean isStopGasSupply = false;
                for (RadioButton radioButton : stopRadioButtons) {
                    if (radioButton.isChecked()) {
                        isStopGasSupply = true;
                        break;
                    }
                }
                dataBean.setStopGasSupply(isStopGasSupply);
                // Only IsResident 1 sends true; 4 sends false even though isResident() treats it
                // as resident.
                dataBean.setIsResident(isResident == 1);
                dataBean.setInspectorId(String.valueOf(inspectorId));
                dataBean.setCustomerId(CustomerId);
                // Image order is slot 1, 2, 3, 4, then the general photos. An empty slot adds
                // nothing, so the positions of slot 4 and the general photos in the list are not
                // fixed.
                List<String> urls = new ArrayList<>();
                urls.addAll(list_iv1);
                urls.addAll(list_iv2);
                urls.addAll(list_iv3);
                urls.addAll(list_iv4);
                urls.addAll(list_iv);
                dataBean.setImageUrls(urls);
                dataBean.setVersion(4);
                // One detail per title in radioGroups order, with validity 1 for pass and 0 for
                // fail.
                List<WithCylinderCheckRequestBean.ItemDetail> detailList = new ArrayList<>();
                for (int i = 0; i < itemTitles.length; i++) {
                    // Index 6 is group 7, the only group with a third choice, which is sent as
                    // validity 2. Example: group7 value3 checked gives the detail
                    // DirectDischargeWaterHeater with validity 2.
                    if (i == 6) {
                        int validity = 0;
                        if (group7RbValue3.isChecked()) {
                            validity = 2;
                        } else {
                            // Group 7's value2 is a fail id, so it gives 0; its value1 gives 1.
                            if (hintMap2.containsKey(radioGroups.get(i).getCheckedRadioButtonId())) {
                                validity = 0;
                            } else {
                                validity = 1;
                            }
                        }
                        detailList.add(new WithCylinderCheckRequestBean.ItemDetail(itemTitles[i], validity));
                    } else {
                        int validity = 0;
                        // An unanswered group has id -1, which is not a fail id, so it is sent as
                        // 1. With IsResident 1 this can happen for group 1, which checkItems does
                        // not require.
                        if (hintMap2.containsKey(radioGroups.get(i).getCheckedRadioButtonId())) {
                            validity = 0;
                        } else {
                            validity = 1;
                        }
                        detailList.add(new WithCylinderCheckRequestBean.ItemDetail(itemTitles[i], validity));
                    }
                }
                // The details travel as a JSON string inside the bean rather than as a nested
                // list.
                dataBean.setItemDetails(new Gson().toJson(detailList));
                // Overall validity follows the shown conclusion text, so it matches the last value
                // the listeners or checkConclusion set.
                dataBean.setValidity("合格".equals(tvConclusion.getText()) ? 1 : 0);
                // Leak state is set only when group 1's pass choice is checked; otherwise the bean
                // keeps whatever value it held after construction.
                if (group1RbValue1.isChecked()) {
                    dataBean.setLeakState(1);
                }
                // Alarm device state is sent as 1 in every case, whatever the answers are.
                dataBean.setAlarmDeviceState(1);
                dataBean.setSignatureImageUrl(imagePath2);
                dataBean.setInspectorSignatureImageUrl(imagePath1);
                dataBean.setInspectedCorpName(CustomerName);
                // The button stays disabled until onSucess or onFailure re-enables it; both also
                // hide the loading dialog shown here.
                btnSubmit.setEnabled(false);
                DialogUtil.getInstance().loadingShow(this, "数据提交中，请稍后...");
                securityBiz.uploadHouseholdInspectionRecord(REQUEST_UPLOAD_INFO, dataBean);
                break;
        }
    }

    /**
     * Request codes for the signing screen; they must differ from the camera and gallery codes
     * because onActivityResult branches on the value alone.
     */
    private final int CUSTOMER_SIGN_ACTIVITY_TAG = 4098;
    private final int USER_SIGN_ACTIVITY_TAG = 4099;
    /**
     * Set from the isSqgsmps extra in onCreate; 1 makes onSucess end the screen with a result code
     * instead of opening the order details screen.
     */
    private int isSqgsmps = 0;


    private void showPicDemo() {
        startActivity(new Intent(this, PicDemoActivity.class));
    }

    /**
     * Field names for the eleven check items, index-aligned with radioGroups: itemTitles[0] goes
     * with radioGroup1 and itemTitles[10] with radioGroup11. Adding a group means adding a title
     * at the same position.
     */
    String[] itemTitles = new String[]{
            "GasLeak", "CylinderValid", "GasStandard", "GasPipeline",
            "ValveBody", "FlameoutProtection", "DirectDischargeWaterHeater",
            "GasEnvironment1", "GasEnvironment2", "GasEnvironment3", "SingleHeatSource"
    };


    /**
     * Returns false if any required group is unanswered (-1). For IsResident 1 the loop starts at
     * index 1, so group 1 is optional; for any other value all eleven are required. The loop does
     * not stop early, but the result is the same.
     */
    private boolean checkItems() {
        boolean isSuccess = true;
        for (int i = isResident == 1 ? 1 : 0; i < radioGroups.size(); i++) {
            if (radioGroups.get(i).getCheckedRadioButtonId() == -1) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Callback for UploadImage: a non-null list is appended to the general photo list, a null list
     * just ends the loading state. Both paths run on the UI thread and re-enable submit.
     */
    UploadImage.CallBack uploadCallBack = new UploadImage.CallBack() {
        @Override
        public void onUploaded(List<String> strings) {
            runOnUiThread(() -> {
                DialogUtil.getInstance().loadingHide();
                btnSubmit.setEnabled(true);
                if (strings != null) {
                    ToastUtil.showErr("上传图片成功");
                    list_iv.addAll(strings);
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
     * Callback for the general slot and both signatures; flag picks the target. For signatures
     * only the first returned string is kept, and an empty list leaves the signature unset, so
     * submit still asks for it.
     */
    UploadHelper.CallBack uploadHelperCallBack = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(List<String> imageUrls) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                        if (imageUrls.size() > 0) {
                            ToastUtil.show("上传图片成功");
                            list_iv.addAll(imageUrls);
                            adapter_iv.notifyDataSetChanged();
                        }
                    } else if (flag == 2) {
                        //签名1
                        if (imageUrls.size() > 0) {
                            // The inspector signature is also saved under fileName, which is what
                            // onCreate reads back on a later opening the same day.
                            imagePath1 = imageUrls.get(0);
                            Map<String, String> signData = new HashMap<>();
                            signData.put(fileName, imagePath1);
                            SPForHBUtil.getInstance().putSignData(signData);
                            signState1.setVisibility(View.VISIBLE);
                        }
                    } else if (flag == 3) {
                        //签名2
                        if (imageUrls.size() > 0) {
                            // The customer signature is not cached, so every check asks for it
                            // anew.
                            imagePath2 = imageUrls.get(0);
                            signState2.setVisibility(View.VISIBLE);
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
                    // Signature uploads never disable submit, so only a photo upload (flag 1)
                    // re-enables it here.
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
     * Slot 1 callback; it stores a result only while flag is 1. For any other flag it just hides
     * the loading dialog.
     */
    UploadHelper.CallBack uploadHelperCallBack1 = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(List<String> imageUrls) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                        if (imageUrls.size() > 0) {
                            ToastUtil.show("上传图片成功");
                            list_iv1.addAll(imageUrls);
                            adapter_iv1.notifyDataSetChanged();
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
     * Slot 2 callback, the same as slot 1 but filling list_iv2 and its adapter.
     */
    UploadHelper.CallBack uploadHelperCallBack2 = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(List<String> imageUrls) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                        if (imageUrls.size() > 0) {
                            ToastUtil.show("上传图片成功");
                            list_iv2.addAll(imageUrls);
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
     * Slot 3 callback, the same as slot 1 but filling list_iv3 and its adapter.
     */
    UploadHelper.CallBack uploadHelperCallBack3 = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(List<String> imageUrls) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                        if (imageUrls.size() > 0) {
                            ToastUtil.show("上传图片成功");
                            list_iv3.addAll(imageUrls);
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
     * Slot 4 callback, the same as slot 1 but filling list_iv4 and its adapter.
     */
    UploadHelper.CallBack uploadHelperCallBack4 = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(List<String> imageUrls) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    if (flag == 1) {
                        btnSubmit.setEnabled(true);
                        if (imageUrls.size() > 0) {
                            ToastUtil.show("上传图片成功");
                            list_iv4.addAll(imageUrls);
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
     * Camera and gallery results arrive with RESULT_OK. Signature results come back with
     * CustomerSignActivity.RESPONSE, so they are handled in the else branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Each camera code uploads the file at filePath with that slot's own helper. flag 1
            // tells the callback to store a photo, and submit stays disabled until the callback
            // runs.
            if (requestCode == CAMERA) {
                DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
                List<String> photoPaths = new ArrayList<>();
                photoPaths.add(filePath);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper.uploadInspectionPic(photoPaths);
            } else if (requestCode == CAMERA1) {
                DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
                List<String> photoPaths = new ArrayList<>();
                photoPaths.add(filePath);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper1.uploadInspectionPic(photoPaths);
            } else if (requestCode == CAMERA2) {
                DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
                List<String> photoPaths = new ArrayList<>();
                photoPaths.add(filePath);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper2.uploadInspectionPic(photoPaths);
            } else if (requestCode == CAMERA3) {
                DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
                List<String> photoPaths = new ArrayList<>();
                photoPaths.add(filePath);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper3.uploadInspectionPic(photoPaths);
            } else if (requestCode == CAMERA4) {
                DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
                List<String> photoPaths = new ArrayList<>();
                photoPaths.add(filePath);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelper4.uploadInspectionPic(photoPaths);
            } else if (requestCode == PHOTO_PICKED_WITH_DATA && data != null && !data.hasExtra("data")) {
                String path = imageFilePathUtils.getPath(data);
                DialogUtil.getInstance().loadingShow(this, "图片上传中，请稍后...");
                List<String> photoPaths = new ArrayList<>();
                photoPaths.add(path);
                btnSubmit.setEnabled(false);
                flag = 1;
                uploadHelperFor(photoRequestCode).uploadInspectionPic(photoPaths);
            }

        } else {
            // A cancelled camera or gallery also lands in this branch but matches neither
            // signature tag, so nothing happens.
            if (requestCode == USER_SIGN_ACTIVITY_TAG) {//操作工签名
                // The signing screen's result comes with the "sign_file_path" extra. A missing file
                // is ignored silently.
                if (resultCode == CustomerSignActivity.RESPONSE && data != null) {
                    String path = data.getStringExtra("sign_file_path");
                    File sign1File = new File(path);
                    if (sign1File.exists()) {
                        // flag is set before the upload so that the shared callback stores the
                        // result as the inspector signature.
                        flag = 2;
                        DialogUtil.getInstance().loadingShow(this, "操作工签名提交中，请稍后...");
                        List<String> imagePaths = new ArrayList<>();
                        imagePaths.add(sign1File.getPath());
                        uploadHelper.uploadInspectionPic(imagePaths);
                    }
                }
            } else if (requestCode == CUSTOMER_SIGN_ACTIVITY_TAG) {//燃气用户签名
                if (resultCode == CustomerSignActivity.RESPONSE && data != null) {
                    String path = data.getStringExtra("sign_file_path");
                    File sign2File = new File(path);
                    if (sign2File.exists()) {
                        // flag 3 routes the result to imagePath2; the upload goes through the same
                        // helper as the general photos.
                        flag = 3;
                        DialogUtil.getInstance().loadingShow(this, "燃气用户工签名提交中，请稍后...");
                        List<String> imagePaths = new ArrayList<>();
                        imagePaths.add(sign2File.getPath());
                        uploadHelper.uploadInspectionPic(imagePaths);
                    }
                }
            }
        }

    }

    /**
     * Runs for every SecurityBiz reply; it re-enables submit and hides the loading dialog before
     * branching on the request code.
     */
    @Override
    public void onSucess(Object date, int requestCode, long timestamp) {
        btnSubmit.setEnabled(true);
        DialogUtil.getInstance().loadingHide();
        // The signature codes cast date to a list and keep its first element; an empty list throws
        // IndexOutOfBoundsException here.
        if (requestCode == REQUEST_SING1_UPLOAD) {
            imagePath1 = (String) ((List) date).get(0);
            Map<String, String> signData = new HashMap<>();
            signData.put(fileName, imagePath1);
            SPForHBUtil.getInstance().putSignData(signData);
            signState1.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUEST_SING2_UPLOAD) {
            imagePath2 = (String) ((List) date).get(0);
            signState2.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUEST_UPLOAD_INFO) {
            // With isSqgsmps 1 the screen ends with a result code: 100002 through showTip2 when
            // the conclusion is 不合格 and stop-gas is set, otherwise 100001 with result 合格.
            if (isSqgsmps == 1) {
                if (!tvConclusion.getText().equals("合格") && dataBean.isStopGasSupply()) {//不合格
                    showTip2();
                } else {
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
            } else {
                // Both a 不合格 conclusion and the stop-gas flag are needed to terminate. Example:
                // only group 6 on fail gives 不合格 without stop-gas, so the order details screen
                // opens as it would for a pass.
                if (!tvConclusion.getText().equals("合格") && dataBean.isStopGasSupply()) {//不合格
                    RequestTerminateOrder terminateOrder = new RequestTerminateOrder();
                    terminateOrder.setOrderId(orderId);
                    // The termination request is sent and the tip dialog shown at once, without
                    // waiting for the reply. A successful reply only logs, while a failed one
                    // shows the error toast.
                    securityBiz.terminateOrder(REQUEST_TERMINATE_ORDER, terminateOrder);
                    showTip2();
                } else {
                    // status defaults to 5 when the caller passed none.
                    startActivity(new Intent(this, SalesOrderDetailsActivity.class)
                            .putExtra("order_no", getIntent().getStringExtra("order_no"))
                            .putExtra("status", getIntent().getIntExtra("status", 5)));
                    finish();
                }
            }
        } else if (requestCode == REQUEST_TERMINATE_ORDER) {
            Log.i("CylinderCheck", "onSucess");
        }


    }

    /**
     * Shared by the record upload and the order termination: it re-enables submit, hides loading
     * and shows the error text from date.
     */
    @Override
    public void onFailure(Object date, int requestCode, long timestamp) {
        btnSubmit.setEnabled(true);
        DialogUtil.getInstance().loadingHide();
        ToastUtil.showErr("获取数据失败" + date.toString());
    }

    /**
     * Tells the user that the check failed and delivery cannot go ahead. OK closes with 100002 and
     * result 不合格 when isSqgsmps is 1, else with RESULT_OK. Dismissing the dialog any other way
     * leaves the screen open.
     */
    private void showTip2() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前安检结论为不合格，不能进行配送")
                .setPositiveButton("确定", (dialog, which) -> {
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
     * Builds the camera, gallery and cancel popup once, at full width and content height. The
     * empty background together with focusable and outside-touchable lets an outside tap or Back
     * dismiss it.
     */
    private void initPop() {

        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = view.findViewById(R.id.parent);
        Button btCamera = view.findViewById(R.id.item_popupwindows_camera);
        Button btPhoto = view.findViewById(R.id.item_popupwindows_Photo);
        Button btCancel = view.findViewById(R.id.item_popupwindows_cancel);
        // A tap on the popup's root layout outside its buttons closes it like cancel.
        parent.setOnClickListener(v -> {
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        // Uses the request code of the slot that opened the popup, so the photo goes to that
        // slot's list.
        btCamera.setOnClickListener(v -> {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
            startActivityForResult(intent, photoRequestCode);
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        // Every gallery pick comes back under PHOTO_PICKED_WITH_DATA; photoRequestCode, not the
        // request code, picks the slot.
        btPhoto.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            pop.dismiss();
            ll_popup.clearAnimation();
        });
        btCancel.setOnClickListener(v -> {
            pop.dismiss();
            ll_popup.clearAnimation();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (pop != null && pop.isShowing()) {
            if (ll_popup != null) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        }
    }

    /**
     * Maps a slot request code to its helper; CAMERA and any unknown code fall back to the general
     * helper. Example: a photoRequestCode of 1003 returns uploadHelper3.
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
     * True for IsResident 1 or 4; it decides the slot labels, the slot-4 photo limit and whether
     * slot 4 is required on submit.
     */
    private boolean isResident() {
        return isResident == 1 || isResident == 4;
    }
}
