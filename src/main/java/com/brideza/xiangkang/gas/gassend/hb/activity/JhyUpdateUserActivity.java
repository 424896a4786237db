package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.adapter.PhotoAdapter3;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountyBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Address;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultXiFen;
import com.brideza.xiangkang.gas.gassend.hb.bean.SendingIdentifyingCodeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateInfoResultBean;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaiduLocation;
import com.brideza.xiangkang.gas.gassend.hb.utils.EditTextNoIllegalChar;
import com.brideza.xiangkang.gas.gassend.hb.utils.FileService;
import com.brideza.xiangkang.gas.gassend.hb.utils.ListDialog;
import com.brideza.xiangkang.gas.gassend.hb.utils.PhoneFormatCheckUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.ScanResultUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.hb.widget.CountdownButton;
import com.brideza.xiangkang.gas.gassend.hb.widget.ScrollGridView;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SupplyAgreementBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.UpdateUserBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.GetTokenUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.yunmai.android.vo.IDCard;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 客户档案修改页面
 */

public class JhyUpdateUserActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, UpdateUI {
    /***
     * 位置信息
     */
    private GeocodeSearch geocoderSearch;
    /**
     * AMap client created by getLocation for a single high-accuracy fix; onDestroy stops and
     * destroys it.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Shared BaiduLocation taken from ApplicationGas in onCreate and started there; SetPostData
     * reads its last fix and onDestroy stops it and clears its listener. Being static, it is
     * shared by every instance of this screen.
     */
    public static BaiduLocation mLocClient; // 定位
    /**
     * Created in initView and used by NewWrite; static, so a newer instance replaces it.
     */
    private static FileService service;
    private final int TAKEPHOTO_CODE = 2;
    private final int USERINFOLIST = 3;
    public static LocationData localDate;
    /***
     * 证件上信息
     */
    private IDCard idCard;
    private byte[] iddata;
    // 扫描结果获取
    public String customerId;
    public final String coustemid = "coustemid";
    public static int number;

    /**
     * These static strings outlive the activity, which is why onDestroy resets searchcode, code,
     * str_work and yueqingcode to empty.
     */
    public static String searchcode = "";

    public static String code = "";

    private static String barcode = "";

    public static String str_work = "";


    public static String yueqingcode = "";
    private static final String fileName = "area.json";
    private EditText et_yingyezhizhao;
    public static final String SETGASSUPPLYAGREEMENT = "com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity.setgassupplyagreement";
    private int time_flag = 0;

    /***
     * 提交的数据
     **/
    private EditText cpjhy_name, cpjhy_address, cpjhy_manager, cpjhy_contacter, cpjhy_phone, user_coustemId, use_address, cpjhy_idcard, cpjhy_remark, cpjhy_saas;

    private ImageView iv_scan;
    private LinearLayout social_code_layout, layout_idcard, layout_manager, layout_yingyezhizhao;

    private EditText enterprise_unified_social_credit_code;
    private TextView revise_address, tv_type_xifen;

    /*********************************************************
     ****************** 选择的数据 **************
     *********************************************************/
    private String areaid = "", companyId = "";
    /**
     * Set to 3 when the card scan button is pressed; afterScanAction decides where a scan goes by
     * the field i, not by this flag.
     */
    private int i_scanflag = 0;

    private String userlistdata = "";
    public TextView tv;
    public ProgressBar pb;
    public RelativeLayout ll;
    /******************************************************
     ********************* 页面初始化控件 ********************
     ******************************************************/
    private ProgressBar pro_wait;
    private ImageButton scan_user_but;
    private TextView tv_selectuser_jhy_update, tv_belongStation;
    private LinearLayout scanuser_liner, ly_belongStation;
    private RadioButton rb_jm, rb_fjm;
    private RadioGroup rg_jm;
    private int i_searchOrAddFlag = 0;
    private SecurityBiz securityBiz;
    private SupplyAgreementBiz supplyAgreementBiz;
    BaseScan scanner = null;
    String mtype = Build.MODEL;
    /**
     * Scan target flag for serial scans: the focus listener on user_coustemId sets it to 2, and
     * afterScanAction writes a scan into the card field only when it is 2 or 3.
     */
    private int i = 0;
    private String keystr = "";
    private UpdateUserBiz updateUserBiz;
    /**
     * The customer being edited, read from the intent in onCreate and used by nearly every method
     * here; because it is static, a later instance of this screen replaces it.
     */
    private static JhyEmployee Employer;
    private CustomerBiz customerBiz;
    private int takePhotoFlag = 0;
    private boolean isXingJiang = false;
    private boolean isShuZhou = false;
    /**
     * TAGs handed to the biz classes and echoed back in onSucess, onFailure and updateUI; they are
     * compared only against callback TAGs, never against activity request codes.
     */
    private static final int UPDATECUSTOMER = 4000;
    private static final int UPLOADGYQXY = 3000;
    public static final int GETXIFENLEIXING = 6000;
    /**
     * Request codes for startActivityForResult; RESULT_RECOG_SUCCESS, RESULT_RECOG_FAILED and
     * RESULT_UPDATECUSTOMERCARD are result codes returned by other screens.
     */
    private static final int CAMERA_WITH_DATA = 10000;
    public static final int REQUEST_CODE_RECOG = 113;
    public static final int REQUEST_UPDATECUSTOMERCARD = 1000;
    public static final int RESULT_RECOG_FAILED = 104;
    public static final int RESULT_RECOG_SUCCESS = 103;
    public static final int RESULT_UPDATECUSTOMERCARD = 1001;
    private String inspectorId = "", myId = "";
    private String realBarcode = "";
    private LinearLayout layout_contract, layout_verification_code;
    private CountdownButton btn_verification_code;
    /**
     * Address parts shared by the AMap callbacks, both address chooser results and the extras sent
     * back to ChooseAddressActivity; each new source simply overwrites them.
     */
    private String str_province = "", str_city = "", str_country = "", str_street = "";
    private String county_code = "", str_address = "", province_code = "", city_code = "", street_code = "";
    /**
     * Written only by the CODE_CHOOSE_ADDRESS_UPDATE result; SetPostData sends these as town code
     * and name, so a street known only from geocoding or from Employer is not sent.
     */
    private String str_street_update, street_code_update;
    private TextView tv_contractNo;
    private EditText et_contractNo, et_verification_code;
    /**
     * Starts as Employer's governAddressCode in ShowInfo and is replaced by a valid doorplate
     * scan; SetPostData sends it and check() demands it when doorplates are enabled and which is
     * 2.
     */
    private String addressConditionCode;
    private String addressDetail;
    /**
     * Permission switches read in onCreate; each false value locks its control in isCanUpdate and
     * also switches off the matching required-field test in check().
     */
    private boolean isCanAddress, isCanType, isCanPhone, isMustGQXY;
    boolean isCanManager, isCanContact, isCanCustomerName;
    private boolean isCanUpdateIDCARD, isCanUpdateCustomerCard, useDigitalNumber;
    private boolean isCanManualInput;
    boolean isCanLicenseNumber, isCanAddressLX, isCanXFLX, isCanBusinessLicensePhotoUrl;
    private boolean isScanCustomerCardRequired;
    private boolean is_bind_qrcode;
    private Boolean isAreaCode;
    private Button btn_zhizhao;
    private ScrollGridView gv_photo;
    private PhotoAdapter3 photoZhiZhaoAdapter;
    private List<String> uploadZhiZhaoPictures;
    private UploadImage uploadZhiZhaoImage;

    private Spinner county_Spinner, streetaddress_Spinner;
    private LinearLayout layout_hzyongqi, layout_county, layout_streetaddress, layout_zhizhao_photo, layout_saas;
    private String companyId2;

    private int codetype = 0;
    private int codetype2 = 0;
    private boolean isCanSearchByCustomerCard = false;

    /**
     * Both lists keep a placeholder with an empty code at index 0, so a spinner position is also
     * the list index.
     */
    private List<CountyBean> countyBeans, streetBeans;
    private int codetype_i, IsAllowedNotMustEnd = 1;
    private String witch = "";
    int codeCloseLoope = 100;
    String message = null;
    private int hasMortgage = 100;
    private String overstockSetting = "";
    /**
     * Set after a doorplate scan yields a code; the submit view then insists on a street picked in
     * the address chooser.
     */
    private boolean isLocationCode = false;
    private boolean isSelectOld = true;
    private boolean isClick = false;
    int daysofAdvanceReminder, residentInspectionPeriod, nonResidentInspectionPeriod, Security_resident, Security_nonresident, Security_isCheck;
    private boolean isScanGovernAddressCode = false;
    /**
     * Taken from the which extra, -1 when absent; isShowHzyongqi compares it with 0 and check()
     * with 2.
     */
    private int which;
    public String scode;
    protected String mycoustemId = "";

    TipSound sound;


    /**
     * Forwards to super only in landscape; in any other orientation nothing is written to
     * outState, so a recreated instance restores no saved view state and rebuilds its form from
     * the intent in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            super.onSaveInstanceState(outState);
        }
    }

    private String verificationCode;
    private String HB_URL;

    /**
     * Order matters: the switches and Employer are read before initView and ShowInfo use them,
     * setContentView comes before initView's findViewById calls, and ShowInfo runs before the
     * xifenData answer arrives, so the first type text comes from the built-in xifenList and
     * xifenCodeList. The scanner, both location sources and the token login start afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useDigitalNumber = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.USE_DIGITAL_NUMBER);
        // ShowInfo dereferences Employer without a null check, so the CUSTOMERINFO extra is
        // required for this screen to open.
        Employer = (JhyEmployee) getIntent().getSerializableExtra("CUSTOMERINFO");
        updateUserBiz = new UpdateUserBiz(this, this);
        daysofAdvanceReminder = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_DAYSOFADVANCEREMINDER);//天数
        residentInspectionPeriod = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTINSPECTIONPERIOD);
        nonResidentInspectionPeriod = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTINSPECTIONPERIOD);
        which = getIntent().getIntExtra("which", -1);
        Security_resident = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTINSPECTIONMINIMUMPERIOD);//安检最小周期
        Security_nonresident = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTINSPECTIONMINIMUMPERIOD);
        Security_isCheck = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_PROMPTOFMINIMUMPERIODNOTREACHED);//是否需要提示的标志位
        isMustGQXY = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.WHETHERTOFORCETOUPLOADTHEGASCONTRACT);
        String Resident = SPForHBUtil.getInstance().getString(SPForHBUtil.RESIDENTREQUIREDFILEDS);
        String noResident = SPForHBUtil.getInstance().getString(SPForHBUtil.NONRESIDENTREQUIREDFILEDS);
        Gson gson = new Gson();
        // Each setting holds a JSON array of field names such as Name or Phone1; Gson yields null
        // for a missing value, and checkIsMustInput then treats every field as optional.
        residentRequiredFileds = gson.fromJson(Resident, new TypeToken<List<String>>() {}.getType());
        nonresidentRequiredFileds = gson.fromJson(noResident, new TypeToken<List<String>>() {}.getType());
        // Starts in resident mode, so checkIsMustInput reads residentRequiredFileds until the
        // radio group listener calls showType.
        isJM = true;
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // updateUI is a field initialiser and already exists here; CustomerBiz, SecurityBiz and
        // SupplyAgreementBiz report to it, while UpdateUserBiz reports to this activity's own
        // onSucess and onFailure.
        customerBiz = new CustomerBiz(this, updateUI);
        securityBiz = new SecurityBiz(this, updateUI);
        setContentView(R.layout.activity_updateuser_jhy);
        is_bind_qrcode = getIntent().getBooleanExtra("is_bind_qrcode", false);
        supplyAgreementBiz = new SupplyAgreementBiz(this, updateUI);
        // Two uploaders with separate callbacks: uploadImage feeds agreement attachments through
        // postGQXYINFO, and uploadZhiZhaoImage appends returned URLs to uploadZhiZhaoPictures and
        // refreshes the photo grid.
        uploadImage = new UploadImage(this, uploadCallBack);
        uploadZhiZhaoImage = new UploadImage(this, uploadZhiZhaoCallBack);
        IsAllowedNotMustEnd = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_PROMPTOFBOTTLESINEXCESS);


        isScanCustomerCardRequired = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_SCANCUSTOMERCARDREQUIRED);
        // Manual card entry is enabled only when the stored code equals 2; otherwise setControl
        // gives the card field InputType.TYPE_NULL.
        isCanManualInput = IsCanManualInput(SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_CANMANUALINPUT));
        isCanUpdateCustomerCard = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATACUSTOMERCARD);
        isCanPhone = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATECUSTOMERPHONE);
        isCanAddress = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATECUSTOMERGASPOINT);
        isCanType = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATECUSTOMERTYPE);
        isCanUpdateIDCARD = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATEIDENTITYNO);
        isCanCustomerName = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANCUSTOMERNAME);
        isCanContact = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANCONTACT);
        isCanAddressLX = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANADDRESSLX);
        isCanLicenseNumber = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANLICENSENUMBER);
        isCanManager = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANMANAGER);
        isCanXFLX = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANXFLX);
        isCanBusinessLicensePhotoUrl = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANBUSINESSLICENSEPHOTO);
        isCanSearchByCustomerCard = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANSEARCHBYCUSTOMERCARD);
        isNeedSign = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_NEEDTOSIGN);//是否需要签字


        mLocClient = ((ApplicationGas) this.getApplication()).mBaiduLocation;//获取baiduLocation对象
        mLocClient.start();//定位开始
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);


        initView();
        ShowInfo();
        // The answer comes back in updateUI under GETXIFENLEIXING and replaces xifenList and
        // xifenCodeList; until then the nine built-in entries are used.
        customerBiz.xifenData(GETXIFENLEIXING);//获取细分类型
        isSelectOld = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_USE_OLD_VERSION, false);
        // isSignContract returns isXingJiang, which initView sets, so this test must follow
        // initView; every branch here leaves both the verification and contract layouts hidden.
        if (isSignContract()) {
            if (isShuZhou) {//如果是苏州站点，则不展示手机获取验证码
                layout_verification_code.setVisibility(View.GONE);
            } else {
                layout_verification_code.setVisibility(View.GONE);
            }
            layout_contract.setVisibility(View.GONE);
        } else {
            layout_verification_code.setVisibility(View.GONE);
            layout_contract.setVisibility(View.GONE);
        }

        sound = new TipSound(this, R.raw.scan);
        // Port and baud rate come from ApplicationGas.devInfo; openPower followed by closeScan
        // leaves the scanner powered but idle until scan() is called by the scan button or the F5
        // key, and results come back through scanCallBackListener.
        String serial = ApplicationGas.devInfo.getScannerSerialport();
        int baud = ApplicationGas.devInfo.getScannerBaudrate();
        scanner = new BaseScan(serial, baud);//序列端号 波特率

        scanner.setBack(scanCallBackListener);
        scanner.openPower();
        scanner.closeScan();
        witch = getIntent().getStringExtra("witch");

        // 获取位置
        getLocation();

        // Logs in only when ApplicationGas.HJZX_TOKEN is missing; SetPostData reads that token's
        // detail, so it has to be loaded before a submit.
        getToken();
        //判断是否展示营业网点
        tv_belongStation = (TextView) findViewById(R.id.tv_belongStation);
        ly_belongStation = (LinearLayout) findViewById(R.id.ly_belongStation);
        line_belongStation = findViewById(R.id.line_belongStation);
        isShowTheBelongStation = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.IS_SHOW_THE_BELONG_STATION);
        //如果展示营业网点且Employer不为空，则显示营业网点
        if (isShowTheBelongStation) {
            if (Employer != null) {
                ly_belongStation.setVisibility(View.VISIBLE);
                line_belongStation.setVisibility(View.VISIBLE);
                tv_belongStation.setText(Employer.getStationName());
            }
        }
    }

    private boolean isShowTheBelongStation;
    private View line_belongStation;

    /**
     * The callback hops to the UI thread with runOnUiThread before reading use_address; onDestroy
     * removes this listener from the shared client.
     */
    private void setLocalDate() {
        // 定位
        mLocClient.setLocationLintener(new BaiduLocation.LocationLintener() {
            @Override
            public void onLocation(final LocationData location) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (location != null && location.getAddress() != null && use_address != null) {
                            if (use_address.getText().toString().trim().equals("")) {

                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Handles a raw code from the serial scanner, reached through scanCallBackListener or
     * DeviceScan: plays the tip sound, stops scanning, normalises the code with
     * BaseScanActivity.getstore and writes it on the UI thread.
     */
    private void afterScanAction(String barcode) {
        TipSound.play();
        scanner.closeScan();

        // 回调数据
        scode = BaseScanActivity.getstore(barcode);
        // A scan is written only when i is 2 or 3; i becomes 2 once user_coustemId has focus, so a
        // valid scan taken before that changes nothing, while a null or blank result shows an
        // error toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (scode != null && StringUtil.trimString(scode).length() > 0) {
                    if (i == 2) {//修改客户 扫描客户码
                        user_coustemId.setText("");
                        user_coustemId.setText(scode);
                    } else if (i == 3) {
                        user_coustemId.setText("");
                        user_coustemId.setText(scode);
                    }
                } else {
                    ToastUtil.showErr("扫描错误,请重新扫描!");
                }
            }
        });
    }

    /**
     * Gives the street spinner a single placeholder item so it has an adapter before any county is
     * chosen; getStreetList later swaps in the real list.
     */
    private void initStreetAdapter() {
        List<String> streetStrings = new ArrayList<>();
        streetStrings.add("请选择");

        SpinnerAdapter streetAdapter = new SpinnerAdapter(this, streetStrings);
        streetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        streetaddress_Spinner.setAdapter(streetAdapter);
    }

    private LinearLayout layout_yqxieyi, layout_type_xifen;
    private EditText et_type_xifen;

    /**
     * 初始化所有控件
     */
    private void initView() {
        // Finds and wires every view and reads the company settings; it must run after
        // setContentView and before ShowInfo, and it sets isXingJiang and isShuZhou, which
        // isSignContract and isShowCounty return from then on.
        service = new FileService(JhyUpdateUserActivity.this);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        revise_address = (TextView) findViewById(R.id.revise_address);
        layout_yingyezhizhao = (LinearLayout) findViewById(R.id.layout_yingyezhizhao);
        et_yingyezhizhao = (EditText) findViewById(R.id.et_yingyezhizhao);
        layout_yqxieyi = (LinearLayout) findViewById(R.id.layout_yqxieyi);
        if (!useDigitalNumber) {//判断是否使用电子门牌
            iv_scan.setVisibility(View.GONE);
        }
        layout_yqxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the submit view hidden, a customer id is required before opening the
                // agreement screen; with it visible, the pending gasSupplyAgreement, or a new
                // empty one, goes out as INFO.
                if (tv_selectuser_jhy_update.getVisibility() != View.VISIBLE) {
                    if (Employer == null || Employer.getCustomerId() == null || Employer.getCustomerId().equals("")) {
                        ToastUtil.show("请重新选择客户");
                        return;
                    }
                }

                Intent intent = new Intent(JhyUpdateUserActivity.this, GasSupplyAgreementActivity.class);
                intent.putExtra("ISCREATE", false);
                intent.putExtra("CUSTOMERID", Employer != null ? Employer.getCustomerId() : "");
                GasSupplyAgreement agreement = null;
                if (tv_selectuser_jhy_update.getVisibility() == View.VISIBLE) {
                    agreement = gasSupplyAgreement == null ? new GasSupplyAgreement() : gasSupplyAgreement;
                } else {
                    agreement = new GasSupplyAgreement();
                }
                intent.putExtra("INFO", agreement);
                startActivity(intent);
            }
        });
        ll = (RelativeLayout) findViewById(R.id.ll_selectuser_jhy_show);
        tv = (TextView) findViewById(R.id.tv_selectuser_jhy_show);
        pb = (ProgressBar) findViewById(R.id.reco_recognize_bar);

        layout_county = (LinearLayout) findViewById(R.id.layout_county);
        county_Spinner = (Spinner) findViewById(R.id.county_Spinner);
        layout_streetaddress = (LinearLayout) findViewById(R.id.layout_streetaddress);
        streetaddress_Spinner = (Spinner) findViewById(R.id.streetaddress_Spinner);
        layout_idcard = (LinearLayout) findViewById(R.id.layout_idcard);
        layout_manager = (LinearLayout) findViewById(R.id.layout_manager);
        layout_hzyongqi = (LinearLayout) findViewById(R.id.layout_hzyongqi);
        initStreetAdapter();
        layout_type_xifen = (LinearLayout) findViewById(R.id.layout_type_xifen);
        et_type_xifen = (EditText) findViewById(R.id.et_type_xifen);
        tv_type_xifen = (TextView) findViewById(R.id.tv_type_xifen);
        tv_type_xifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker only when there are labels; the chosen label reaches
                // et_type_xifen through listDialogSelectItem.
                if (xifenList != null && xifenList.size() > 0) {
                    listDialog = new ListDialog(JhyUpdateUserActivity.this, xifenList);
                    listDialog.setSelectItemListener(listDialogSelectItem);
                    listDialog.show();
                }
            }
        });
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JhyUpdateUserActivity.this, ScanNewActivity.class);
                // The result returns under SCAN_DOORPLATE and is parsed in onActivityResult.
                startActivityForResult(intent, SCAN_DOORPLATE);
            }
        });
        layout_hzyongqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Employer == null) {
                    return;
                }
                GasCheckActivity2.start(JhyUpdateUserActivity.this, Employer.getCustomerId(), Employer.getSubCategory());
            }
        });
        areaid = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_AREADID);
        inspectorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID);
        isAreaCode = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ISAREACODE, false);
        companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        companyId2 = SPForHBUtil.getInstance().getString(SPForHBUtil.LOGINSTATIONCODE);
        // One exact company id sets isXingJiang; otherwise a 3205 prefix sets isShuZhou.
        // substring(0, 4) needs an id of at least four characters unless it equals that exact id,
        // and SetPostData makes the same assumption.
        if ("65230101101".equals(companyId)) {
            isXingJiang = true;
        } else if ("3205".equals(companyId.substring(0, 4))) {
            isShuZhou = true;
            isXingJiang = false;
        }
        user_coustemId = (EditText) findViewById(R.id.user_coustemId);
        scan_user_but = (ImageButton) findViewById(R.id.scan_user_but);
        pro_wait = (ProgressBar) findViewById(R.id.progresswait2);
        cpjhy_name = (EditTextNoIllegalChar) findViewById(R.id.cpjhy_name);
        cpjhy_remark = (EditTextNoIllegalChar) findViewById(R.id.cpjhy_remark);
        cpjhy_address = (EditText) findViewById(R.id.cpjhy_address);
        cpjhy_manager = (EditText) findViewById(R.id.cpjhy_manager);
        cpjhy_contacter = (EditText) findViewById(R.id.cpjhy_contacter);
        cpjhy_phone = (EditText) findViewById(R.id.cpjhy_phone);
        cpjhy_idcard = (EditText) findViewById(R.id.cpjhy_idcard);
        use_address = (EditText) findViewById(R.id.use_address);
        enterprise_unified_social_credit_code = (EditText) findViewById(R.id.enterprise_unified_social_credit_code);

        social_code_layout = (LinearLayout) findViewById(R.id.social_code_layout);

        tv_selectuser_jhy_update = (TextView) findViewById(R.id.tv_selectuser_jhy_update);

        scanuser_liner = (LinearLayout) findViewById(R.id.scanuser_liner);
        rg_jm = (RadioGroup) findViewById(R.id.rg_jm);
        rb_jm = (RadioButton) findViewById(R.id.rb_jm);
        rb_fjm = (RadioButton) findViewById(R.id.rb_fjm);
        layout_saas = (LinearLayout) findViewById(R.id.layout_saas);
        cpjhy_saas = (EditText) findViewById(R.id.cpjhy_saas);
        layout_zhizhao_photo = (LinearLayout) findViewById(R.id.layout_zhizhao_photo);

        btn_zhizhao = (Button) findViewById(R.id.btn_zhizhao);
        gv_photo = (ScrollGridView) findViewById(R.id.gv_photo);
        // The saaS code row is shown for one exact company id, but SetPostData still reads
        // cpjhy_saas when the row is hidden, sending whatever ShowInfo filled in.
        if ("32011301203".equals(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, ""))) {
            layout_saas.setVisibility(View.VISIBLE);
        } else {
            layout_saas.setVisibility(View.GONE);
        }

        btn_zhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No new photo is taken once three URLs are stored. The file name follows the
                // pattern yyyyMMddHHmmss under the external storage root and is kept in
                // picturePath, because the camera writes there and onActivityResult uploads that
                // path under CAMERA_WITH_DATA.
                if (uploadZhiZhaoPictures != null && uploadZhiZhaoPictures.size() >= 3) {
                    ToastUtil.showErr("营业执照已达上限");
                    return;
                }
                picturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File
                        .separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturePath)));
                startActivityForResult(intent, CAMERA_WITH_DATA);
            }
        });
        uploadZhiZhaoPictures = new ArrayList<String>();
        photoZhiZhaoAdapter = new PhotoAdapter3(this, uploadZhiZhaoPictures, photoZhiZhaoCallBack);
        gv_photo.setAdapter(photoZhiZhaoAdapter);

        rg_jm.setVisibility(View.VISIBLE);
        // rb_jm leads to showType(0) and anything else to showType(1); this also flips isJM and
        // therefore which required-field list check() consults.
        rg_jm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_jm) {
                    showType(0);
                } else {
                    showType(1);
                }
            }
        });


        county_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder with an empty code, so choosing it loads nothing;
                // any other county loads its streets. Setting the adapter or a selection in
                // setCountySpinner can also fire this listener.
                if (countyBeans == null) {
                    return;
                }
                String countyCode = countyBeans.get(position).getCode();
                if (!TextUtils.isEmpty(countyCode)) {
                    getStreetList(countyCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        layout_verification_code = (LinearLayout) findViewById(R.id.layout_verification_code);//获取验证码模块

        btn_verification_code = (CountdownButton) findViewById(R.id.btn_verification_code);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        layout_contract = (LinearLayout) findViewById(R.id.layout_contract);//合同模块
        et_contractNo = (EditText) findViewById(R.id.et_contractNo);
        tv_contractNo = (TextView) findViewById(R.id.tv_contractNo);


        btn_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone must be non-empty and pass PhoneFormatCheckUtils before a code is
                // requested; btn_verification_code.flag is set to match whether the request goes
                // out.
                if (TextUtils.isEmpty(cpjhy_phone.getText().toString().trim())) {
                    ToastUtil.showErr("请输入联系电话!");
                    btn_verification_code.flag = false;
                    return;
                }
                if (!PhoneFormatCheckUtils.isPhoneLegal(cpjhy_phone.getText().toString().trim())) {
                    ToastUtil.showErr("请输入合法的手机号码!");
                    btn_verification_code.flag = false;
                    return;
                }
                btn_verification_code.flag = true;
                getVerificationCode(cpjhy_phone.getText().toString().trim());
            }
        });

        tv_contractNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a matching verification code and a contract number, then warns when the
                // login token has not been loaded.
                if (!VerificationCodeCheck()) {
                    return;
                }
                if (TextUtils.isEmpty(et_contractNo.getText().toString().trim())) {
                    ToastUtil.showErr("请输入合同编号!");
                    return;
                }
                if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
                    ToastUtil.showErr("数据初始化失败，请退出该界面尝试重新获取");
                }
            }
        });
        // These run only after every view is found; the county list is requested only for
        // isShowCounty sites, with a fixed city code.
        setListener();
        setControl();
        tu = new TimeUtil();

        NewWrite();
        takePhotoFlag = 0;
        setLocalDate();
        if (isShowCounty()) {
            getDistrictList("320500");
        }
    }

    /**
     * Flag 0 is resident mode, any other value non-resident; besides setting isJM it shows or
     * hides rows, and check() reads those visibilities, so a field in a hidden row is never
     * demanded. The id card row is visible in both modes.
     */
    private void showType(int flag) {
        if (flag == 0) {//居民
            isJM = true;
            social_code_layout.setVisibility(View.GONE);
            layout_zhizhao_photo.setVisibility(View.GONE);
            layout_idcard.setVisibility(View.VISIBLE);
            layout_manager.setVisibility(View.GONE);
            layout_yingyezhizhao.setVisibility(View.GONE);
            layout_type_xifen.setVisibility(View.GONE);
        } else {//非居民
            isJM = false;
            social_code_layout.setVisibility(View.VISIBLE);
            layout_zhizhao_photo.setVisibility(View.VISIBLE);
            layout_idcard.setVisibility(View.VISIBLE);
            layout_manager.setVisibility(View.VISIBLE);
            layout_yingyezhizhao.setVisibility(View.GONE);
            layout_type_xifen.setVisibility(View.VISIBLE);
        }
    }

    //设置扫描用户的控件
    private void setCustomerControl(boolean isVisibility) {
        // false shows both the photo button and the card scan button; true hides both.
        btn_zhizhao.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        scan_user_but.setVisibility(!isVisibility ? View.VISIBLE : View.GONE);
    }

    //设置控件
    private void setControl() {
        // The scan row appears when a card scan is required, but the company code matched by
        // checkCompayCode hides it again; otherwise the submit view is shown. Without manual
        // input, TYPE_NULL keeps the soft keyboard from editing the card field, which scans still
        // fill via setText.
        btn_zhizhao.setVisibility(View.VISIBLE);
        pro_wait.setVisibility(View.GONE);
        setCustomerControl(false);
        if (CheckUserArea()) {
            scanuser_liner.setVisibility(View.VISIBLE);
        }
        if (!checkCompayCode()) {
            tv_selectuser_jhy_update.setVisibility(View.VISIBLE);
        } else {
            scanuser_liner.setVisibility(View.GONE);
        }

        if (!isCanManualInput) {
            user_coustemId.setInputType(InputType.TYPE_NULL);
        }
    }

    /* 设置监听事件 */
    private void setListener() {
        // Focusing the card field sets i to 2, which afterScanAction needs before it writes a
        // serial scan into that field.
        user_coustemId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    i = 2;
                }
            }
        });

        use_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });


        tv_selectuser_jhy_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores fast double taps, then, after a doorplate scan with no street chosen in
                // the address chooser, sends the user to pick one. The view is disabled before
                // validation; CheckAddBut, the dialog's No button and both onFailure handlers
                // re-enable it, and a successful update finishes the screen.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                //扫描了电子门牌但未选择街道信息时，先提示用户选择街道
                if (isScanGovernAddressCode && TextUtils.isEmpty(street_code_update)) {
                    street_code = "";
                    gotoChooseStrees();
                    return;
                }
                tv_selectuser_jhy_update.setEnabled(false);
                if (CheckAddBut()) {
                    keystr = "";
                    SetButClickEbable(false);
                    ShowDialog("用户数据提交中，请稍后...");
                    i_searchOrAddFlag = 2;
                    if (CheckUserArea()) {
                        // When the card scan is required but the field is empty the user must
                        // confirm first; otherwise the bean is built and sent at once.
                        if (user_coustemId.getText().toString().equals("")) {
                            checkCustomerId();
                        } else {
                            updateCustomer(SetPostData());
                        }
                    } else {
                        updateCustomer(SetPostData());
                    }
                }
            }

        });


        revise_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address chooser with the current parts plus Employer's town name, so
                // Employer must be non-null; the result under CODE_CHOOSE_ADDRESS_UPDATE sets the
                // street values SetPostData sends.
                startActivityForResult(new Intent(JhyUpdateUserActivity.this, ChooseAddressActivity.class)
                        .putExtra("str_province", str_province)
                        .putExtra("str_city", str_city)
                        .putExtra("str_country", str_country)
                        .putExtra("str_street", str_street)
                        .putExtra("country_code", county_code)
                        .putExtra("str_address", str_address)
                        .putExtra("street_code", street_code)
                        .putExtra("address_detail", addressDetail)
                        .putExtra("town", Employer.getTownName())
                        , CODE_CHOOSE_ADDRESS_UPDATE);
            }
        });


        int which = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);


        scan_user_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫描用户二维码
                SetButClickEbable(false);
                i_scanflag = 3;
                // On that device model the built-in serial scanner is triggered and answers
                // through scanCallBackListener; on others the camera scan activity answers under
                // request 4657. Either way the scan button is re-enabled right after starting.
                if (mtype.equals("ww808_emmc")) {
                    scanner.scan();
                    SetButClickEbable(true);
                } else {
                    // 调用二维码扫描
                    Intent intent = new Intent(JhyUpdateUserActivity.this, BaseScanActivity.class);
                    startActivityForResult(intent, 4657);
                    SetButClickEbable(true);
                }
            }
        });


    }

    /**
     * The Toast is built without a duration, so it uses its default, and shows the custom toast
     * layout with the given text.
     */
    protected void toast(String str) {
        // 自定义布局
        View view = LayoutInflater.from(this).inflate(R.layout.toast, null);
        Toast toast = new Toast(this);
        toast.setView(view);
        TextView tv = (TextView) view.findViewById(R.id.toast_notice);
        tv.setText(str);
        toast.show();
    }

    //弹出去确定客户编码
    private void checkCustomerId() {
        // Confirms a submit without a customer card: Yes builds and sends the bean, No hides the
        // loading dialog and re-enables the submit and scan buttons. Touching outside the dialog
        // does not dismiss it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("未扫描客户卡编码,是否提交");
        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateCustomer(SetPostData());
            }

        });
        dialog.setNeutralButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.getInstance().loadingHide();
                tv_selectuser_jhy_update.setEnabled(true);
                SetButClickEbable(true);
            }

        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);//点击对话框之外的区域,不会使对话框消失
    }

    /**
     * 把page内容写入文件夹里面
     */
    private void NewWrite() {
        // Asks FileService for a path and opens a writer on it; an empty path skips the step and
        // an IOException is only printed.
        String filename = "";
        try {
            filename = service.GetPath();
            if (filename.equals("")) {
                return;
            }
            service.newOutputStreamWriter(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs check() first, then two format rules: a non-empty id number must have 15 or 18
     * characters, and when the card is editable and required a non-empty card number must be at
     * most 13 characters and digits only. For example 12345678901234 (14 characters) fails the
     * length rule and 12A fails the digit rule; each failure re-enables the submit view.
     */
    private boolean CheckAddBut() {
        if (!check()) {
            tv_selectuser_jhy_update.setEnabled(true);
            return false;
        }

        if (isCanUpdateIDCARD && !cpjhy_idcard.getText().toString().equals("")) {
            if (cpjhy_idcard.getText().toString().length() != 18
                    && cpjhy_idcard.getText().toString().length() != 15) {
                ToastUtil.showErr("身份证号长度错误!");
                tv_selectuser_jhy_update.setEnabled(true);
                return false;
            }
        }
        if (isCanUpdateCustomerCard && CheckUserArea()) {
            if (user_coustemId.getText().toString().equals("")) {
                tv_selectuser_jhy_update.setEnabled(true);
            } else {
                if (user_coustemId.getText().toString().length() > 13) {
                    ToastUtil.showErr("用户卡编号长度不能超过13位!");
                    tv_selectuser_jhy_update.setEnabled(true);
                    return false;
                } else {//验证扫描错误
                    String digitsRegex = "[0-9]*";//0到9的数字
                    Pattern pattern = Pattern.compile(digitsRegex);
                    Matcher matcher = pattern.matcher(user_coustemId.getText().toString());
                    if (!matcher.matches()) {
                        ToastUtil.showErr("扫描的用户卡编号错误!");
                        tv_selectuser_jhy_update.setEnabled(true);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The constructor takes Employer's customer id and the login token's belongTo fields, so
     * Employer and ApplicationGas.HJZX_TOKEN must both be set when this runs.
     */
    private UpdateCustomerBean SetPostData() {
        String userName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
        UpdateCustomerBean updateCustomerBean = new UpdateCustomerBean(Employer.getCustomerId(), ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(), userName, ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType());

        // For company ids starting 3303 the card field goes into saaSCode (null when empty) and
        // the number is Employer's saaSCode; for all others the card field becomes the number only
        // when it is editable and its row is shown, otherwise null, and saaSCode comes from
        // cpjhy_saas.
        if (companyId.substring(0, 4).equals("3303")) {
            updateCustomerBean.setSaaSCode((user_coustemId.getText().toString().isEmpty() ? null : user_coustemId.getText().toString()));
            updateCustomerBean.setNumber(Employer.getSaaSCode());
        } else {
            if (isCanUpdateCustomerCard && scanuser_liner.getVisibility() == View.VISIBLE) {
                updateCustomerBean.setNumber(user_coustemId.getText().toString());
            } else {
                updateCustomerBean.setNumber(null);
            }
            updateCustomerBean.setSaaSCode(cpjhy_saas.getText().toString().trim());
        }
        updateCustomerBean.setName(cpjhy_name.getText().toString().trim());
        updateCustomerBean.setRemark(cpjhy_remark.getText().toString().trim());
        updateCustomerBean.setBusinessLicensePhotoUrl(uploadZhiZhaoPictures);
        // Maps the shown label back to a code by its index; with the built-in lists the third
        // label is index 2 and sends code 3, while an unknown or empty label leaves subCategory
        // unset.
        int xifenIndex = -1;
        String type = et_type_xifen.getText().toString().trim();
        for (int i = 0; i < xifenList.size(); i++) {
            if (xifenList.get(i).equals(type)) {
                xifenIndex = i;
                break;
            }
        }

        if (xifenIndex != -1) {
            int code = xifenCodeList.get(xifenIndex);
            updateCustomerBean.setSubCategory(code);
        }

        updateCustomerBean.setAddress(cpjhy_address.getText().toString().trim());
        if (rb_jm.isChecked()) {
            //居民用户
            updateCustomerBean.setType(1);
        } else {
            //非居民用户
            updateCustomerBean.setType(2);
        }


        updateCustomerBean.setManager(cpjhy_manager.getText().toString().trim());
        updateCustomerBean.setContact(cpjhy_contacter.getText().toString().trim());
        updateCustomerBean.setIdentityNo(cpjhy_idcard.getText().toString().trim());
        updateCustomerBean.setPhone1(cpjhy_phone.getText().toString().trim());
        updateCustomerBean.setGasUsagePoint(use_address.getText().toString().trim());
        updateCustomerBean.setLicenseNumber(enterprise_unified_social_credit_code.getText().toString().trim());
        // Uses the shared BaiduLocation's last fix; without one both coordinates go out as 0, and
        // setLocationValue also turns the text 4.9E-324 into 0.
        LocationData localDate = mLocClient.getlocalData();
        UpdateCustomerBean.LocationBean locationBean = new UpdateCustomerBean.LocationBean();
        if (localDate == null) {
            locationBean.setLatitude("0");//纬度
            locationBean.setLongitude("0");//经度
        } else {
            locationBean.setLatitude(setLocationValue(localDate.getLatitude()));//纬度
            locationBean.setLongitude(setLocationValue(localDate.getLongitude()));//经度
        }
        updateCustomerBean.setLocation(locationBean);
        county_Spinner.getSelectedItemPosition();
        streetaddress_Spinner.getSelectedItemPosition();

        // Town code and name come only from the CODE_CHOOSE_ADDRESS_UPDATE result; empty values
        // are sent as null rather than as empty strings.
        if (!TextUtils.isEmpty(street_code_update)) {
            updateCustomerBean.setTownCode(street_code_update);
        } else {
            updateCustomerBean.setTownCode(null);
        }
        if (!TextUtils.isEmpty(str_street_update)) {
            updateCustomerBean.setTownName(str_street_update);
        } else {
            updateCustomerBean.setTownName(null);
        }

        updateCustomerBean.setOperator(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME));
        // This is Employer's governAddressCode unless a doorplate scan has replaced it.
        updateCustomerBean.setGovernAddressCode(addressConditionCode);
        return updateCustomerBean;
    }

    /**
     * Wraps a recognised IDCard in a new JhyEmployee through that class's IDCard constructor.
     */
    public static Object AnalayJson(IDCard idcard) {
        return new JhyEmployee(idcard);
    }

    /***
     * 设置定位信息
     */
    private String setLocationValue(String str) {
        // str must be non-null. Only the exact text 4.9E-324 becomes 0; any other value, such as
        // 31.2, passes through unchanged.
        if (str.equals("4.9E-324")) {
            str = "0";
        }
        return str;
    }

    static public boolean isInteger(String str) {
        // Accepts an optional sign followed by digits: -12 and +7 match, 12a and 1.5 do not. The
        // pattern is compiled again on every call.
        Pattern pattern = Pattern
                .compile("^[-\\+]?[\\d]*$");    //正则表达式
        return pattern.matcher(str).matches();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera case is tested before the null-data check because with EXTRA_OUTPUT the
        // camera may return no Intent; the photo is already at picturePath and is uploaded behind
        // a loading dialog.
        if (requestCode == CAMERA_WITH_DATA && resultCode == RESULT_OK) {
            DialogUtil.getInstance().loadingShow(this, "营业执照上传中，请稍后...");
            List<String> filePaths = new ArrayList<>();
            filePaths.add(picturePath);
            uploadZhiZhaoImage.upload(filePaths);
            return;
        }

        if (data == null) {
            return;
        }
        // The card scan screen answers with its own result code rather than RESULT_OK; the number
        // updates customerId, Employer's id, the stored HB_CUSTOMER_ID and the card field.
        if (resultCode == RESULT_UPDATECUSTOMERCARD && requestCode == REQUEST_UPDATECUSTOMERCARD) {//扫描客户卡编号
            String number = data.getStringExtra("customerCard");
            customerId = number;
            if (Employer != null) {
                Employer.setId(customerId);
            }
            SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_ID, customerId);
            user_coustemId.setText(number);
        } else if (resultCode == RESULT_OK) {

            // The if-chain after this switch is still evaluated, so request codes without a case
            // here, such as the address chooser or the doorplate scan, are handled there.
            switch (requestCode) {
                case 0:
                    // Request 0 passes the scanned barcode list on to JhyNonResidentActivity.
                    ArrayList<String> barcodeList = data.getExtras().getStringArrayList("result");
                    Intent intent = new Intent(this, JhyNonResidentActivity.class);//无表户复检
                    intent.putStringArrayListExtra("barcodeList", barcodeList);
                    startActivity(intent);
                    break;
                case 666:
                    // Request 666 opens JhyEnterSecurityActivity with the barcode only when
                    // customerId is set; otherwise a toast reports the empty customer id.
                    String str_result = data.getExtras().getString("result");

                    Intent intent_no_km = new Intent(this, JhyEnterSecurityActivity.class);
                    intent_no_km.putExtra("barcode", str_result);
                    if (customerId == null || customerId.equals("")) {
                        Toast.makeText(this, "客户编码为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        intent_no_km.putExtra("CustomerId", customerId);
                        startActivity(intent_no_km);
                    }
                    break;
                case 4657: //扫描客户卡
                    // The camera scan is reduced by ScanResultUtils.customerIdResult and must pass
                    // isInteger before it replaces the card field; a failure leaves the field
                    // unchanged.
                    String barStr = data.getStringExtra("result");
                    String id = ScanResultUtils.customerIdResult(barStr);
                    if (!isInteger(id)) {
                        ToastUtil.showErr("客户卡非法");
                        return;
                    }
                    user_coustemId.setText(id);
                    break;

            }
        }

        // A signature result carries the path of the drawn file; it is uploaded only if the file
        // exists, and the returned URL ends up in mImagePath.
        if (requestCode == CUSTOMER_SIGN_ACTIVITY_TAG && data != null && resultCode == CustomerSignActivity.RESPONSE) {
            File file = new File(data.getStringExtra("sign_file_path"));
            if (file.exists()) {
                postSignPicture(file);
            }
        } else if (requestCode == CODE_CHOOSE_ADDRESS && resultCode == RESULT_OK) {
            // Both address results copy every part into the shared fields used for the next
            // chooser launch; only the UPDATE result below also sets the street values that
            // SetPostData sends.
            Bundle bundle = data.getExtras();
            str_address = bundle.getString("address_detail");
            str_province = bundle.getString("province_name");
            str_city = bundle.getString("city_name");
            str_country = bundle.getString("country_name");
            county_code = bundle.getString("country_code");
            str_street = bundle.getString("street_name");
            street_code = bundle.getString("street_code");
            // If str_province contains any of the four listed names the province is left out of
            // the shown address; otherwise all five parts are joined without separators, so
            // province P, city C, district D, street S and detail A give PCDSA.
            if (str_province.contains("北京") || str_province.contains("天津")
                    || str_province.contains("上海") || str_province.contains("重庆")) {
                use_address.setText(str_city + str_country + str_street + str_address);
            } else {
                use_address.setText(str_province + str_city + str_country + str_street + str_address);
            }
        } else if (requestCode == CODE_CHOOSE_ADDRESS_UPDATE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            str_address = bundle.getString("address_detail");
            str_province = bundle.getString("province_name");
            str_city = bundle.getString("city_name");
            str_country = bundle.getString("country_name");
            county_code = bundle.getString("country_code");
            str_street = bundle.getString("street_name");
            street_code = bundle.getString("street_code");
            // These are the only writes of str_street_update and street_code_update; the submit
            // view checks street_code_update after a doorplate scan.
            str_street_update = str_street;
            street_code_update = street_code;
            if (str_province.contains("北京") || str_province.contains("天津")
                    || str_province.contains("上海") || str_province.contains("重庆")) {
                use_address.setText(str_city + str_country + str_street + str_address);
            } else {
                use_address.setText(str_province + str_city + str_country + str_street + str_address);
            }


        } else if (requestCode == SCAN_BARCODE && resultCode == RESULT_OK) {
            // The scanned URL and customerId are passed on to BindQrcodeActivity.
            Intent authorizeIntent = new Intent(this, BindQrcodeActivity.class);
            authorizeIntent.putExtra("customer_id", customerId);
            authorizeIntent.putExtra("url", data.getStringExtra("result"));
            startActivity(authorizeIntent);
        } else if (requestCode == SCAN_DOORPLATE && resultCode == RESULT_OK) {
            // The code must contain both dzwym= and &dzxx=. The part before the first &dzxx= is
            // cut from dzwym= onward with that prefix removed, URL-decoded and Base64-decoded; the
            // part after it, up to any further &dzxx=, is URL-decoded as the address text. Invalid
            // Base64 empties the code, which then fails the @ test below.
            String code = data.getStringExtra("result");
            if (code != null) {
                if (code.contains("dzwym=") && code.contains("&dzxx=")) {
                    String[] split = code.split("&dzxx=");
                    code = split[0].substring(split[0].indexOf("dzwym=")).replace("dzwym=", "");
                    String s = split[1];
                    s = Uri.decode(s);
                    code = Uri.decode(code);
                    try {
                        code = new String(Base64.decode(code.getBytes(), Base64.DEFAULT));
                    } catch (IllegalArgumentException e) {
                        code = "";
                    }
                    if (code.indexOf("@") < 0) {
                        ToastUtil.showErr("数字门牌无效");
                        return;
                    }
                    // Only the text before the first @ is kept; a decoded value ABC@123 gives
                    // addressConditionCode ABC, and the address text becomes both addressDetail
                    // and the shown gas usage address.
                    addressConditionCode = code.substring(0, code.indexOf("@"));
                    addressDetail = s;
                    use_address.setText(s);
                    isScanGovernAddressCode = true;
                }
            }
        }
    }

    /**
     * barcode must be non-null. Codes of 10 characters or fewer, or exactly 12, come back
     * unchanged, 16 characters give the first 8, and any other length gives the last 10; for
     * example 123456789012345678 (18 characters) yields 9012345678, and an 11-character code loses
     * its first character.
     */
    public static String getStore(String barcode) {
        String id = "";
        if (barcode.length() <= 10) {
            return barcode;
        }
        if (barcode.length() == 12) {
            return barcode;
        } else if (barcode.length() == 16) {
            return barcode.substring(0, 8);
        } else {
            id = barcode.substring(barcode.length() - 10);
        }
        return id;
    }


    /**
     * Builds a new AMap client on each call, configured by initOption for one high-accuracy fix
     * with address details; the fix arrives in onLocationChanged.
     */
    protected void getLocation() {
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位参数
        initOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * setOnceLocation(true) makes the client stop after its first fix, so onLocationChanged runs
     * at most once per getLocation call.
     */
    private void initOption() {
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        // 是否开启缓存
        locationOption.setLocationCacheEnable(true);
        // 设置是否等待设备wifi刷新
        locationOption.setOnceLocationLatest(true);
        // 设置是否只定位一次
        locationOption.setOnceLocation(true);
    }

    /**
     * Acts only on a fix with an address and a non-empty adCode: it stores province, city,
     * district, adCode and description, then asks for a reverse geocode within 200 metres so
     * onRegeocodeSearched can fill in the street. Because this arrives asynchronously it can
     * overwrite parts set earlier from Employer.
     */
    @Override
    public void onLocationChanged(AMapLocation AMapLocation) {
        if (AMapLocation != null) {
            if (AMapLocation.getAddress() != null) {
                if (!AMapLocation.getAdCode().equals("")) {
                    str_province = AMapLocation.getProvince();
                    str_city = AMapLocation.getCity();
                    str_country = AMapLocation.getDistrict();
                    county_code = AMapLocation.getAdCode();
                    str_address = AMapLocation.getDescription();
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(AMapLocation.getLatitude(), AMapLocation.getLongitude()), 200, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
                }
            }
        }
    }



    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * Only rCode 1000 with a formatted address is used; the town code is cut to its first nine
     * characters, so 123456789012 becomes 123456789, and shorter codes leave the street unchanged.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                if (result.getRegeocodeAddress().getTowncode() != null && result.getRegeocodeAddress().getTowncode().length() >= 9) {
                    street_code = result.getRegeocodeAddress().getTowncode().substring(0, 9);
                    str_street = result.getRegeocodeAddress().getTownship();
                }
            }
        }
    }

    /**
     * Shows the ll container, hides the status text and progress bar, and hides the shared loading
     * dialog.
     */
    private void dismissDialog() {
        ll.setVisibility(View.VISIBLE);
        tv.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        DialogUtil.getInstance().loadingHide();
    }

    /**
     * The answer reaches this activity's own onSucess or onFailure with TAG UPDATECUSTOMER,
     * because updateUserBiz was created with the activity as its UpdateUI.
     */
    private void updateCustomer(UpdateCustomerBean updateCustomerBean) {
        DialogUtil.getInstance().loadingShow(this, "数据提交中，请稍后...");
        updateUserBiz.uploadCustomer(UPDATECUSTOMER, updateCustomerBean);
    }


    /**
     * Reads HB_COMANYCODE, a different key from the HB_COMPANYID used elsewhere. True only for a
     * code starting 3201, a type other than 1 or 4 and which equal to 0; for example type 2 with
     * which 0 shows the row.
     */
    private boolean isShowHzyongqi(String type) {
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE);
        if (companyId != null && companyId.startsWith("3201") && !"1".equals(type) && !"4".equals(type) && which == 0) {
            return true;
        }
        return false;
    }

    /**
     * Copies Employer into the form and ends with isCanUpdate, so locked fields still show the
     * customer's values; Employer must be non-null from the first line on.
     */
    private void ShowInfo() {


        // Seeds the street from the customer record; a later reverse geocode result can overwrite
        // both values.
        street_code = Employer.getTownCode();
        str_street = Employer.getTownName();
        setTextInfo(cpjhy_name, Employer.getName());
        setTextInfo(cpjhy_remark, Employer.getRemark());
        if (layout_hzyongqi != null && Employer != null) {
            layout_hzyongqi.setVisibility(isShowHzyongqi(Employer.getType()) ? View.VISIBLE : View.GONE);
        }
        //设置细分类型信息
        int xifenIndex = -1;
        // Looks up the customer's subCategory in xifenCodeList; an unknown code leaves
        // et_type_xifen as it was, while with the built-in lists code 3 shows the third label.
        for (int i = 0; i < xifenCodeList.size(); i++) {
            if (xifenCodeList.get(i) == Employer.getSubCategory()) {
                xifenIndex = i;
                break;
            }
        }
        if (xifenIndex != -1) {//说明获取的类型在列表之内
            setTextInfo(et_type_xifen, xifenList.get(xifenIndex));
        }
        setTextInfo(user_coustemId, Employer.getId());
        setTextInfo(cpjhy_address, Employer.getAddress());
        setTextInfo(cpjhy_manager, Employer.getManager());
        setTextInfo(cpjhy_contacter, Employer.getContacter());
        setTextInfo(cpjhy_phone, Employer.getPhone1());
        setTextInfo(cpjhy_idcard, Employer.getIdentityCard());
        setTextInfo(use_address, Employer.getGasUsagePoint());
        setTextInfo(cpjhy_saas, Employer.getSaaSCode());

        setTextInfo(enterprise_unified_social_credit_code, Employer.getLicenseNumber());
        addressDetail = Employer.getGasUsagePoint();
        if (isSignContract()) {//判断是否显示合同信息
            setTextInfo(et_contractNo, Employer.getContractNo());
        }

        boolean belongNonResident = false;
        // Type text 2 or 3 means non-resident, other numbers or unparseable text mean resident,
        // and a null type checks neither button. Checking a button fires the radio group listener,
        // which runs showType.
        if (!TextUtils.isEmpty(Employer.getType())) {
            try {
                int type = Integer.valueOf(Employer.getType());
                if (type == 2 || type == 3)
                    belongNonResident = true;
            } catch (Exception e) {
                belongNonResident = false;
            }
        }
        if (Employer.getType() != null) {
            if (!belongNonResident) {//居民
                rb_jm.setChecked(true);
            } else {
                rb_fjm.setChecked(true);
            }
        }
        setCustomerControl(false);
        tv_selectuser_jhy_update.setVisibility(View.VISIBLE);
        codetype = 0;
        codetype2 = 0;
        if (isSignContract()) {
            if (Employer.isContractExpiried()) {
                tv_contractNo.setVisibility(View.GONE);
                layout_verification_code.setVisibility(View.GONE);
            } else {
                tv_contractNo.setVisibility(View.GONE);
                layout_verification_code.setVisibility(View.GONE);
            }
        } else {
            tv_contractNo.setVisibility(View.GONE);
            layout_verification_code.setVisibility(View.GONE);
        }
        // County selection can only match once getDistrictList has filled countyBeans; until then
        // setCountySpinner picks position 0, and getDistrictList calls it again when the list
        // arrives.
        if (isShowCounty()) {
            setCountySpinner();
        }

        // The grid adapter holds this same list, so clearing and refilling it before
        // notifyDataSetChanged updates the grid without a new adapter.
        uploadZhiZhaoPictures.clear();
        if (Employer.getBusinessLicensePhotoUrl() != null && Employer.getBusinessLicensePhotoUrl().size() > 0) {
            uploadZhiZhaoPictures.addAll(Employer.getBusinessLicensePhotoUrl());
        }
        photoZhiZhaoAdapter.notifyDataSetChanged();
        addressConditionCode = Employer.getGovernAddressCode();
        isCanUpdate();
    }

    /**
     * Each false permission disables or hides its control; nothing here re-enables one, so the
     * locks stay for the life of the screen.
     */
    private void isCanUpdate() {//设置能否修改信息
        if (!isCanUpdateCustomerCard) {//如果不能修改客户卡号，则客户卡扫码控件变灰
            user_coustemId.setEnabled(false);
            scan_user_but.setVisibility(View.GONE);
        }
        if (!isCanPhone) {//如果不能修改手机号码
            cpjhy_phone.setEnabled(false);
        }
        if (!isCanAddress) {
            revise_address.setVisibility(View.GONE);
            use_address.setTextColor(Color.GRAY);
        }
        if (!isCanType) {
            rb_jm.setEnabled(false);
            rb_fjm.setEnabled(false);
        }
        if (!isCanUpdateIDCARD) {
            cpjhy_idcard.setEnabled(false);
        }
        if (!isCanCustomerName) {
            cpjhy_name.setEnabled(false);
        }
        if (!isCanContact) {
            cpjhy_contacter.setEnabled(false);
        }
        if (!isCanAddressLX) {
            cpjhy_address.setEnabled(false);
        }
        if (!isCanLicenseNumber) {
            enterprise_unified_social_credit_code.setEnabled(false);
        }
        if (!isCanManager) {
            cpjhy_manager.setEnabled(false);
        }
        if (!isCanXFLX) {
            tv_type_xifen.setVisibility(View.GONE);
            et_type_xifen.setTextColor(Color.GRAY);
        }
        if (!isCanBusinessLicensePhotoUrl) {
            layout_zhizhao_photo.setVisibility(View.GONE);
        }
    }

    /**
     * Both null and the literal text null become empty, so a missing server value is never
     * displayed as the word null.
     */
    private void setTextInfo(EditText view, String str) {
        if (str == null) {
            str = "";
        }
        String var = str.toString();
        if (var.equals("null")) {
            var = "";
        }
        view.setText(var);
    }


    /**
     * Serial scanner results are trimmed before they reach afterScanAction.
     */
    ScanCallBackListener scanCallBackListener = new ScanCallBackListener() {
        @Override
        public void RevDataOn(String code) {
            afterScanAction(code.trim());
        }


    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The static strings outlive this instance, so they are reset for the next one. The shared
     * BaiduLocation is stopped and its listener cleared, the AMap client stopped and destroyed,
     * the serial scanner closed, and any loading or list dialog dismissed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        code = "";
        str_work = "";

        yueqingcode = "";

        searchcode = "";

        if (JhyUpdateUserActivity.mLocClient != null) {
            mLocClient.stop();
            mLocClient.setLocationLintener(null);
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if (scanner != null) {
            scanner.close();
        }
        CloseDialog();
        closeListDialog();

    }

    /**
     * Whether the card scan counts as required depends only on the HB_SCANCUSTOMERCARDREQUIRED
     * setting read in onCreate.
     */
    private boolean CheckUserArea() {
        return isScanCustomerCardRequired;
    }

    //返回是否是扫描客户卡id编码结果
    private boolean checkCompayCode() {
        // True only for one exact code under HB_COMANYCODE; setControl then hides the card scan
        // row.
        boolean isCode = false;
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE);
        if (companyId.equals("2440401998")) {//指定公司的站点
            isCode = true;
        }
        return isCode;
    }

    /****************************************************
     ***********************弹出框 ***********************
     *****************************************************/

    private void ShowDialog(String msg) {
        DialogUtil.getInstance().loadingShow(this, msg);
    }

    private void CloseDialog() {
        DialogUtil.getInstance().loadingHide();
    }

    /**
     * Only the card scan button's clickability changes; the submit view is enabled and disabled
     * separately.
     */
    private void SetButClickEbable(boolean flag) {
        scan_user_but.setClickable(flag);
    }

    /**
     * Sets focusability across the form, with use_address always made non-focusable; on
     * sign-contract sites with an expired contract, phone and contract number stay editable
     * whatever flag is. Every enabled field also requests focus, so the last request wins, and
     * passing through user_coustemId sets i to 2 through its focus listener.
     */
    private void isCanEditable(boolean flag) {
        viewCanEditable(cpjhy_name, flag);
        viewCanEditable(et_type_xifen, flag);
        viewCanEditable(cpjhy_address, flag);
        viewCanEditable(cpjhy_manager, flag);
        viewCanEditable(cpjhy_contacter, flag);
        if (!isSignContract()) {//判断是否显示签名部分的内容
            viewCanEditable(cpjhy_phone, flag);
            viewCanEditable(et_contractNo, flag);
        } else {
            if (Employer != null && Employer.isContractExpiried()) {
                viewCanEditable(cpjhy_phone, true);
                viewCanEditable(et_contractNo, true);
            } else {
                viewCanEditable(cpjhy_phone, flag);
                viewCanEditable(et_contractNo, flag);
            }
        }
        viewCanEditable(cpjhy_idcard, flag);
        viewCanEditable(user_coustemId, flag);
        viewCanEditable(use_address, false);
        viewCanEditable(enterprise_unified_social_credit_code, flag);
    }

    /**
     * Editing is controlled by focusability alone: with flag false the view keeps its text but
     * cannot be focused or typed into.
     */
    private void viewCanEditable(View view, boolean flag) {
        if (flag) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        } else {
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        }
    }

    /**
     * F5 triggers the serial scanner, and the key still goes on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_F5: //扫描按键
                scanner.scan();
                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 校验验证码
     */
    private boolean VerificationCodeCheck() {
        // Sites with isShuZhou skip the check; otherwise a code must have been fetched and typed,
        // and the trimmed input must equal the server's code exactly.
        if (isShuZhou) {
            return true;
        }
        if (TextUtils.isEmpty(et_verification_code.getText().toString().trim())
                || TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(this, TextUtils.isEmpty(verificationCode) ? "请先获取验证码!" : "请输入验证码!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!verificationCode.equals(et_verification_code.getText().toString().trim())) {
            Toast.makeText(this, "验证码错误!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The request is built inside defer with the current HB_Token and the HB_URL read in onCreate;
     * on success the server's code is kept in verificationCode for VerificationCodeCheck, and on
     * failure the button's countdown is cleared.
     */
    private void getVerificationCode(final String phone) {
        Observable.defer(new Callable<ObservableSource<Response<SendingIdentifyingCodeBean>>>() {
            @Override
            public ObservableSource<Response<SendingIdentifyingCodeBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).sendingIdentifyingCode(ApplicationGas.HB_Token, phone);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<SendingIdentifyingCodeBean>() {
                    @Override
                    public void onSuccess(SendingIdentifyingCodeBean sendingIdentifyingCodeBean) {
                        if (sendingIdentifyingCodeBean != null) {
                            // 获得验证码
                            verificationCode = sendingIdentifyingCodeBean.getIdentifyingCode();
                            ToastUtil.showErr("验证码发送成功！");
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        btn_verification_code.clearTimer();
                    }
                });
    }


    /**
     * Loads the counties of a city, inserts a placeholder with an empty code at index 0 so spinner
     * positions match countyBeans, sets the adapter and then selects the customer's county; a
     * failure leaves the spinner unchanged.
     */
    private void getDistrictList(final String cityCode) {
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT).getDistrictList(cityCode);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> countyBeanses) {
                        countyBeans = new ArrayList<>();
                        CountyBean countyBean = new CountyBean();
                        countyBean.setId("");
                        countyBean.setCode("");
                        countyBean.setName("请选择");
                        countyBeans.add(countyBean);
                        for (int m = 0; m < countyBeanses.size(); ++m) {
                            countyBeans.add(countyBeanses.get(m));
                        }
                        List<String> countyStrings = new ArrayList<>();
                        for (CountyBean countyBean1 : countyBeans) {
                            countyStrings.add(countyBean1.getName());
                        }

                        SpinnerAdapter adapter = new SpinnerAdapter(JhyUpdateUserActivity.this, countyStrings);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        county_Spinner.setAdapter(adapter);
                        setCountySpinner();
                    }

                    @Override
                    public void onFailure(Object o) {
                    }
                });
    }


    /**
     * Loads the streets of one county with the same placeholder layout as the county list; a
     * failure leaves the previous street adapter in place.
     */
    private void getStreetList(final String countyCode) {
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT).getTownList(countyCode);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> countyBeanses) {
                        streetBeans = new ArrayList<>();
                        CountyBean countyBean = new CountyBean();
                        countyBean.setId("");
                        countyBean.setCode("");
                        countyBean.setName("请选择");
                        streetBeans.add(countyBean);
                        for (int m = 0; m < countyBeanses.size(); ++m) {
                            streetBeans.add(countyBeanses.get(m));
                        }
                        List<String> streetString = new ArrayList<>();
                        for (CountyBean streetBean : streetBeans) {
                            streetString.add(streetBean.getName());
                        }
                        SpinnerAdapter adapter = new SpinnerAdapter(JhyUpdateUserActivity.this, streetString);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        streetaddress_Spinner.setAdapter(adapter);
                        //延迟半秒后再选中街道
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    handler.sendEmptyMessage(0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        new Thread(runnable).start();
                    }

                    @Override
                    public void onFailure(Object o) {
                    }
                });
    }

    /**
     * Compares the first six characters of Employer's town code with county codes, so a town code
     * 123456789 selects the county coded 123456. No match, a code shorter than six characters or a
     * missing list selects position 0.
     */
    private int setCountySpinner() {
        int code = 0;
        if (Employer != null && Employer.getTownCode() != null && !Employer.getTownCode().equals("") && countyBeans != null && countyBeans.size() > 1) {
            int index = 0;
            for (int i = 0; i < countyBeans.size(); i++) {
                if (Employer.getTownCode().length() >= 6 && countyBeans.get(i).getCode().equals(Employer.getTownCode().substring(0, 6))) {
                    index = i;
                    code = i;
                    break;
                }
            }
            county_Spinner.setSelection(index);
        } else {
            county_Spinner.setSelection(0, true);
            code = 0;
        }
        return code;
    }

    /**
     * Compares Employer's full town code with street codes, so 123456789 must equal one street's
     * code exactly; no match selects the placeholder at index 0.
     */
    private void setStreetSpinner() {
        if (Employer != null && streetBeans != null && streetBeans.size() > 1) {
            int index = 0;
            for (int i = 0; i < streetBeans.size(); i++) {
                if (streetBeans.get(i).getCode().equals(Employer.getTownCode())) {
                    index = i;
                    break;
                }
            }
            streetaddress_Spinner.setSelection(index);
        } else {
            streetaddress_Spinner.setSelection(0, true);

        }

    }

    /**
     * 设置地址Spinner
     */
    Handler handler = new Handler(new Handler.Callback() {
        // Any message selects the street; getStreetList sends one after each street list load.
        @Override
        public boolean handleMessage(Message message) {
            setStreetSpinner();
            return false;
        }
    });

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int orientation = this.getResources().getConfiguration().orientation;
        }
    }

    /**
     * Scans delivered through DeviceScan take the same path as the serial scanner, but without
     * trimming.
     */
    @Override
    public void DeviceScan(String code) {
        afterScanAction(code);
    }

    /**
     * Uploads the file as a single multipart form part named data to the HB_FILE_SERVICE_URL
     * service. The first element of the returned JSON array becomes mImagePath and an empty array
     * leaves it empty; a failure shows the Throwable's message.
     */
    private void postSignPicture(File file) {
        DialogUtil.getInstance().loadingShow(this, "签名文件提交中，请稍后...");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("data", file.getName(), requestBody);
        List<MultipartBody.Part> requestBodys = builder.build().parts();
        RetrofitHelper.getServiceApiHB(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_FILE_SERVICE_URL))
                .postSignPicture(requestBodys)
                .compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<JsonArray>() {
                    @Override
                    public void onSuccess(JsonArray list) {
                        DialogUtil.getInstance().loadingHide();
                        if (list.size() > 0 && list.get(0).getAsString() != null) {
                            mImagePath = list.get(0).getAsString();
                        } else {
                            mImagePath = "";
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("上传签名图片：" + ((Throwable) o).getMessage());
                    }
                });
    }

    /**
     * Only getView is overridden, so closed-spinner rows inflate myspinner_item with 15 sp text
     * while drop-down rows use the resource given to setDropDownViewResource.
     */
    class SpinnerAdapter extends ArrayAdapter<String> {
        private Context context;

        public SpinnerAdapter(Context ctx, List<String> objects) {
            super(ctx, 0, objects);
            context = ctx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.myspinner_item, null);
            TextView textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(getItem(position));
            textView.setTextSize(15);
            return convertView;
        }
    }

    interface CallBack {
        void onError();

        void onSuccess();
    }

    /**
     * Does nothing when a token with an access token already exists; otherwise logs in with the
     * stored company id, worker code and password and stores the answer in the static
     * ApplicationGas.HJZX_TOKEN. A failure text containing 204 is reported as user not found.
     */
    private void getToken() {
        if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            final String comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
            final String workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
            final String pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
            Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                @Override
                public ObservableSource<Response<LoginInfoBean>> call() throws Exception {
                    return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).loginGY(new LoginPostBean(comcode, workcode, pwd));

                }
            }).compose(RetrofitHelper.applySchedulers())
                    .compose(ReLoginDeal.relogin(1))
                    .subscribe(new BaseObserver<LoginInfoBean>() {
                        @Override
                        public void onSuccess(LoginInfoBean bean) {
                            DialogUtil.getInstance().loadingHide();
                            ApplicationGas.HJZX_TOKEN = bean;
                        }

                        @Override
                        public void onFailure(Object o) {
                            DialogUtil.getInstance().loadingHide();
                            if (o.toString().contains("204")) {
                                ToastUtil.showErr("未查询到用户");
                            } else {
                                ToastUtil.showErr("查询失败：" + ((Throwable) o).getMessage());
                            }
                        }
                    });
        }
    }


    /**
     * After GetTokenUtil supplies a token, sends only the gas usage point in a
     * CustomerUpdateModel_Address, built from the same belongTo fields as SetPostData and using
     * relogin(2) instead of relogin(1).
     */
    private void updateAddress() {
        GetTokenUtil.getToken(new GetTokenUtil.CallBack() {
            @Override
            public void onBack() {
                final String userName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
                Observable.defer(new Callable<ObservableSource<Response<UpdateInfoResultBean>>>() {
                    @Override
                    public ObservableSource<Response<UpdateInfoResultBean>> call() throws Exception {

                        CustomerUpdateModel_Address object = new CustomerUpdateModel_Address(Employer.getCustomerId(), ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(), userName,
                                ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType());
                        object.setGasUsagePoint(use_address.getText().toString());
                        return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).updateUserinfo(object);

                    }
                }).compose(RetrofitHelper.applySchedulers())
                        .compose(ReLoginDeal.relogin(2))
                        .subscribe(new BaseObserver<UpdateInfoResultBean>() {
                            @Override
                            public void onSuccess(UpdateInfoResultBean bean) {
                                DialogUtil.getInstance().loadingHide();
                                ToastUtil.showErr("修改成功");
                            }

                            @Override
                            public void onFailure(Object o) {
                                DialogUtil.getInstance().loadingHide();
                                if (o.toString().contains("204")) {
                                    ToastUtil.showErr("未查询到用户");
                                } else {
                                    ToastUtil.showErr("查询失败：" + ((Throwable) o).getMessage());
                                }
                            }
                        });
            }
        });

    }

    /**
     * Shares the value 6000 with GETXIFENLEIXING without clashing, because this one is compared
     * only with request codes in onActivityResult and the other only with biz TAGs.
     */
    public static final int CODE_CHOOSE_ADDRESS = 6000;//地址页面————判断是更新还是新增
    public static final int CODE_CHOOSE_ADDRESS_UPDATE = 7000;
    private static final int CUSTOMER_SIGN_ACTIVITY_TAG = 2000;
    public static final int CHECK_SECURITY = 8898;
    public static final int CHECK_SECURITY2 = 9000;
    public static final int SCAN_BARCODE = 8899;
    private static final int SCAN_DOORPLATE = 20000;

    private List<String> residentRequiredFileds;
    private List<String> nonresidentRequiredFileds;
    private ListDialog listDialog;

    /**
     * Called after a selection and from onDestroy, so the list dialog does not outlive either.
     */
    private void closeListDialog() {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
    }


    //是否需要确定合同编码
    private boolean isSignContract() {
        // Whether contract fields apply is decided solely by the company id test in initView.
        return isXingJiang;
    }

    //是否显示苏州的县区信息

    private boolean isShowCounty() {
        return isShuZhou;
    }

    /**
     * gasSupplyAgreement must be non-null when an upload completes. The uploaded URLs become its
     * attachments and Employer's customer id its owner; an empty id stops with a toast, otherwise
     * SupplyAgreementBiz answers in updateUI under UPLOADGYQXY, which clears the agreement.
     */
    private void postGQXYINFO(List<String> filePaths) {
        gasSupplyAgreement.setAttachment(filePaths);
        gasSupplyAgreement.setCustomerId(Employer.getCustomerId());
        if (gasSupplyAgreement.getCustomerId() == null || gasSupplyAgreement.getCustomerId().equals("")) {
            ToastUtil.show("请重新选择用户");
            return;
        }
        supplyAgreementBiz.uploadData(UPLOADGYQXY, gasSupplyAgreement);
    }

    /**
     * Accepts street_code only if it appears in the county's town list, then runs the same
     * validation and submit sequence as the submit view; an empty list, no match or a failed
     * request sends the user to pick a street.
     */
    private void getTownList(final String districtCode) {
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT).getTownList(districtCode);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> list) {
                        if (list != null && list.size() > 0) {
                            boolean isSelect = false;
                            for (CountyBean bean : list) {
                                if (bean.getCode().equals(street_code)) {
                                    isSelect = true;
                                    break;
                                }
                            }
                            if (isSelect) {//可以选中跳转下一个页面
                                tv_selectuser_jhy_update.setEnabled(false);
                                if (CheckAddBut()) {
                                    keystr = "";
                                    SetButClickEbable(false);
                                    ShowDialog("用户数据提交中，请稍后...");
                                    i_searchOrAddFlag = 2;
                                    if (CheckUserArea()) {
                                        if (user_coustemId.getText().toString().equals("")) {
                                            checkCustomerId();
                                        } else {
                                            updateCustomer(SetPostData());
                                        }
                                    } else {
                                        updateCustomer(SetPostData());
                                    }
                                }
                            } else {//提示重新选择地址信息
                                gotoChooseStrees();
                            }
                        } else {
                            gotoChooseStrees();
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        gotoChooseStrees();
                    }
                });
    }

    /**
     * Unlike revise_address it passes no town extra; the result still arrives under
     * CODE_CHOOSE_ADDRESS_UPDATE, which sets the street values the submit checks.
     */
    private void gotoChooseStrees() {
        ToastUtil.show("请先选择街道信息");
        startActivityForResult(new Intent(JhyUpdateUserActivity.this, ChooseAddressActivity.class)
                .putExtra("str_province", str_province)
                .putExtra("str_city", str_city)
                .putExtra("str_country", str_country)
                .putExtra("str_street", str_street)
                .putExtra("country_code", county_code)
                .putExtra("str_address", str_address)
                .putExtra("street_code", street_code)
                .putExtra("address_detail", addressDetail)
                , CODE_CHOOSE_ADDRESS_UPDATE);
    }

    /**
     * 判断输入的信息是否合理
     */
    private boolean check() {
        // Each field is demanded only when its edit permission is on and checkIsMustInput lists it
        // for the current mode, and several also need their row to be visible; the first failure
        // shows a toast and stops. For example with isCanPhone true and Phone1 listed, an empty
        // phone blocks the submit.
        if (isCanCustomerName & checkIsMustInput("Name")) {//如果可以修改客户姓名
            if (TextUtils.isEmpty(cpjhy_name.getText().toString().trim())) {
                ToastUtil.showErr("请输入用户名称");
                return false;
            }
        }

        if (isCanContact & checkIsMustInput("Contact")) {//如果能修改联系人信息
            if (TextUtils.isEmpty(cpjhy_contacter.getText().toString().trim())) {
                ToastUtil.showErr("请输入联系人");
                return false;
            }
        }
        if (isCanAddressLX & checkIsMustInput("Address")) {
            if (TextUtils.isEmpty(cpjhy_address.getText().toString().trim())) {
                ToastUtil.showErr("请输入联系地址");
                return false;
            }
        }

        if (isCanPhone & checkIsMustInput("Phone1")) {
            if (TextUtils.isEmpty(cpjhy_phone.getText().toString().trim())) {
                ToastUtil.showErr("请输入联系电话");
                return false;
            }
        }

        if (rb_jm.isChecked()) {
            if (isCanUpdateIDCARD && layout_idcard.getVisibility() == View.VISIBLE) {//如果能修改身份证信息
                if (checkIsMustInput("IdentityNo") && TextUtils.isEmpty(cpjhy_idcard.getText().toString().trim())) {
                    ToastUtil.showErr("请输入身份证号");
                    return false;
                }
            }
        }

        if (rb_fjm.isChecked()) {
            if (isCanLicenseNumber && social_code_layout.getVisibility() == View.VISIBLE) { //组件可见，且可以修改
                if (checkIsMustInput("LicenseNumber") && TextUtils.isEmpty(enterprise_unified_social_credit_code.getText().toString().trim())) {
                    ToastUtil.showErr("请输入企业统一社会信用代码");
                    return false;
                }
            }

        }

        if (isCanUpdateCustomerCard && scanuser_liner.getVisibility() == View.VISIBLE) { //组件可见，且可以修改
            if (checkIsMustInput("Number") && TextUtils.isEmpty(user_coustemId.getText().toString().trim())) {
                ToastUtil.showErr("请扫描客户卡编号");
                return false;
            }
        }
        if (isCanManager && layout_manager.getVisibility() == View.VISIBLE) {
            if (checkIsMustInput("Manager") && TextUtils.isEmpty(cpjhy_manager.getText().toString().trim())) {
                ToastUtil.showErr("请输入负责人");
                return false;
            }
        }

        if (isCanAddress && checkIsMustInput("GasUsagePoint")) {
            if (TextUtils.isEmpty(use_address.getText().toString().trim())) {
                ToastUtil.showErr("请输入用气地址");
                return false;
            }
        }
        if (isCanXFLX && layout_type_xifen.getVisibility() == View.VISIBLE) {//如果可以修改细分类型信息,并且在能在该页面被修改的情况下
            if (checkIsMustInput("SubCategory") && TextUtils.isEmpty(et_type_xifen.getText().toString().trim())) {
                ToastUtil.showErr("请输入细分类型");
                return false;
            }
        }


        // 必须上传燃气协议但尚未添加时，提示并停止提交
        if (isMustGQXY && gasSupplyAgreement == null && layout_yqxieyi.getVisibility() == View.VISIBLE) {
            ToastUtil.showErr("请签订供用气协议");
            return false;
        }

        // A doorplate scan is demanded only when doorplates are enabled, no code exists yet and
        // which equals 2.
        if (useDigitalNumber && TextUtils.isEmpty(addressConditionCode) && which == 2) {
            ToastUtil.showErr("请扫描电子门牌");
            return false;
        }

        // A visible photo row needs at least one photo, whatever the required-field lists say.
        if (layout_zhizhao_photo.getVisibility() == View.VISIBLE && (uploadZhiZhaoPictures == null || uploadZhiZhaoPictures.size() == 0)) {
            ToastUtil.showErr("请上传营业执照照片!");
            return false;
        }

        return true;
    }

    /**
     * 判断是否是必填项
     */
    private boolean checkIsMustInput(String type) {
        // Matching ignores case, so a list entry phone1 satisfies Phone1; a null or empty list
        // makes every field optional.
        List<String> stringList;
        if (isJM) {//居民
            stringList = residentRequiredFileds;
        } else {
            stringList = nonresidentRequiredFileds;
        }
        if (stringList == null || stringList.size() == 0) {//什么都不需要输入时，直接返回false;
            return false;
        }
        for (String s : stringList) {
            if (s.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives UpdateUserBiz results; only UPDATECUSTOMER finishes the screen with RESULT_OK, and
     * any other TAG just hides the loading dialog.
     */
    @Override
    public void onSucess(Object object, int TAG, long id) {
        DialogUtil.getInstance().loadingHide();
        if (TAG == UPDATECUSTOMER) {
            ToastUtil.showErr("用户修改成功!");
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Any UpdateUserBiz failure re-enables the submit view and the scan button and shows the error
     * object's text.
     */
    @Override
    public void onFailure(Object object, int TAG, long id) {
        tv_selectuser_jhy_update.setEnabled(true);
        SetButClickEbable(true);
        DialogUtil.getInstance().loadingHide();
        ToastUtil.showErr(object.toString());
    }

    // 选择细分类型
    ListDialog.SelectItemListener listDialogSelectItem = new ListDialog.SelectItemListener() {
        // Writes the chosen label; SetPostData later maps it back to a code by its index in
        // xifenList.
        @Override
        public void onSelectListener(int position) {
            String name = xifenList.get(position);
            et_type_xifen.setText(name);
            closeListDialog();
        }
    };

    // 接口回调修改请求
    UpdateUI updateUI = new UpdateUI() {
        // Handles the biz classes created with updateUI; failures for TAGs other than
        // UPDATECUSTOMER only hide the loading dialog.
        @Override
        public void onSucess(Object object, int TAG, long id) {
            DialogUtil.getInstance().loadingHide();
            if (TAG == UPLOADGYQXY) {
                ToastUtil.show("协议提交成功");
                gasSupplyAgreement = null;
            } else if (TAG == UPDATECUSTOMER) {//数据信息提交成功
                ToastUtil.showErr("用户修改成功!");
                setResult(RESULT_OK);
                finish();
            } else if (TAG == GETXIFENLEIXING) {//获取细分类型成功
                // Both lists are rebuilt in step so a label's index still matches its code;
                // Integer.valueOf throws on a non-numeric value.
                xifenList = new ArrayList<>();
                xifenCodeList = new ArrayList<>();
                List<ResultXiFen> fenList = (List<ResultXiFen>) object;
                for (ResultXiFen fen : fenList) {
                    xifenList.add(fen.getKey());
                    xifenCodeList.add(Integer.valueOf(fen.getValue()));
                }
            }
        }

        @Override
        public void onFailure(Object object, int TAG, long id) {
            DialogUtil.getInstance().loadingHide();
            if (TAG == UPDATECUSTOMER) {
                tv_selectuser_jhy_update.setEnabled(true);
                SetButClickEbable(true);
                ToastUtil.showErr(object.toString());
            }
        }
    };

    /**
     * Only the value 2 returns true; 0, 1 or 3 return false.
     */
    public static boolean IsCanManualInput(int code) {
        if (code == 0x02) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both paths switch to the UI thread with runOnUiThread before touching views or
     * gasSupplyAgreement.
     */
    UploadImage.CallBack uploadCallBack = new UploadImage.CallBack() {
        @Override
        public void onUploaded(final List<String> imgUrls) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postGQXYINFO(imgUrls);
                }
            });
        }

        @Override
        public void onUploadError(Object object) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    ToastUtil.showErr("上传图片失败");
                }
            });
        }
    };


    private TimeUtil tu;
    String picturePath = "";

    /**
     * Appends the returned URLs to the list the grid adapter shares, so the count btn_zhizhao
     * compares with three includes them.
     */
    UploadImage.CallBack uploadZhiZhaoCallBack = new UploadImage.CallBack() {
        @Override
        public void onUploaded(final List<String> imgUrls) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    uploadZhiZhaoPictures.addAll(imgUrls);
                    photoZhiZhaoAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onUploadError(Object object) {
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
     * delete removes by position from the shared list before refreshing the grid; info opens the
     * URL in PhotoTouchActivity.
     */
    PhotoAdapter3.CallBack photoZhiZhaoCallBack = new PhotoAdapter3.CallBack() {
        @Override
        public void delete(int position) {
            uploadZhiZhaoPictures.remove(position);
            photoZhiZhaoAdapter.notifyDataSetChanged();
        }

        @Override
        public void info(String url) {
            Intent intent = new Intent(JhyUpdateUserActivity.this, PhotoTouchActivity.class);
            intent.putExtra("image", url);
            startActivity(intent);
        }
    };

    private UploadImage uploadImage;
    // 燃气协议
    private GasSupplyAgreement gasSupplyAgreement;
    // 关联客户id
    private String signCustomerId;
    // 是否是居民
    private boolean isJM;
    // 签名图片地址
    private String mImagePath = "";
    // 是否需要签名
    private boolean isNeedSign;
    /**
     * Arrays.asList gives fixed-size lists; the GETXIFENLEIXING answer replaces them with new
     * ArrayLists instead of adding to these.
     */
    private List<String> xifenList = Arrays.asList("工业", "餐饮业", "住宿业", "商贸服务业", "教育",
            "医疗卫生", "社会保障", "机关事业单位", "其他");//细分类型的code =当前下标+1
    private List<Integer> xifenCodeList = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9);//细分类型的list集合

}
