package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.util.IOUtils;
import com.bigkoo.alertview.AlertView;
import com.smartdevice.aidl.ICallBack;
import com.smartdevice.aidl.IZKCService;
import com.squareup.picasso.Picasso;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.hb.adapter.PhotoAdapter2;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckHouseholdInspectionBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckItems;
import com.brideza.xiangkang.gas.gassend.hb.bean.EnterSecurity;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperateManage;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultItem;
import com.brideza.xiangkang.gas.gassend.hb.bean.Security;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityCustomerInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityItem;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityReportBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.URLConfigBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.ListDialog;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadHelper;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.hb.widget.OperateManageDialog;
import com.brideza.xiangkang.gas.gassend.hb.widget.ScrollGridView;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Delete_BarCode_Security;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Login;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivityNew;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.PreferencesUtils;
import com.brideza.xiangkang.gas.gassend.util.SecurityTools;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.brideza.xiangkang.gas.gassend.util.upgrade.BarcodeUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SecurityActivity extends BaseActivity implements View.OnClickListener, UpdateUI {

    /**
     * Request codes passed to SecurityBiz; they come back as the what argument of onSucess and
     * onFailure, which choose the branch from them.
     */
    public static final int GET_INFO = 1000;
    public static final int UPLOAD_INFO = 2000;
    /**
     * Compared with the IsResident intent extra. getPostInfo sends 1 for RESIDENT and 0 for any
     * other value, NORESIDENT included.
     */
    public static final int RESIDENT = 1;
    public static final int NORESIDENT = 2;
    /**
     * Request code of the camera intent for the rectification slip; its result is uploaded with
     * flag 1.
     */
    public static final int CAMERA = 3000;

    /**
     * Read from the isSecurity extra. When it is 1, a finished upload returns a result to the
     * calling screen through setResult instead of opening the delivery or order screen.
     */
    private int isSecurity = 0;

    /**
     * Request codes for CustomerSignActivity. They also tell createSignAdd which button may start
     * as signed, and tell postSignPicture whether to set flag 3 (customer) or 4 (inspector).
     */
    private final int CUSTOMER_SIGN_ACTIVITY_TAG = 0x1002;
    private final int USER_SIGN_ACTIVITY_TAG = 0x1003;
    /**
     * In onSucess, a reply with this code shows the returned first URL as the rectification
     * thumbnail.
     */
    public static final int REQUEST_IMAGE_UPLOAD = 6000;

    /**
     * Customer-info request; its reply triggers the template request in onSucess.
     */
    public static final int REQUEST_GET_CUSTOMER_INFO = 6002;

    private LinearLayout layout_content;
    private ScrollView scrollview;
    private TextView tv_title, tv_barcodes;
    private EditText edit_remark;
    /**
     * Static so the static refreshResult can rewrite the conclusion label; it is assigned in
     * createInspection.
     */
    private static TextView tv_jg;
    private Button btn_submit, signBtn;

    private EnterSecurity enterSecurity;

    private String CustomerId, CustomerName;
    private int isResident;
    /**
     * Static so setResultOperateData and setResultCheckItemData, which are static, can change
     * them. onCreate gives them new empty lists, so IDs from an earlier inspection do not carry
     * over. getPostInfo sends them as the items operateNum and checkItemNum.
     */
    private static List<String> operateIdList, checkItemIdList;
    /**
     * These three maps are handed to SecurityTools and OperateManageDialog, which write into them.
     * textViewCorrectMap maps a check-item key to its hidden corrective-action text.
     */
    private Map<String, CheckBox> checkBoxMap;
    private Map<String, TextView> textViewCorrectMap;
    /**
     * Answer store keyed by check-item or group key. Each ResultItem holds a List value whose
     * first element is the answer, plus an optional memo. Every entry is sent by getPostInfo.
     */
    private Map<String, ResultItem> postData;
    /**
     * Both are keyed by group title: titleMap holds the inflated header view and isOpenMap holds
     * whether the group is expanded. Two groups with the same title therefore share one entry.
     */
    private Map<String, View> titleMap;
    private Map<String, Boolean> isOpenMap;
    private List<Security> list;
    /**
     * Per-key conclusion codes gathered by refreshResult; cleared in onDestroy.
     */
    private static List<SecurityReportBean> securityReportBeanList = new ArrayList<>();
    /**
     * URLs of inspection photos. The photo adapter shows them and they are sent as
     * inspectionImageUrls. uploadPicture and the upload callbacks replace the list object.
     */
    private List<String> uploadPictures;
    private SecurityBiz securityBiz;
    private PhotoAdapter2 photoAdapter;
    private UploadImage uploadImage;
    private UploadHelper uploadHelper;
    /**
     * Set true by createPictureAdd. checkUploadPictureNum enforces the minimum photo count only
     * when this is true.
     */
    private boolean isPostPicture;
    /**
     * Signature modes read from preferences and checked in isSign: 2 means required, 1 means
     * optional, 0 means not asked.
     */
    private int isCustomerSign, InspectorSign;
    private String HB_URL;
    /**
     * URL of the customer signature after upload. The field userImagePath holds the inspector
     * signature URL, preloaded in onCreate from the one saved for today.
     */
    private String mImagePath = "";
    private AlertView photoPickerDialog;
    private String userImagePath = "";
    private boolean enableValidity;
    private String companyId;
    /**
     * Rules for deriving the conclusion automatically, loaded in setContent when the template asks
     * for it and read by refreshResult.
     */
    private static List<Security.DeduceDetails> deduceDetailList;
    private SecurityCustomerInfoBean securityCustomerInfoBean;
    private boolean isForceOrder;
    private boolean autoDeduceResult = false;//是否之间带出结论
    /**
     * Parallel arrays: validitys[i] is the label shown and validitysTag[i] is the code sent for
     * the same option.
     */
    private String[] validitys;
    private Integer[] validitysTag;
    /**
     * When true, submit first asks the server for the customer's latest inspection time before
     * uploading.
     */
    private boolean isWhetherToOverwriteTheDataOfTheDay;
    /**
     * Set to the first option by createInspection, then by openJIANYANJL or refreshResult, or
     * fixed at 1 when the conclusion row is hidden. onSucess routes on the values 0 and 4.
     */
    private static int validity;//检验结果
    private boolean allowToDeliveryWhenUnqualified;
    /**
     * From the ENTRYSTATE extra and sent unchanged as householdEntryState.
     */
    private int entryState;
    /**
     * setContent creates a new one for each group, so after the build it belongs to the last
     * group.
     */
    private SecurityTools securityTools;
    private List<TextView> tv_states;
    private List<URLConfigBean.HouseholdInspection.InspectionResult> inspectionResultList;
    private ListDialog listDialog;
    /**
     * Company code, worker code and the current date in yyyyMMdd form joined together. The
     * inspector signature URL is stored under this key, so a signature uploaded earlier the same
     * day is reused.
     */
    public static String fileName;
    private String barcode;
    /**
     * Cylinder codes in the order they were added. The add paths reject duplicates, and the list
     * is replaced whole when the delete screen returns.
     */
    private ArrayList<String> barcodeList = new ArrayList<>();
    private String inspectorId = "";
    /**
     * Target file of the current rectification photo. It is set before the camera starts and read
     * again in onActivityResult.
     */
    String filePath = "";
    String picturePath = "";
    /**
     * Maps a 1-based group number to the keys of that group's check items. The checks loop from 1
     * to size(), so numbers must run from 1 without gaps, as setContent assigns them.
     */
    private Map<Integer, List<String>> groupViewIndex;
    /**
     * Group names in build order, so titleList.get(i - 1) is the title of group number i.
     */
    private List<String> titleList;
    /**
     * State of the rectification-slip section: whether a slip was issued, its uploaded image URL
     * and its typed number.
     */
    private boolean isRectification = false;
    private String rectification_img_url = "";
    private String zgd_bh = "";
    private RelativeLayout rl_zgd;
    private ImageView iv_zgd;
    /**
     * When true, every group starts expanded and opening one group does not collapse the others.
     */
    private boolean needToDisplayAllTheInspectionItems = false;
    /**
     * Tells uploadHelperCallBack what the last upload was: 1 is the rectification image, 2 the
     * inspection photos, 3 the customer signature and 4 the inspector signature. Only one purpose
     * is held at a time.
     */
    private int flag = 0;

    /**
     * startScan picks the scanning route by comparing this model string.
     */
    String mtype = Build.MODEL;    // 获取当前版本的型号
    // 扫描枪
    BaseScan scanner = null;
    /**
     * Set to 1 by initScanner; afterScanAction closes the scanner on the first read and sets it
     * back to 0.
     */
    private int scan_flag = 0;
    TipSound sound;
    MediaPlayer player;
    Vibrator vibrator;

    /**
     * The serial scanner delivers each read here, and the read is trimmed before it is handled.
     */
    ScanCallBackListener scanCallBack = new ScanCallBackListener() {

        @Override
        public void RevDataOn(final String data1) {
            afterScanAction(data1.trim());
        }
    };

    /**
     * Request codes for the photo-capture result and for the same-day inspection query.
     */
    private static final int CAMERA_WITH_DATA = 7000;
    private static final int CHECK_SECURITY = 8000;

    /**
     * Registered with the device service under Scanner in registerCallbackAndInitScan; it receives
     * raw scan bytes.
     */
    ICallBack.Stub mCallback = new ICallBack.Stub() {
        @Override
        public void onReturnValue(byte[] buffer, int size) throws RemoteException {
            // Turns the first size bytes into text with the platform charset; the code is
            // everything before the first brace, so "123{...}" gives "123".
            String message = new String(buffer, 0, size);
            final String code = message.substring(0, message.indexOf("{"));
            // 震动效果
            if ("".equals(code)) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            }
            // Binder callbacks run on a binder thread, so the view work is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("codecjq", code);
                    if (code == null || StringUtil.trimString(code).length() <= 0) {
                        errSound();
                    } else {
                        addBarCode(code);
                    }
                }
            });
            sendMessage(23, android.R.attr.text);
        }
    };


    /**
     * Callback of UploadImage. On success it stores the returned URLs and submits the record. A
     * null list only hides the loading dialog.
     */
    UploadImage.CallBack uploadCallBack = new UploadImage.CallBack() {
        @Override
        public void onUploaded(final List<String> urls) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    if (urls != null) {
                        ToastUtil.showErr("上传图片成功");
                        uploadPictures = new ArrayList<>();
                        uploadPictures.addAll(urls);
                        postData();
                    }
                }
            });
        }

        @Override
        public void onUploadError(Object msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };

    /**
     * Callback of UploadHelper. It branches on flag, and each branch uses the returned URLs only
     * when the list is non-empty.
     */
    UploadHelper.CallBack uploadHelperCallBack = new UploadHelper.CallBack() {
        @Override
        public void onUploaded(final List<String> urls) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    // Rectification photo: shows a thumbnail of the first URL; getPostInfo sends
                    // the URL only if the rectification box is checked.
                    if (flag == 1) {
                        if (urls.size() > 0) {
                            rectification_img_url = urls.get(0);
                            rl_zgd.setVisibility(View.VISIBLE);
                            Picasso.get().load(rectification_img_url).into(iv_zgd);
                        }
                    } else if (flag == 2) {
                        // Inspection photos: replaces the URL list and then submits the whole
                        // record.
                        if (urls.size() > 0) {
                            ToastUtil.showErr("上传图片成功");
                            uploadPictures = new ArrayList<>();
                            uploadPictures.addAll(urls);
                            postData();
                        }
                    } else if (flag == 3) {
                        // Customer signature. signBtn is the button tapped last in createSignAdd,
                        // so its label is the one changed.
                        if (urls.size() > 0) {
                            mImagePath = urls.get(0);
                            signBtn.setText("已签名");
                        }
                    } else if (flag == 4) {
                        // Inspector signature: saved under today's fileName so onCreate can load
                        // it for later inspections on the same day.
                        if (urls.size() > 0) {
                            userImagePath = urls.get(0);
                            Map<String, String> signData = new HashMap<>();
                            signData.put(fileName, userImagePath);
                            SPForHBUtil.getInstance().putSignData(signData);
                            signBtn.setText("已签名");
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadError(Object msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };

    /**
     * Called after a conclusion is picked and again in onDestroy, so the dialog does not outlive
     * the activity.
     */
    private void closeListDialog() {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
    }

    private void closePhotoPickerDialog() {
        if (photoPickerDialog != null && photoPickerDialog.isShowing())
            photoPickerDialog.dismiss();
    }

    /**
     * Preferences are read before the layout is set. initData must run before getData because the
     * server replies use the maps and the submit button that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isWhetherToOverwriteTheDataOfTheDay = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ISWHETHERTOOVERWRITETHEDATAOFTHEDAY);
        allowToDeliveryWhenUnqualified = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_DELIVERY_WHEN_UNQUALIFIED);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        fileName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE) + SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE) + simpleDateFormat.format(Calendar.getInstance().getTime()) + "";
        userImagePath = SPForHBUtil.getInstance().getSignData(fileName);
        isSecurity = getIntent().getIntExtra("isSecurity", 0);
        uploadImage = new UploadImage(SecurityActivity.this, uploadCallBack);
        uploadHelper = new UploadHelper(SecurityActivity.this, uploadHelperCallBack);
        uploadPictures = new ArrayList<>();
        entryState = getIntent().getIntExtra("ENTRYSTATE", 0);
        enableValidity = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_VALIDITY);
        companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        needToDisplayAllTheInspectionItems = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.NEED_DISPLAY_INSPECTION_ITEMS);
        securityBiz = new SecurityBiz(SecurityActivity.this, SecurityActivity.this);
        // Conclusion options set by the server and cached in preferences; each entry gives a label
        // (name) and a code (value).
        inspectionResultList = (List<URLConfigBean.HouseholdInspection.InspectionResult>) PreferencesUtils.getBean(SecurityActivity.this, SPForHBUtil.HB_INS_RESULT);
        if (inspectionResultList != null && inspectionResultList.size() > 0) {
            validitys = new String[inspectionResultList.size()];
            validitysTag = new Integer[inspectionResultList.size()];
            for (int i = 0; i < inspectionResultList.size(); i++) {
                validitys[i] = inspectionResultList.get(i).getName();
                validitysTag[i] = inspectionResultList.get(i).getValue();
            }
        } else {
            // Fallback options when none are cached. When the first four characters of companyId
            // are "4502" there are two options coded 1 and 0, otherwise three coded 1, 0 and 2.
            // This assumes companyId has at least four characters.
            if ("4502".equals(companyId.substring(0, 4))) {
                validitys = new String[]{"合格", "不合格,需复检"};
                validitysTag = new Integer[]{1, 0};
            } else {
                validitys = new String[]{"合格", "不合格", "需复检"};
                validitysTag = new Integer[]{1, 0, 2};
            }
        }
        // Must come before any findViewById call below.
        setContentView(R.layout.activity_security);
        titleList = new ArrayList<>();
        inspectorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID);
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        isCustomerSign = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_CUSTOMER_SIGN, 0);
        InspectorSign = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_INSPECTOR_SIGN, 0);

        CustomerId = getIntent().getStringExtra("CustomerId");
        CustomerName = getIntent().getStringExtra("CustomerName");
        // Defaults to -1 when the extra is absent. Then no template type matches in setContent, so
        // the first template is used, and 0 is sent as isResident.
        isResident = getIntent().getIntExtra("IsResident", -1);

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        tv_title = (TextView) findViewById(R.id.tv_title_name);
        tv_title.setText(CustomerName);
        enterSecurity = new EnterSecurity();
        // New static lists for each instance; see the field comment.
        operateIdList = new ArrayList<>();
        checkItemIdList = new ArrayList<>();

        initData();
        getData();
    }

    /**
     * Creates the shared maps and lists and wires the submit button; setContent and the checks
     * rely on these existing.
     */
    private void initData() {
        checkBoxMap = new HashMap<>();
        textViewCorrectMap = new HashMap<>();
        postData = new HashMap<>();
        titleMap = new HashMap<>();
        isOpenMap = new HashMap<>();
        groupViewIndex = new HashMap<>();
        tv_states = new ArrayList<>();
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        isPostPicture = false;
        btn_submit.setOnClickListener(this);
    }

    /**
     * Creates the serial scanner only when the model matches, powers it and leaves scanning closed
     * until scan() is called. startScan calls this lazily on first use.
     */
    private void initScanner() {
        sound = new TipSound(this, R.raw.scan);
        scan_flag = 1;
        // 扫描枪
        String Serialport = Act_Login.devInfo.getScannerSerialport();
        int baudrate = Act_Login.devInfo.getScannerBaudrate();
        if (mtype.equalsIgnoreCase("ww808_emmc")) {
            // 扫描枪
            scanner = new BaseScan(Serialport, baudrate);
            // 扫描枪
            scanner.setBack(scanCallBack);
            // 扫描枪
            scanner.openPower();
            // 扫描枪
            scanner.closeScan();

        }
        player = MediaPlayer.create(getApplicationContext(), R.raw.scan);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Plays the tip sound and closes the serial scanner after the first read. On the UI thread it
     * rejects empty codes with the error sound and duplicates with a toast, then appends new
     * codes. Scanning "A" twice adds it once and shows the duplicate toast the second time.
     */
    private void afterScanAction(String data) {
        TipSound.play();
        if (scan_flag == 1) {
            scanner.closeScan();
            scan_flag = 0;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String code = data;
                LogUtils.e("codecjq", code);
                if (code == null || StringUtil.trimString(code).length() <= 0) {
                    errSound();
                } else {
                    if (!barcodeList.contains(code)) {
                        barcodeList.add(code);
                        addBarCode(code);
                    } else {
                        ToastUtil.showErr("条码重复");
                    }
                }
            }
        });
    }

    /**
     * Vibrates for 2000 ms.
     */
    private void onVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.hasVibrator();
        vibrator.vibrate(2000l);
    }

    /**
     * 错误提示音
     */
    private void errSound() {
        try {
            onVibrate();
            for (int i = 0; i < 3; i++) {
                TipSound.playScanSound(this);
                Thread.sleep(100);
                TipSound.onCompletion1();
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Called once the device service is bound. It registers mCallback for scanner data and opens
     * the scan module; remote errors are only printed.
     */
    private void registerCallbackAndInitScan() {
        try {
            mIzkcService.setModuleFlag(4);
            mIzkcService.registerCallBack("Scanner", mCallback);
            mIzkcService.openScan(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {

            case 17:
                Toast.makeText(SecurityActivity.this, "服务绑定成功", Toast.LENGTH_SHORT).show();
                mIzkcService = (IZKCService) msg.obj;
                registerCallbackAndInitScan();
                break;

            case 18:
                Toast.makeText(SecurityActivity.this, "服务绑定失败", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Keeps the latest code and redraws the barcode label from barcodeList.
     */
    private void addBarCode(String code) {
        barcode = code;
        setBarCode();
    }

    /**
     * Builds the label from barcodeList, with a prefix and then each code followed by a comma, so
     * ["A","B"] shows the prefix then "A,B,". An empty list shows the tap-to-edit hint.
     */
    private void setBarCode() {
        StringBuffer sb = new StringBuffer();
        if (barcodeList != null && barcodeList.size() > 0) {
            sb.append("气瓶条码:");
            for (String codeItem : barcodeList) {
                sb.append(codeItem);
                sb.append(",");
            }
            tv_barcodes.setText(sb.toString());
        } else {
            tv_barcodes.setText("气瓶条码: 点击输入或删除条码");
        }
    }

    /**
     * Hides the button when the group has no operate items. Callers pass a 1-based group number,
     * so checkISDO(true, index + 1) checks groups 1 through index; for group 3, groups 1, 2 and 3
     * each need at least one answer before the dialog opens.
     */
    private void AddOperateManageButton(Security.Groups groups, Button btn_operate, final int index) {
        final List<OperateManage> list = groups.getOperateManage();
        if (list == null || list.size() <= 0) {
            btn_operate.setVisibility(View.GONE);
            return;
        } else {
            btn_operate.setVisibility(View.VISIBLE);
        }
        btn_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isOk = checkISDO(true, index + 1);
                if (!isOk) {
                    return;
                }
                // The dialog gets the shared maps and writes its choices straight into postData.
                OperateManageDialog operateManageDialog = new OperateManageDialog(SecurityActivity.this, groups, postData, checkBoxMap, textViewCorrectMap);
                operateManageDialog.show();
            }
        });

    }

    /**
     * Puts each operate item's non-empty default list into postData, so the defaults are sent even
     * if the dialog is never opened.
     */
    private void setOperateManageDefaultValue(Security.Groups groups) {
        if (groups.getOperateManage() == null) {
            return;
        }
        for (OperateManage operateManage : groups.getOperateManage()) {
            List<String> defaultValue = new ArrayList<>();
            if (operateManage.getDefaultValue() != null && operateManage.getDefaultValue().size() > 0) {
                defaultValue.addAll(operateManage.getDefaultValue());
            }
            if (defaultValue.size() > 0) {
                setResultData(operateManage.getKey(), defaultValue);
            }
        }
    }

    /**
     * Appends the key to its group's list, creating the list on first use.
     */
    private void addIndexMap(String key, int index) {
        List<String> indexList = groupViewIndex.get(index);
        if (indexList == null) indexList = new ArrayList<>();
        indexList.add(key);
        groupViewIndex.put(index, indexList);
    }

    /**
     * Chooses a template, then builds one section per group, with a header when the group has a
     * title and a row per check item. The fixed sections follow in this order: conclusion,
     * barcodes, rectification, remark, photos, customer signature, inspector signature. An empty
     * or null list builds nothing.
     */
    private void setContent(List<Security> securityItem) {
        if (securityItem == null || securityItem.size() <= 0)
            return;
        int itemTag = 0;
        int length = securityItem.size();
        // With more than one template, the first whose templateType equals isResident is chosen,
        // otherwise index 0. For isResident 2 and types [1, 2], index 1 is used.
        if (length > 1) {
            for (int i = 0; i < securityItem.size(); i++) {
                if (isResident == securityItem.get(i).getTemplateType()) {
                    itemTag = i;
                    break;
                }
            }
        }
        enterSecurity.setVersion(securityItem.get(itemTag).getTemplateVersion());
        isForceOrder = securityItem.get(itemTag).isForceOrder();
        autoDeduceResult = securityItem.get(itemTag).isAutoDeduceResult();
        if (autoDeduceResult) {
            deduceDetailList = securityItem.get(itemTag).getDeduceDetails();
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int i = 0;
        // i counts groups from 1; the same number keys groupViewIndex and, minus one, titleList.
        for (Security.Groups groups : securityItem.get(itemTag).getGroups()) {
            i++;
            // A SecurityTools bound to this group, so the controls created below write into the
            // shared maps.
            securityTools = new SecurityTools(this, textViewCorrectMap, postData, checkBoxMap, groups);
            setOperateManageDefaultValue(groups);
            LinearLayout layout_item = null;
            final String title = groups.getGroupName();
            titleList.add(title);
            final int finalI = i;
            // A group with a key gets a seeded entry so its on/off state is sent even if
            // untouched: [optionDefault] when it has an option, otherwise [true].
            if (groups.getGroupKey() != null && !groups.getGroupKey().equals("")) {
                ResultItem resultItem = new ResultItem();
                resultItem.setKey(groups.getGroupKey());
                List<Object> stringList = new ArrayList<>();
                if (groups.isHasOption()) {
                    stringList.add(groups.isOptionDefault());
                } else {
                    stringList.add(true);
                }
                resultItem.setValue(stringList);
                postData.put(groups.getGroupKey(), resultItem);
            }
            // A titled group gets a collapsible header; an untitled group has no header, no
            // titleMap or isOpenMap entry, and its items go straight into the outer layout.
            if (!TextUtils.isEmpty(title)) {
                View view_title = LayoutInflater.from(this).inflate(R.layout.security_title_layout, null);
                final TextView tv_title = (TextView) view_title.findViewById(R.id.tv_title);
                final CheckBox cb = (CheckBox) view_title.findViewById(R.id.cb);
                cb.setChecked(groups.isOptionDefault());
                Button btn_operate = (Button) view_title.findViewById(R.id.btn_operate);
                tv_title.setText(title);
                AddOperateManageButton(groups, btn_operate, i);
                layout.addView(view_title);
                layout_item = (LinearLayout) view_title.findViewById(R.id.layout_item);
                final LinearLayout finalLayout_item = layout_item;

                if (groups.isHasOption()) {
                    cb.setVisibility(View.VISIBLE);
                } else {
                    cb.setVisibility(View.GONE);
                }
                // isCanOpen is fixed when the listener is registered: an optional group can only
                // be expanded when its default is on. The checkbox handler re-registers the
                // listener with the current checked state.
                if (groups.isHasOption()) {
                    openCloseClick(view_title, title, i, groups.isOptionDefault());
                } else {
                    openCloseClick(view_title, title, i, true);
                }
                // The checkbox re-registers the header click, writes the group's on/off value into
                // postData, and toggles the group's expansion the same way a header tap does.
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCloseClick(view_title, title, finalI, cb.isChecked());
                        ResultItem resultItem = new ResultItem();
                        resultItem.setKey(groups.getGroupKey());
                        List<Object> stringList = new ArrayList<>();
                        if (groups.isHasOption()) {
                            stringList.add(cb.isChecked());
                        } else {
                            stringList.add(true);
                        }
                        resultItem.setValue(stringList);
                        postData.put(groups.getGroupKey(), resultItem);
                        // Checking puts the header back in titleMap. Unchecking while the group is
                        // already collapsed stops here, so nothing is re-expanded.
                        if (cb.isChecked())
                            titleMap.put(title, view_title);
                        else {
                            if (finalLayout_item.getVisibility() == View.GONE)
                                return;
                        }

                        scrollview.scrollTo(view_title.getScrollX(), view_title.getScrollY());
                        // All arrows are reset to down before the chosen group is toggled.
                        for (TextView textView : tv_states) {
                            setTitleState(textView, false);
                        }
                        for (String key : titleMap.keySet()) {
                            View itemView = titleMap.get(key);
                            LinearLayout content_layout = (LinearLayout) itemView.findViewById(R.id.layout_item);
                            TextView tv_state = (TextView) view_title.findViewById(R.id.tv_state);
                            // In single-open mode every other group is collapsed and marked closed
                            // while this group flips; otherwise only this group flips.
                            if (!needToDisplayAllTheInspectionItems) {
                                if (!(title.equals(key))) {
                                    isOpenMap.put(key, false);
                                    content_layout.setVisibility(View.GONE);
                                    setTitleState(tv_state, isOpenMap.get(title));
                                } else {
                                    boolean isOpen = isOpenMap.get(title);
                                    isOpenMap.put(title, !isOpen);
                                    content_layout.setVisibility(isOpenMap.get(title) ? View.VISIBLE : View.GONE);
                                    setTitleState(tv_state, isOpenMap.get(title));
                                }
                            } else {
                                if ((title.equals(key))) {
                                    boolean isOpen = isOpenMap.get(title);
                                    isOpenMap.put(title, !isOpen);
                                    content_layout.setVisibility(isOpenMap.get(title) ? View.VISIBLE : View.GONE);
                                    setTitleState(tv_state, isOpenMap.get(title));
                                }
                            }
                        }
                    }
                });

                // The initial arrow, visibility and open state all follow
                // needToDisplayAllTheInspectionItems.
                final TextView tv_state = (TextView) view_title.findViewById(R.id.tv_state);
                setTitleState(tv_state, needToDisplayAllTheInspectionItems);
                tv_states.add(tv_state);
                layout_item.setVisibility(needToDisplayAllTheInspectionItems ? View.VISIBLE : View.GONE);
                isOpenMap.put(title, needToDisplayAllTheInspectionItems);
                titleMap.put(title, view_title);
            } else {
                // 无分组标题时，检查项直接加到外层布局
                layout_item = layout;
            }

            // Each check item's key is recorded under its group number before its row is inflated,
            // which is what the completeness checks read.
            for (CheckItems checkItems : groups.getCheckItems()) {
                addIndexMap(checkItems.getKey(), i);

                View view_item = LayoutInflater.from(this).inflate(R.layout.security_item_layout, null);
                View layout_1 = view_item.findViewById(R.id.layout_title);
                TextView tv_name = (TextView) view_item.findViewById(R.id.tv_title);
                // A check item with no name hides its title row and shows only the control.
                if (TextUtils.isEmpty(checkItems.getName())) {
                    layout_1.setVisibility(View.GONE);
                } else {
                    layout_1.setVisibility(View.VISIBLE);
                    tv_name.setText(checkItems.getName());
                }
                LinearLayout layout_control = (LinearLayout) view_item.findViewById(R.id.layout_control);

                // Background colour by risk level: 1 is red, 2 and 3 are two yellow shades, and
                // other levels keep the layout's own background.
                if (checkItems.getRiskLevel() == 1) {
                    layout_control.setBackgroundColor(getResources().getColor(R.color.level_red));
                } else if (checkItems.getRiskLevel() == 2) {
                    layout_control.setBackgroundColor(getResources().getColor(R.color.level_yellow2));
                } else if (checkItems.getRiskLevel() == 3) {
                    layout_control.setBackgroundColor(getResources().getColor(R.color.level_yellow));
                }
                // Control by dataType: 1 or 2 is a text field, -1 a spinner, 4 a radio group, 5
                // checkboxes (the one-choice variant when isForceOrder is set) and 3 a date picker
                // in mode 0.
                if (1 == checkItems.getDataType() || 2 == checkItems.getDataType()) {
                    layout_control.addView(securityTools.createEditText(SecurityItem.getSecurityItem(checkItems)));
                } else if (-1 == checkItems.getDataType()) {
                    layout_control.addView(securityTools.createSpinner(SecurityItem.getSecurityItem(checkItems)));
                } else if (4 == checkItems.getDataType()) {
                    layout_control.addView(securityTools.createRadioGroup(SecurityItem.getSecurityItem(checkItems)));
                } else if (5 == checkItems.getDataType()) {
                    // The checkbox builders add their views to layout_control themselves, so there
                    // is no addView here.
                    if (isForceOrder)
                        securityTools.createCheckBoxByOnlyOne(SecurityItem.getSecurityItem(checkItems), layout_control);
                    else
                        securityTools.createCheckBox(SecurityItem.getSecurityItem(checkItems), layout_control);
                } else if (3 == checkItems.getDataType()) {
                    layout_control.addView(securityTools.createDate(SecurityItem.getSecurityItem(checkItems), 0));
                } else if (-1 == checkItems.getDataType()) {
                    layout_control.addView(securityTools.createDate(SecurityItem.getSecurityItem(checkItems), 1));
                } else if (-1 == checkItems.getDataType()) {
                    layout_control.addView(securityTools.createDate(SecurityItem.getSecurityItem(checkItems), 2));
                }
                // Corrective-action text starts hidden and is registered under the item key in
                // textViewCorrectMap, so other code can show it.
                if (!TextUtils.isEmpty(checkItems.getCorrectiveAction()))
                    layout_control.addView(createCorrective(checkItems));
                // Items with a memo get a free-text field whose text is kept as the ResultItem
                // memo.
                if (checkItems.isHasMemo())
                    layout_control.addView(createMemo(checkItems));
                layout_item.addView(view_item);
            }
        }
        layout_content.addView(layout);
        if (enableValidity) {
            layout_content.addView(createInspection());
        } else {
            // With the conclusion row hidden, every record is sent as validity 1.
            validity = 1;
        }

        layout_content.addView(createBarcodeAdd());//添加气瓶条码

        // The rectification section is shown unless the preference is set false; the default is
        // true.
        boolean enableRectification = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_RECTIFICATION, true);
        if (enableRectification) {
            layout_content.addView(createRectification());//添加整改单图片
        }

        layout_content.addView(createRemark());//添加备注
        layout_content.addView(createPictureAdd());//添加照片
        layout_content.addView(createSignAdd("客户签名:", CUSTOMER_SIGN_ACTIVITY_TAG));//添加客户签名
        layout_content.addView(createSignAdd("操作工签名:", USER_SIGN_ACTIVITY_TAG));//添加操作用户签名

    }

    /**
     * Writes the memo into postData on each text change. If the key has no entry yet, one is
     * created with only a memo and no value, which isEmpty still counts as empty.
     */
    private EditText createMemo(final CheckItems checkItems) {
        EditText editText = new EditText(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 0);
        editText.setLayoutParams(params);
        editText.setHint("备注");
        editText.setBackgroundResource(R.drawable.input_text_normal_style);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setResultMemoData(checkItems.getKey(), charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return editText;
    }

    /**
     * Hidden text holding the item's corrective action, registered under the item key.
     */
    private TextView createCorrective(CheckItems checkItems) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 0);
        textView.setText(checkItems.getCorrectiveAction());
        textView.setLayoutParams(params);
        textView.setVisibility(View.GONE);
        textViewCorrectMap.put(checkItems.getKey(), textView);
        return textView;
    }

    /**
     * Radio-button form of the conclusion picker. The first option starts checked and sets
     * validity from its tag.
     */
    private View createInspection2() {
        View view = LayoutInflater.from(this).inflate(R.layout.security_item_layout, null);
        LinearLayout layout_control = (LinearLayout) view.findViewById(R.id.layout_control);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_title);
        tv_name.setText("检验结论");
        RadioGroup radioGroup = new RadioGroup(SecurityActivity.this);
        for (int i = 0; i < validitys.length; i++) {
            RadioButton radioButton = new RadioButton(SecurityActivity.this);
            radioButton.setText(validitys[i]);
            radioButton.setTag(validitysTag[i]);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 20, 0, 0);
            radioButton.setLayoutParams(params);
            radioGroup.addView(radioButton);
            radioButton.setButtonDrawable(R.drawable.checkbox_bg);
            if (i == 0) {
                radioButton.setChecked(true);
                validity = Integer.parseInt(radioButton.getTag().toString());
            }
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Finds the checked button and takes its tag as the new validity.
                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(j);
                    if (radioButton.isChecked()) {
                        validity = Integer.parseInt(radioButton.getTag().toString());
                        break;
                    }
                }
            }
        });
        layout_control.addView(radioGroup);
        return view;
    }

    /**
     * Conclusion row showing the chosen label. It starts on the first option. Tapping opens the
     * picker only when autoDeduceResult is false; otherwise refreshResult sets the text.
     */
    private View createInspection() {
        View view = LayoutInflater.from(this).inflate(R.layout.security_item_layout2, null);
        tv_jg = (TextView) view.findViewById(R.id.tv_jg);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_title);
        LinearLayout layout_control = (LinearLayout) view.findViewById(R.id.layout_c);
        tv_name.setText("检验结论");
        if (validitys != null && validitys.length > 0) {
            tv_jg.setText(validitys[0]);
            validity = validitysTag[0];
        }
        final List<String> list = new ArrayList<>();
        for (String str : validitys) {
            list.add(str);
        }
        layout_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!autoDeduceResult)
                    openJIANYANJL(tv_jg, list);
            }
        });
        return view;
    }

    /**
     * The chosen position indexes both parallel arrays, so label and code stay matched.
     */
    private void openJIANYANJL(final TextView tv_jg, List<String> list) {
        listDialog = new ListDialog(this, list);
        listDialog.setSelectItemListener(new ListDialog.SelectItemListener() {
            @Override
            public void onSelectListener(int position) {
                tv_jg.setText(validitys[position]);
                validity = validitysTag[position];
                closeListDialog();
            }
        });
        listDialog.show();
    }

    /**
     * Marks photos as expected and wires the photo grid to uploadPictures. The count checked on
     * submit comes from the K_IMG1..7 URL preference entries, not from this adapter.
     */
    private View createPictureAdd() {
        isPostPicture = true;
        View view = LayoutInflater.from(this).inflate(R.layout.item_security_picture_add2, null);
        Button take_phone_imgbut = (Button) view.findViewById(R.id.take_phone_imgbut);
        ScrollGridView gv_photo = (ScrollGridView) view.findViewById(R.id.gv_photo);
        photoAdapter = new PhotoAdapter2(this, uploadPictures, callBack);
        gv_photo.setAdapter(photoAdapter);
        take_phone_imgbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecurityActivity.this, PhotoActivity.class);
                intent.putExtra("isResident", isResident);
                intent.putExtra("isSecurityCheck", true);
                startActivity(intent);
            }
        });
        return view;
    }


    /**
     * delete removes by position from uploadPictures and refreshes the grid; info opens a
     * full-screen viewer for one image.
     */
    PhotoAdapter2.CallBack callBack = new PhotoAdapter2.CallBack() {
        @Override
        public void delete(int position) {
            uploadPictures.remove(position);
            photoAdapter.notifyDataSetChanged();
        }

        @Override
        public void info(String path) {
            Intent intent = new Intent(SecurityActivity.this, PhotoTouchActivity.class);
            intent.putExtra("image", path);
            startActivity(intent);
        }
    };

    /**
     * Builds the rectification section. Checking the box shows the photo and number inputs;
     * unchecking hides them and clears the number. A tap on the thumbnail opens a viewer, the
     * delete icon clears the URL, and the camera button takes a photo that is uploaded with flag
     * 1.
     */
    private View createRectification() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_security_rectification_add, null);
        Button take_phone = (Button) view.findViewById(R.id.take_phone);
        CheckBox cb_rectification = (CheckBox) view.findViewById(R.id.cb_rectification);
        rl_zgd = (RelativeLayout) view.findViewById(R.id.rl_zgd);
        iv_zgd = (ImageView) view.findViewById(R.id.iv_zgd);
        ImageView iv_del = (ImageView) view.findViewById(R.id.iv_del);
        final LinearLayout take_rectification_liner = (LinearLayout) view.findViewById(R.id.take_rectification_liner);
        final LinearLayout take_rectification_bh_liner = (LinearLayout) view.findViewById(R.id.take_rectification_bh_liner);
        final EditText et_zgd_bh = (EditText) view.findViewById(R.id.et_zgd_bh);
        cb_rectification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isRectification = true;
                    take_rectification_liner.setVisibility(View.VISIBLE);
                    take_rectification_bh_liner.setVisibility(View.VISIBLE);
                } else {
                    isRectification = false;
                    take_rectification_liner.setVisibility(View.GONE);
                    take_rectification_bh_liner.setVisibility(View.GONE);
                    // Clearing the text fires the watcher below, which sets zgd_bh back to empty.
                    et_zgd_bh.setText("");
                }
            }
        });
        et_zgd_bh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                zgd_bh = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        iv_zgd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecurityActivity.this, PhotoTouchActivityNew.class);
                intent.putExtra("image", rectification_img_url);
                startActivity(intent);
            }
        });
        // Clears the stored URL and hides the thumbnail; a new photo can then replace it.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rectification_img_url = "";
                rl_zgd.setVisibility(View.GONE);
            }
        });
        // Names the file after the current time to the second in the external storage root and
        // passes its file Uri as the capture output extra, so the camera writes to filePath.
        take_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", Uri.fromFile(new File(filePath)));
                startActivityForResult(intent, CAMERA);
            }
        });
        return view;
    }

    /**
     * The remark field read by getPostInfo; it must exist before submit.
     */
    private View createRemark() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_security_remark_add, null);
        edit_remark = (EditText) view.findViewById(R.id.et_remark);
        return view;
    }

    /**
     * Tapping the label opens the delete screen with the current codes (request 4613, read back as
     * codes_list when the result is 1210); the icon starts a scan.
     */
    private View createBarcodeAdd() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_security_barcode_add, null);
        tv_barcodes = (TextView) view.findViewById(R.id.tv_barcodes);
        ImageView im_er_wei_ma_send_icon = (ImageView) view.findViewById(R.id.im_er_wei_ma_send_icon);
        tv_barcodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecurityActivity.this, Act_Delete_BarCode_Security.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("codes", barcodeList);
                bundle.putString("number", "");
                bundle.putInt("orderType", 0);
                bundle.putInt("barCodeType", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4613);
            }
        });
        im_er_wei_ma_send_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScan();
            }
        });
        return view;
    }

    /**
     * Remembers which button was tapped in signBtn so the upload callback relabels the right one.
     * Only the inspector button can start as signed, when a same-day URL was loaded.
     */
    private View createSignAdd(String title, final int requestCode) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_sign_add, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final Button btn_sign = (Button) view.findViewById(R.id.btn_sign);
        tv_title.setText(title);
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signBtn = btn_sign;
                toSignActivity(requestCode);
            }
        });
        if (!TextUtils.isEmpty(userImagePath) && USER_SIGN_ACTIVITY_TAG == requestCode) {
            btn_sign.setText("已签名");
        }
        return view;
    }


    /**
     * Used only when isForceOrder is set: each group numbered from 1 to index - 1 needs at least
     * one key with a value in postData. With index 3, groups 1 and 2 are checked, and a group
     * whose keys are all empty makes the result false.
     */
    private boolean checkISDO(boolean isOpen, int index) {
        boolean isOk = true;
        if (!isForceOrder)
            return true;
        if (index >= 1) {
            for (int i = 1; i < index; i++) {
                List<String> indexList = groupViewIndex.get(i);
                boolean is_all = false;
                for (String str : indexList) {
                    boolean is_ok = isEmpty(str);
                    if (!is_ok) {
                        is_all = true;
                    }
                }
                if (!is_all) {
                    isOk = false;
                    break;
                }
            }
        }
        return isOk;
    }

    /**
     * Stricter test: the first value must be a non-empty String. Any exception counts as empty, so
     * [""] is empty and a Boolean first value such as [true], which fails the String cast, is also
     * empty.
     */
    private boolean isEmpty2(String key) {
        try {
            if (postData == null) {
                return true;
            }
            if (postData.get(key) == null || postData.get(key).getValue() == null || ((List) postData.get(key).getValue()).size() < 1 || ((String) ((List) postData.get(key).getValue()).get(0)).equals("")) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * Only checks that an entry exists with a non-empty value list; [""] counts as filled.
     */
    private boolean isEmpty(String key) {
        if (postData == null) {
            return true;
        }
        if (postData.get(key) == null || postData.get(key).getValue() == null || ((List) postData.get(key).getValue()).size() < 1) {
            return true;
        }
        return false;
    }

    /**
     * Registers the header tap. isCanOpen is captured when this runs, and index is the 1-based
     * group number passed to checkISDO, so opening group 3 under forced order needs groups 1 and 2
     * answered.
     */
    private void openCloseClick(View view_title, final String title, final int index, final boolean isCanOpen) {
        RelativeLayout layout_title = (RelativeLayout) view_title.findViewById(R.id.layout_title);
        layout_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCanOpen)
                    return;
                boolean isOk = checkISDO(false, index);
                if (!isOk)
                    return;
                if (!needToDisplayAllTheInspectionItems) {
                    for (TextView textView : tv_states) {
                        setTitleState(textView, false);
                    }
                }
                for (String key : titleMap.keySet()) {
                    View itemView = titleMap.get(key);
                    LinearLayout content_layout = (LinearLayout) itemView.findViewById(R.id.layout_item);
                    TextView tv_state = (TextView) view_title.findViewById(R.id.tv_state);
                    if (!needToDisplayAllTheInspectionItems) {
                        if (!(title.equals(key))) {
                            isOpenMap.put(key, false);
                            content_layout.setVisibility(View.GONE);
                            setTitleState(tv_state, isOpenMap.get(title));
                        } else {
                            boolean isOpen = isOpenMap.get(title);
                            isOpenMap.put(title, !isOpen);
                            content_layout.setVisibility(isOpenMap.get(title) ? View.VISIBLE : View.GONE);
                            setTitleState(tv_state, isOpenMap.get(title));
                        }
                    } else {
                        if ((title.equals(key))) {
                            boolean isOpen = isOpenMap.get(title);
                            isOpenMap.put(title, !isOpen);
                            content_layout.setVisibility(isOpenMap.get(title) ? View.VISIBLE : View.GONE);
                            setTitleState(tv_state, isOpenMap.get(title));
                        }
                    }

                }
            }
        });
    }

    /**
     * Up arrow for an expanded group, down arrow for a collapsed one.
     */
    private void setTitleState(TextView textView, boolean isOpen) {
        textView.setText(isOpen ? "▲" : "▼");
    }


    /**
     * Submit runs these checks in order: double-tap guard, full completeness when the conclusion
     * is derived, forced-order completeness, photo count and signatures. Any failure returns
     * without uploading. The last step is either the same-day query or the upload.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                if (autoDeduceResult) {
                    if (!checkData()) {
                        return;
                    }
                }
                if (!checkISDO2()) {
                    return;
                }
                if (!checkUploadPictureNum()) {
                    return;
                }

                if (!isSign()) {
                    return;
                }
                if (isWhetherToOverwriteTheDataOfTheDay) {
                    checkCustomerSecurity();
                } else
                    upload();
                break;
        }
    }

    /**
     * Entry point of the submit chain: uploadPicture gathers URLs and then calls postData.
     */
    private void upload() {
        uploadPicture();
    }

    /**
     * Replaces the value and keeps any memo already on the item.
     */
    private void setResultData(String key, Object value) {
        ResultItem resultItem = postData.get(key);
        if (resultItem == null) {
            resultItem = new ResultItem();
            resultItem.setKey(key);
        }
        resultItem.setValue(value);
        postData.put(key, resultItem);
    }

    /**
     * Replaces the memo and keeps any value already on the item.
     */
    private void setResultMemoData(String key, String value) {
        ResultItem resultItem = postData.get(key);
        if (resultItem == null) {
            resultItem = new ResultItem();
            resultItem.setKey(key);
        }
        resultItem.setMemo(value);
        postData.put(key, resultItem);
    }

    /**
     * Counts the non-empty K_IMG1..7 URL entries. If both per-type minimums are 0 the general
     * minimum applies; otherwise the resident minimum applies to RESIDENT and the non-resident
     * minimum to every other value. With resident 3, non-resident 0 and isResident 2, the minimum
     * is 0, so the check passes.
     */
    private boolean checkUploadPictureNum() {
        int uploadRecommendPictureNum = SPForHBUtil.getInstance().getInt(SPForHBUtil.UPLOADIMGCOUNT, 0);
        int uploadCountResident = SPForHBUtil.getInstance().getInt(SPForHBUtil.UPLOADIMGCOUNT_RESIDENT, 0);
        int uploadCountNonResident = SPForHBUtil.getInstance().getInt(SPForHBUtil.UPLOADIMGCOUNT_NONRESIDENT, 0);
        int realUploadPictureNum = 0;
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1_URL))) {
            realUploadPictureNum += 1;
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2_URL))) {
            realUploadPictureNum += 1;
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3_URL))) {
            realUploadPictureNum += 1;
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4_URL))) {
            realUploadPictureNum += 1;
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5_URL))) {
            realUploadPictureNum += 1;
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6_URL))) {
            realUploadPictureNum += 1;
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7_URL))) {
            realUploadPictureNum += 1;
        }
        if (uploadCountResident == 0 && uploadCountNonResident == 0) {
            if (isPostPicture && realUploadPictureNum < uploadRecommendPictureNum) {
                Toast.makeText(this, "至少上传" + uploadRecommendPictureNum + "张照片", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if (isResident == RESIDENT) {
                if (isPostPicture && realUploadPictureNum < uploadCountResident) {
                    Toast.makeText(this, "至少上传" + uploadCountResident + "张照片", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                if (isPostPicture && realUploadPictureNum < uploadCountNonResident) {
                    Toast.makeText(this, "至少上传" + uploadCountNonResident + "张照片", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Required signatures are checked first. Then one prompt lists the missing optional ones, for
     * example only the customer, or both joined by a separator. Showing the prompt returns false,
     * and its dialog decides whether to go on.
     */
    private boolean isSign() {
        // 2：必须签名，1：可选签名，0：不需要签名
        if (isCustomerSign == 2) {
            if (mImagePath == null || "".equals(mImagePath)) {
                ToastUtil.show("请上传客户签名", Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (InspectorSign == 2) {
            if (userImagePath == null || "".equals(userImagePath)) {
                ToastUtil.show("请上传操作人员签名", Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (isCustomerSign == 1 || InspectorSign == 1) {
            String warnMessage = "是否上传";
            boolean isWarn = false;
            // A required signature that is missing has already returned above, so only optional
            // ones can add to the prompt here.
            if (isCustomerSign != 0) {
                if (mImagePath == null || "".equals(mImagePath)) {
                    warnMessage += "客户";
                    isWarn = true;
                } else {
                    warnMessage += "";
                }
            }
            if (InspectorSign != 0) {
                if (userImagePath == null || "".equals(userImagePath)) {
                    if (isWarn) {
                        warnMessage += "、";
                    }
                    warnMessage += "操作人员";
                    isWarn = true;
                }
            }
            if (isWarn) {
                warnMessage += "签名?";
                showNeedSignDialog(warnMessage);
                return false;
            }
        }
        return true;
    }

    /**
     * Yes closes the dialog so the user can sign. The neutral No calls upload() directly, going on
     * without the signature.
     */
    private void showNeedSignDialog(String warnMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(warnMessage);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                upload();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Both signatures use the same screen; the request code tells the result handler which one
     * came back.
     */
    private void toSignActivity(int requestCode) {
        Intent intent = new Intent(this, CustomerSignActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Three routes by model. The first model uses the serial scanner, created on first use, with
     * reads delivered to scanCallBack. The second asks the bound service to scan, with reads
     * delivered to mCallback. Any other model opens the camera scan screen with request code 0.
     */
    private void startScan() {
        if (mtype.equals("ww808_emmc")) {
            if (scanner == null) {
                initScanner();
            }
            scanner.scan();
        } else if (mtype.equalsIgnoreCase("msm8909")) {
            try {
                if (mIzkcService != null) {
                    mIzkcService.scan();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Intent openCameraIntent = new Intent(SecurityActivity.this,
                    MyCaptureActivity.class);
            openCameraIntent.putExtra("number", "");
            openCameraIntent.putExtra("orderType", 0);
            openCameraIntent.putExtra("barCodeType", 0);
            startActivityForResult(openCameraIntent, 0);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Dispatches by request and result code: signatures, camera scan result, edited barcode list,
     * rectification photo and inspection photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The signature screen returns a file path; the file is uploaded only if it exists.
        if (requestCode == CUSTOMER_SIGN_ACTIVITY_TAG && resultCode == CustomerSignActivity.RESPONSE) {
            if (data != null) {
                File file = new File(data.getStringExtra("sign_file_path"));
                if (file.exists()) {
                    postSignPicture(file, CUSTOMER_SIGN_ACTIVITY_TAG);
                }
            }
        } else if (requestCode == USER_SIGN_ACTIVITY_TAG && resultCode == CustomerSignActivity.RESPONSE) {
            if (data != null) {
                File file = new File(data.getStringExtra("sign_file_path"));
                if (file.exists()) {
                    postSignPicture(file, USER_SIGN_ACTIVITY_TAG);
                }
            }
        } else if (data != null && resultCode == RESULT_OK && requestCode == 0) {
            Bundle bundle = data.getExtras();
            String code = bundle.getString("result");
            LogUtils.e("codesj", code);
            if ("3202".equals(companyId.substring(0, 4))) {
                boolean isOk = BarcodeUtil.getFormatCode(code);
                if (isOk) {
                    return;
                }
            }
            if (code.contains("/")) {
                String[] str = code.split("/");
                if (str.length > 0) {
                    code = str[str.length - 1];
                }
            }
            if (code == null ||
                    StringUtil.trimString(code.trim()).length() <= 0
                    || (code.trim().length() != 10 && code.trim().length() != 8 && code.trim().length() != 12)
                    || (!isInteger(code.trim()) && !"3202".equals(companyId.substring(0, 4)))) {
                ToastUtil.showErr("条码扫码出错！");
            } else {
                if (!barcodeList.contains(code.trim())) {
                    barcodeList.add(code.trim());
                    addBarCode(code.trim());
                } else {
                    ToastUtil.showErr("条码重复");
                }
            }
        } else if (resultCode == 1210 && requestCode == 4613 && data != null) {
            // The delete screen returns the whole edited list, which replaces barcodeList.
            barcodeList = data.getStringArrayListExtra("codes_list");
            setBarCode();
        } else if (requestCode == CAMERA && resultCode == RESULT_OK) {
            flag = 1;
            DialogUtil.getInstance().loadingShow(SecurityActivity.this, "整改单提交中，请稍后...");
            List<String> filePaths = new ArrayList<>();
            filePaths.add(filePath);
            uploadHelper.uploadInspectionPic(filePaths);
        } else if (requestCode == CAMERA_WITH_DATA && resultCode == RESULT_OK) {
            DialogUtil.getInstance().loadingShow(SecurityActivity.this, "图片上传中，请稍后...");
            List<String> filePaths = new ArrayList<>();
            filePaths.add(picturePath);
            flag = 2;
            uploadHelper.uploadInspectionPic(filePaths);
        }
    }


    /**
     * 判断是否为整数
     *
     * @param str 传入的字符串
     * @return 是整数返回true, 否则返回false
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * Clears the photo preference entries and deletes img1..7.jpg so the next inspection starts
     * without photos. It also clears the static report list and releases the scanner and sound
     * player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSharedPreferencesByPicture();
        deleteFile();
        closeListDialog();
        closePhotoPickerDialog();
        securityReportBeanList.clear();
        if (scanner != null) {
            scanner.close();// 关闭扫码口
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Deletes the seven fixed photo files in the external storage root when they exist.
     */
    private void deleteFile() {
        File imgFile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img1.jpg");
        if (imgFile1.exists()) {
            imgFile1.delete();
        }
        File imgFile2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img2.jpg");
        if (imgFile2.exists()) {
            imgFile2.delete();
        }
        File imgFile3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img3.jpg");
        if (imgFile3.exists()) {
            imgFile3.delete();
        }
        File imgFile4 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img4.jpg");
        if (imgFile4.exists()) {
            imgFile4.delete();
        }
        File imgFile5 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img5.jpg");
        if (imgFile5.exists()) {
            imgFile5.delete();
        }
        File imgFile6 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img6.jpg");
        if (imgFile6.exists()) {
            imgFile6.delete();
        }
        File imgFile7 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img7.jpg");
        if (imgFile7.exists()) {
            imgFile7.delete();
        }
    }

    /**
     * Blanks the seven photo paths and their uploaded URLs in shared preferences.
     */
    private void clearSharedPreferencesByPicture() {
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG1, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG1_URL, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG2, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG2_URL, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG3, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG3_URL, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG4, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG4_URL, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG5, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG5_URL, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG6, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG6_URL, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG7, "");
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG7_URL, "");
    }

    /**
     * Fills the reused enterSecurity from postData, the two ID lists, the remark, photos,
     * barcodes, signatures, validity and rectification data. The inspection time is local time
     * formatted as yyyy-MM-dd HH:mm:ss.
     */
    private EnterSecurity getPostInfo() {
        List<String> pictures = new ArrayList<>();
        pictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1));
        pictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2));
        pictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3));
        pictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4));
        pictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5));
        pictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6));
        pictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7));
        List<ResultItem> list = new ArrayList<>();
        for (String key : postData.keySet()) {
            list.add(postData.get(key));
        }
        // Reset first because the same EnterSecurity is reused across submits. It becomes true
        // when an item's first value is the String "2" and its corrective action contains the
        // stop-gas text.
        enterSecurity.setStopGasSupply(false);
        for (int i = 0; i < list.size(); i++) {
            ResultItem item = list.get(i);
            List values = (List) item.getValue();
            if (values != null && values.size() > 0) {
                if ("2".equals(values.get(0))) {
                    if (item.getCorrectiveAction().contains("停止用气")) {
                        enterSecurity.setStopGasSupply(true);
                        break;
                    }
                }
            }
        }

        // The selected operate and check-item IDs travel as two extra items after the answers.
        ResultItem resultItem1 = new ResultItem();
        resultItem1.setKey("operateNum");
        resultItem1.setValue(operateIdList);

        ResultItem resultItem2 = new ResultItem();
        resultItem2.setKey("checkItemNum");
        resultItem2.setValue(checkItemIdList);

        list.add(resultItem1);
        list.add(resultItem2);

        enterSecurity.setRemark(edit_remark.getText().toString().trim());
        enterSecurity.setIsResident(isResident == RESIDENT ? 1 : 0);
        enterSecurity.setInspectedCorpName(CustomerName);
        enterSecurity.setImages(new ArrayList<>());
        enterSecurity.setInspectionImageUrls(uploadPictures);
        enterSecurity.setItemDetail(list);
        enterSecurity.setBarcodes(barcodeList);
        enterSecurity.setCustomerId(CustomerId);
        enterSecurity.setInspectorId(inspectorId);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        enterSecurity.setInspectionTime(simpleDateFormat.format(new Date()));
        enterSecurity.setSignatureImageUrl(mImagePath);
        enterSecurity.setInspectorSignatureImageUrl(userImagePath == null ? "" : userImagePath);
        enterSecurity.setValidity(validity);
        enterSecurity.setHouseholdEntryState(entryState);
        enterSecurity.setHasRectification(isRectification);//是否下发了整改单

        enterSecurity.setRectificationNumber(zgd_bh);//整改单编号
        // The slip image URL is sent only while the rectification box is checked; the typed number
        // is sent either way.
        if (isRectification) {
            enterSecurity.setRectificationUrl(rectification_img_url);
        } else {
            enterSecurity.setRectificationUrl("");
        }

        return enterSecurity;
    }

    /**
     * Sets flag to 3 for the customer signature or 4 for the inspector before uploading, so the
     * callback stores the URL in the right field.
     */
    private void postSignPicture(File file, int tag) {
        DialogUtil.getInstance().loadingShow(SecurityActivity.this, "签名文件提交中，请稍后...");
        List<String> filePaths = new ArrayList<>();
        filePaths.add(file.getPath());
        if (tag == CUSTOMER_SIGN_ACTIVITY_TAG) {
            flag = 3;
        } else {
            flag = 4;
        }
        uploadHelper.uploadInspectionPic(filePaths);
    }

    /**
     * For isJHY companies, customer info is fetched first and the template only after it arrives.
     * The customer ID is Base64-decoded and sent as hex, so "AQI=" decodes to bytes 01 02 and is
     * sent as "0102".
     */
    private void getData() {
        if (HttpHelper.isJHY(companyId)) {
            DialogUtil.getInstance().loadingShow(this, "查询中，请稍后...");
            String userId = toHex(Base64.decode(CustomerId, Base64.DEFAULT));
            securityBiz.getSecurityCustomerInfo(HttpHelper.url_domain, REQUEST_GET_CUSTOMER_INFO, HttpHelper.getInstance().getToken(), userId);
        } else {
            DialogUtil.getInstance().loadingShow(this, "项目生成中，请稍后...");
            securityBiz.getHouseholdInspectionTemplate(GET_INFO);
        }
    }

    /**
     * Disables submit until onSucess or onFailure enables it again, so a second tap cannot send
     * the record twice.
     */
    private void postData() {
        btn_submit.setEnabled(false);
        DialogUtil.getInstance().loadingShow(SecurityActivity.this, "检测数据提交中，请稍后...");
        securityBiz.uploadHouseholdInspectionRecord(UPLOAD_INFO, getPostInfo());
    }

    /**
     * Writes each byte as two characters, high nibble first. The >>> 4 and & 0x0f keep negative
     * bytes in range, so byte 0x37 gives "37".
     */
    public static final String toHex(byte[] buffer) {
        StringBuffer sb = new StringBuffer(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            sb.append(IOUtils.DIGITS[(buffer[i] >>> 4) & 0x0f]);
            sb.append(IOUtils.DIGITS[buffer[i] & 0x0f]);
        }
        return sb.toString();
    }


    /**
     * Static entry for other classes. An increase adds the value's string form if it is not yet
     * present; a decrease removes the first matching entry. Value 12 is stored as "12".
     */
    public static void setResultCheckItemData(Object value, boolean isIncrease) {
        if (checkItemIdList == null) {
            checkItemIdList = new ArrayList<>();
        }
        if (isIncrease) {
            boolean isNew = true;
            for (int i = 0; i < checkItemIdList.size(); i++) {
                if (checkItemIdList.get(i).equals(value.toString())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                checkItemIdList.add(value.toString());
            }
        } else {
            int index = -1;
            for (int i = 0; i < checkItemIdList.size(); i++) {
                if (checkItemIdList.get(i).equals(value.toString())) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && index < checkItemIdList.size()) {
                checkItemIdList.remove(index);
            }
        }
    }

    /**
     * Same add-once and remove-first rules as setResultCheckItemData, but for operate IDs.
     */
    public static void setResultOperateData(Object value, boolean isIncrease) {
        if (operateIdList == null) {
            operateIdList = new ArrayList<>();
        }
        if (isIncrease) {
            boolean isNew = true;
            for (int i = 0; i < operateIdList.size(); i++) {
                if (operateIdList.get(i).equals(value.toString())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                operateIdList.add(value.toString());
            }
        } else {
            int index = -1;
            for (int i = 0; i < operateIdList.size(); i++) {
                if (operateIdList.get(i).equals(value.toString())) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && index < operateIdList.size()) {
                operateIdList.remove(index);
            }
        }
    }

    /**
     * Sorts entries like "2-1" split by the regex vs. The first bubble pass orders by the integer
     * before the separator; the second swaps only neighbours with equal first parts, ordering by
     * the second integer. ["1-5", "2-1", "1-3"] becomes ["1-3", "1-5", "2-1"]. Each entry needs
     * two integer parts.
     */
    public void paixu(List<String> arr, String vs) {
        if (arr == null || arr.size() == 0)
            return;
        for (int j = 0; j < arr.size() - 1; j++) {
            for (int i = 0; i < arr.size() - j - 1; i++) {
                String str = arr.get(i).split(vs)[0];
                String str2 = arr.get(i + 1).split(vs)[0];
                int a = Integer.parseInt(str);
                int b = Integer.parseInt(str2);
                if (a > b) {
                    String temp = arr.get(i);
                    arr.set(i, arr.get(i + 1));
                    arr.set(i + 1, temp);
                }
            }
        }
        for (int j = 0; j < arr.size() - 1; j++) {
            for (int i = 0; i < arr.size() - j - 1; i++) {
                String str = arr.get(i).split(vs)[0];
                String str2 = arr.get(i + 1).split(vs)[0];
                String c = arr.get(i).split(vs)[1];
                String c2 = arr.get(i + 1).split(vs)[1];
                int a = Integer.parseInt(str);
                int b = Integer.parseInt(str2);
                if (a == b) {
                    int a2 = Integer.parseInt(c);
                    int b2 = Integer.parseInt(c2);
                    if (a2 > b2) {
                        String temp = arr.get(i);
                        arr.set(i, arr.get(i + 1));
                        arr.set(i + 1, temp);
                    }
                }
            }
        }
    }

    /**
     * Barcodes from the device scanner in BaseActivity go through the same filters as the camera
     * scan result in onActivityResult.
     */
    @Override
    public void DeviceScan(String code) {
        super.DeviceScan(code);
        if ("3202".equals(companyId.substring(0, 4))) {
            boolean isOk = BarcodeUtil.getFormatCode(code);
            if (isOk) {
                return;
            }
        }
        if (code.contains("/")) {
            String[] str = code.split("/");
            if (str.length > 0) {
                code = str[str.length - 1];
            }
        }
        if (code == null ||
                StringUtil.trimString(code.trim()).length() <= 0
                || (code.trim().length() != 10 && code.trim().length() != 8 && code.trim().length() != 12)
                || (!isInteger(code.trim()) && !"3202".equals(companyId.substring(0, 4)))) {
            ToastUtil.showErr("条码扫码出错！");
        } else {
            if (!barcodeList.contains(code.trim())) {
                barcodeList.add(code.trim());
                addBarCode(code.trim());
            } else {
                ToastUtil.showErr("条码重复");
            }
        }
    }

    /**
     * Used only when isForceOrder is set. Every group number from 1 to size() except 6 and 8 needs
     * at least one answered key. The first group that fails gets a toast naming its title and is
     * opened.
     */
    private boolean checkISDO2() {
        boolean isOk = true;
        if (isForceOrder) {
            for (int i = 1; i <= groupViewIndex.size(); i++) {
                if (i == 6 || i == 8)
                    continue;
                List<String> indexList = groupViewIndex.get(i);
                boolean is_all = false;
                for (String str : indexList) {
                    boolean is_ok = isEmpty(str);
                    if (!is_ok) {
                        is_all = true;
                    }
                }
                // Group number i matches titleList index i - 1; an untitled group has no header to
                // open.
                String titleStr = titleList.get(i - 1);
                View titleView = titleMap.get(titleStr);
                if (!is_all) {
                    isOk = false;
                    ToastUtil.showErr("请完善" + (TextUtils.isEmpty(titleStr) ? "安检" : titleStr) + "数据");
                    if (!TextUtils.isEmpty(titleStr) && titleView != null) {
                        openCloseClick2(titleView, titleStr);
                    }
                    return false;
                }
            }
        }
        return isOk;
    }

    /**
     * Used only when the conclusion is derived. Every key in every group must pass isEmpty2, and
     * the first group holding any empty key is named in a toast and opened.
     */
    private boolean checkData() {
        boolean isOk = true;
        for (int i = 1; i < groupViewIndex.size() + 1; i++) {
            boolean is_all = false;
            List<String> indexList = groupViewIndex.get(i);
            for (String str : indexList) {
                boolean is_ok = isEmpty2(str);
                if (is_ok) {
                    is_all = true;
                }
            }
            String titleStr = titleList.get(i - 1);
            View titleView = titleMap.get(titleStr);
            if (is_all) {
                isOk = false;
                ToastUtil.showErr("请完善" + (TextUtils.isEmpty(titleStr) ? "安检" : titleStr) + "数据");
                if (!TextUtils.isEmpty(titleStr) && titleView != null) {
                    openCloseClick2(titleView, titleStr);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the given group and collapses all others, whatever the display mode.
     */
    private void openCloseClick2(View view_title, final String title) {
        scrollview.scrollTo(view_title.getScrollX(), view_title.getScrollY());
        for (TextView textView : tv_states) {
            setTitleState(textView, false);
        }
        for (String key : titleMap.keySet()) {
            View itemView = titleMap.get(key);
            LinearLayout content_layout = (LinearLayout) itemView.findViewById(R.id.layout_item);
            TextView tv_state = (TextView) view_title.findViewById(R.id.tv_state);
            if (title.equals(key)) {
                boolean isOpen = isOpenMap.get(title);
                isOpenMap.put(title, true);
                content_layout.setVisibility(isOpenMap.get(title) ? View.VISIBLE : View.GONE);
                setTitleState(tv_state, isOpenMap.get(title));
            } else {
                isOpenMap.put(key, false);
                content_layout.setVisibility(View.GONE);
                setTitleState(tv_state, isOpenMap.get(title));
            }
        }
    }

    /**
     * Enables submit and hides the loading dialog first, then dispatches on the request code.
     */
    @Override
    public void onSucess(Object t, int what, long timestamp) {
        btn_submit.setEnabled(true);
        DialogUtil.getInstance().loadingHide();
        if (what == GET_INFO) {
            // For isJHY companies, the first check item of the groups named for the contact person
            // and for gas usage is pre-filled from the customer info fetched earlier; getData
            // makes sure that reply came first.
            if (HttpHelper.isJHY(companyId)) {
                List<Security> list = (List<Security>) t;
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.get(i).getGroups().size(); j++) {
                        if (list.get(i).getGroups().get(j).getGroupName().equals("负责人")) {
                            List<String> stringList = new ArrayList<>();
                            stringList.add(securityCustomerInfoBean.getLinker());
                            list.get(i).getGroups().get(j).getCheckItems().get(0).setDefaultValue(stringList);
                        }
                        if (list.get(i).getGroups().get(j).getGroupName().equals("液化气用量")) {
                            List<String> stringList = new ArrayList<>();
                            stringList.add(securityCustomerInfoBean.getLiquefiedGas());
                            list.get(i).getGroups().get(j).getCheckItems().get(0).setDefaultValue(stringList);
                        }
                    }
                }
                setContent(list);
            } else
                setContent((List<Security>) t);
        } else if (what == UPLOAD_INFO) {


            // After a successful upload with isSecurity 1, validity 0 shows the unqualified
            // dialog, which returns code 100002. Any other validity returns "合格" with code 100001.
            if (isSecurity == 1) {
                if (validity == 0) {
                    showTip2();
                } else if (validity == 4) {
                    Intent intent = getIntent();
                    intent.putExtra("result", "合格");
                    setResult(100001, intent);
                    finish();
                } else {
                    Intent intent = getIntent();
                    intent.putExtra("result", "合格");
                    setResult(100001, intent);
                    finish();
                }
            } else {
                // For which 5, the delivery screen opens directly when delivery is allowed while
                // unqualified. Otherwise validity 0 blocks, 4 asks first and any other value goes
                // on to delivery. Which 99 follows the same rules for the order-details screen;
                // any other which just reports success and closes.
                if (getIntent().getIntExtra("which", 0) == 5) {
                    if (allowToDeliveryWhenUnqualified) {
                        Intent intent = new Intent(SecurityActivity.this, AddCustomerDeliveryActivity.class);
                        intent.putExtra("TYPE", 2);
                        intent.putExtra("customerName", getIntent().getStringExtra("CustomerName"));
                        intent.putExtra("customerId", getIntent().getStringExtra("CustomerId"));
                        intent.putExtra("customerNum", getIntent().getStringExtra("customerNum"));
                        startActivity(intent);
                        finish();
                    } else {
                        if (validity == 0) {
                            showTip2();
                        } else if (validity == 4) {
                            showTip();
                        } else {
                            Intent intent = new Intent(SecurityActivity.this, AddCustomerDeliveryActivity.class);
                            intent.putExtra("TYPE", 2);
                            intent.putExtra("customerName", getIntent().getStringExtra("CustomerName"));
                            intent.putExtra("customerId", getIntent().getStringExtra("CustomerId"));
                            intent.putExtra("customerNum", getIntent().getStringExtra("customerNum"));
                            startActivity(intent);
                            finish();
                        }
                    }
                } else if (getIntent().getIntExtra("which", 0) == 99) {
                    if (validity == 0) {
                        showTip2();
                    } else if (validity == 4) {
                        showTip();
                    } else {
                        startActivity(new Intent(SecurityActivity.this, (SalesOrderDetailsActivity.class))
                                .putExtra("order_no", getIntent().getStringExtra("order_no")).putExtra("status", getIntent().getIntExtra("status", 5)));
                        finish();
                    }
                } else {
                    ToastUtil.showErr("提交成功");
                    finish();
                }
            }
        } else if (what == REQUEST_IMAGE_UPLOAD) {
            List<String> urls = (List<String>) t;
            rectification_img_url = urls.get(0);
            rl_zgd.setVisibility(View.VISIBLE);
            Picasso.get().load(rectification_img_url).into(iv_zgd);
        } else if (what == CHECK_SECURITY) {
            CheckHouseholdInspectionBean checkHouseholdInspectionBean = (CheckHouseholdInspectionBean) t;
            String time = checkHouseholdInspectionBean.getLatestInspectionTime();
            if (TextUtils.isEmpty(time)) {
                upload();
            } else {
                if (isNotToday(time)) {
                    upload();
                } else {
                    isSecurityDialog();
                }
            }
        } else if (what == REQUEST_GET_CUSTOMER_INFO) {
            securityCustomerInfoBean = (SecurityCustomerInfoBean) t;
            if (securityCustomerInfoBean == null)
                return;
            DialogUtil.getInstance().loadingShow(this, "项目生成中，请稍后...");
            securityBiz.getHouseholdInspectionTemplate(GET_INFO);
        }
    }

    /**
     * Enables submit again and shows the failure text for any request.
     */
    @Override
    public void onFailure(Object t, int what, long timestamp) {
        btn_submit.setEnabled(true);
        DialogUtil.getInstance().loadingHide();
        ToastUtil.showErr("获取数据失败" + t.toString());
    }

    private void uploadPicture() {
        List<String> changePictures = new ArrayList<>();
        uploadPictures = new ArrayList<>();
        File imgFile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img1.jpg");
        if (imgFile1.exists()) {
            changePictures.add(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img1.jpg");
        }
        File imgFile2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img2.jpg");
        if (imgFile2.exists()) {
            changePictures.add(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img2.jpg");
        }
        File imgFile3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img3.jpg");
        if (imgFile3.exists()) {
            changePictures.add(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img3.jpg");
        }
        File imgFile4 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img4.jpg");
        if (imgFile4.exists()) {
            changePictures.add(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img4.jpg");
        }
        File imgFile5 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img5.jpg");
        if (imgFile5.exists()) {
            changePictures.add(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img5.jpg");
        }
        File imgFile6 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img6.jpg");
        if (imgFile6.exists()) {
            changePictures.add(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img6.jpg");
        }
        File imgFile7 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img7.jpg");
        if (imgFile7.exists()) {
            changePictures.add(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "img7.jpg");
        }


        // uploadPictures is rebuilt from the non-empty K_IMG1..7 URL entries in slot order, then
        // the record is sent.
        if (SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1_URL) != null && !SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1_URL).equals("")) {
            uploadPictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1_URL));
        }
        if (SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2_URL) != null && !SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2_URL).equals("")) {
            uploadPictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2_URL));
        }
        if (SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3_URL) != null && !SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3_URL).equals("")) {
            uploadPictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3_URL));
        }
        if (SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4_URL) != null && !SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4_URL).equals("")) {
            uploadPictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4_URL));
        }
        if (SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5_URL) != null && !SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5_URL).equals("")) {
            uploadPictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5_URL));
        }
        if (SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6_URL) != null && !SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6_URL).equals("")) {
            uploadPictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6_URL));
        }
        if (SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7_URL) != null && !SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7_URL).equals("")) {
            uploadPictures.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7_URL));
        }
        postData();
    }

    /**
     * Asks the server for the customer's latest inspection; the reply arrives in onSucess as
     * CHECK_SECURITY.
     */
    private void checkCustomerSecurity() {
        DialogUtil.getInstance().loadingShow(this, "查询中...");
        securityBiz.checkHouseholdInspection(CHECK_SECURITY, CustomerId);
    }

    /**
     * SimpleDateFormat.parse reads a yyyy-MM-dd prefix and ignores trailing text such as a time,
     * and both dates are then formatted the same way for comparison. Text that cannot be parsed
     * counts as not today, so the upload goes ahead.
     */
    private boolean isNotToday(String time) {
        if (TextUtils.isEmpty(time)) {
            return true;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar date = Calendar.getInstance();
            date.setTime(sdf.parse(time));
            Calendar nowDate = Calendar.getInstance();
            String dateTime = sdf.format(date.getTime());
            String nowDateTime = sdf.format(nowDate.getTime());
            if (dateTime.equals(nowDateTime)) {
                return false;
            }
        } catch (ParseException e) {
            return true;
        }
        return true;
    }

    /**
     * Yes uploads anyway; No closes the screen without submitting.
     */
    private void isSecurityDialog() {
        new AlertDialog.Builder(this, R.style.MyDialog)
                .setTitle("提示")
                .setMessage("该用户当天已进行过入户安检，是否确定提交？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        upload();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }


    /**
     * Called by other classes when an item's choice changes. For each rule with a matching
     * corrective type, the entry for the key is created or updated: resultCode 1 is stored as 1,
     * otherwise the rule's result. Then any 0 gives 0, otherwise any 4 gives 4, otherwise 1. Codes
     * [1, 4, 1] give 4, and [4, 0] give 0.
     */
    public static void refreshResult(int correctiveTyp, String key, int resultCode) {
        if (deduceDetailList == null || deduceDetailList.size() == 0)
            return;
        for (Security.DeduceDetails deduceDetails : deduceDetailList) {
            if (correctiveTyp == deduceDetails.getCorrectiveType()) {
                boolean isFound = false;
                for (SecurityReportBean securityReportBean : securityReportBeanList) {
                    if (securityReportBean.getKey().equals(key)) {
                        isFound = true;
                        if (resultCode == 1) {
                            securityReportBean.setResultCode(resultCode);
                        } else {
                            securityReportBean.setResultCode(deduceDetails.getInspectionResult());
                        }
                        securityReportBean.setChooseCode(correctiveTyp);
                        break;
                    }
                }
                if (!isFound) {
                    SecurityReportBean securityReportBean = new SecurityReportBean();
                    securityReportBean.setKey(key);
                    if (resultCode == 1) {
                        securityReportBean.setResultCode(resultCode);
                    } else {
                        securityReportBean.setResultCode(deduceDetails.getInspectionResult());
                    }
                    securityReportBean.setChooseCode(correctiveTyp);
                    securityReportBeanList.add(securityReportBean);
                }
                int result = 1;
                for (SecurityReportBean securityReportBean : securityReportBeanList) {
                    if (securityReportBean.getResultCode() == 0) {
                        result = 0;
                        break;
                    } else if (securityReportBean.getResultCode() == 4) {
                        result = 4;
                    }
                }
                if (result == 1) {
                    validity = 1;
                    tv_jg.setText("合格");
                } else if (result == 0) {
                    validity = 0;
                    tv_jg.setText("不合格");
                } else if (result == 4) {
                    validity = 4;
                    tv_jg.setText("需整改");
                }
            }
        }
    }


    /**
     * Shown when the conclusion is 4. Confirm goes to the delivery screen for which 5 or the order
     * screen for which 99; cancel closes the activity.
     */
    private void showTip() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("当前安检结论为需整改，是否进入客户收发工序")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getIntent().getIntExtra("which", 0) == 5) {
                            Intent intent = new Intent(SecurityActivity.this, AddCustomerDeliveryActivity.class);
                            intent.putExtra("TYPE", 2);
                            intent.putExtra("customerName", getIntent().getStringExtra("CustomerName"));
                            intent.putExtra("customerId", getIntent().getStringExtra("CustomerId"));
                            intent.putExtra("customerNum", getIntent().getStringExtra("customerNum"));
                            startActivity(intent);
                            finish();
                        } else if (getIntent().getIntExtra("which", 0) == 99) {
                            startActivity(new Intent(SecurityActivity.this, (SalesOrderDetailsActivity.class))
                                    .putExtra("order_no", getIntent().getStringExtra("order_no")).putExtra("status", getIntent().getIntExtra("status", 5)));
                            finish();
                        }

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();

            }
        }).create().show();
    }

    /**
     * Shown when the conclusion is 0. Confirm closes the screen, first returning "不合格" with code
     * 100002 when isSecurity is 1.
     */
    private void showTip2() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("当前安检结论为不合格，不能进行配送")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isSecurity == 1) {
                            Intent intent = getIntent();
                            intent.putExtra("result", "不合格");
                            setResult(100002, intent);
                            finish();
                        } else {
                            finish();
                        }
                    }
                }).create().show();
    }
}
