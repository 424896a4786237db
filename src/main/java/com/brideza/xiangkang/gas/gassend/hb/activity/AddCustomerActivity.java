/*
 * Runs the screen where a worker enters a new gas customer or looks at one that is already loaded.
 * onCreate binds the views and calls initView, which reads the station code and saved settings,
 * creates the business helpers, and starts a one-shot AMap fix whose reverse geocode fills the
 * gas-use address and street_code. Pressing tv_selectuser_jhy_add goes through
 * VerificationCodeCheck, then getTownList, which confirms street_code belongs to its district,
 * then check, SetPostData and createCustomer. Server replies for these helpers all come back
 * through updateUI, keyed by request code. Camera, doorplate-scan and address-picker results
 * arrive in onActivityResult.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.adapter.PhotoAdapter3;
import com.brideza.xiangkang.gas.gassend.hb.bean.AliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountyBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerBeanNew;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerBelongStationBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Address;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultXiFen;
import com.brideza.xiangkang.gas.gassend.hb.bean.SendingIdentifyingCodeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateInfoResultBean;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaiduLocation;
import com.brideza.xiangkang.gas.gassend.hb.utils.ClickUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.EditTextNoIllegalChar;
import com.brideza.xiangkang.gas.gassend.hb.utils.IDCardEditText;
import com.brideza.xiangkang.gas.gassend.hb.utils.LicenseNumberUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.ListDialog;
import com.brideza.xiangkang.gas.gassend.hb.utils.PublicWay;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.hb.widget.CountdownButton;
import com.brideza.xiangkang.gas.gassend.hb.widget.ScrollGridView;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SupplyAgreementBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivity;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.GetTokenUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.yunmai.android.vo.IDCard;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * Implements the AMap location and geocode listener interfaces, so the one-shot fix started in
 * getLocation and the reverse-geocode query built in onLocationChanged both report back to this
 * object.
 */
public class AddCustomerActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    public static final int CHECK_SECURITY = 8898;
    public static final int CHECK_SECURITY2 = 9000;
    /**
     * Request codes passed to ChooseAddressActivity. Only the _UPDATE result also pushes the new
     * address to the server through updateAddress.
     */
    public static final int CODE_CHOOSE_ADDRESS = 6000;
    public static final int CODE_CHOOSE_ADDRESS_UPDATE = 7000;
    private static final int CREATECUSTOMER = 4000;
    /**
     * Has the same value as CODE_CHOOSE_ADDRESS. They do not collide, because this one keys
     * updateUI callbacks while the other keys onActivityResult.
     */
    public static final int GETXIFENLEIXING = 6000;
    private static final int QUERYCUSTOMER = 5000;
    public static final int REQUEST_REFUSE = 1002;
    public static final int SCAN_BARCODE = 8899;
    /**
     * Request code for ScanNewActivity. Its "result" extra is parsed in onActivityResult into
     * addressConditionCode and addressDetail.
     */
    public static final int SCAN_DOORPLATE = 1008;
    private static final int UPDATECUSTOMERINFO = 20000;
    /**
     * canVerifyIdentityNo comes from settings and turns on the ID-number format rule in check().
     * is_city_security_code comes from the intent; when true, initView and CloseInfo hide the add
     * button and lock the fields.
     */
    private boolean canVerifyIdentityNo, is_city_security_code;
    /**
     * Action string that GetSupplyAgreementReceiver is registered for in getSetting. A broadcast
     * with it carries the agreement in the "INFO" extra.
     */
    public static final String SETGASSUPPLYAGREEMENT = "com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity.setgassupplyagreement";
    /**
     * The customer on display: built from an ID-card reply in updateUI and read by showInfo,
     * ShowCamInfo, saveCurstomData, postGQXYINFO and updateAddress, which use it without a null
     * check. Being static, it belongs to the class, not to one screen instance.
     */
    private static JhyEmployee Employer;
    private GetSupplyAgreementReceiver getSupplyAgreementBroadCast;
    private static final int CUSTOMER_BELONG_STATION = 21000;
    /**
     * Location helper taken from the application object and started in getSetting. SetPostData
     * reads its last fix for the customer's coordinates.
     */
    public static BaiduLocation mLocClient;
    /**
     * Server paths of uploaded business-licence photos. photoZhiZhaoAdapter is built over this
     * same list object, so every change here must be followed by notifyDataSetChanged. btn_zhizhao
     * refuses a fourth photo.
     */
    private List<String> uploadZhiZhaoPictures;
    @BindView(R.id.gv_photo)
    ScrollGridView gv_photo;
    private PhotoAdapter3 photoZhiZhaoAdapter;
    @BindView(R.id.revise_zhizhao)
    TextView revise_zhizhao;
    @BindView(R.id.btn_zhizhao)
    Button btn_zhizhao;
    public static LocationData localDate;
    @BindView(R.id.cpjhy_name)
    EditTextNoIllegalChar cpjhy_name;
    @BindView(R.id.cpjhy_remark)
    EditTextNoIllegalChar cpjhy_remark;
    @BindView(R.id.layout_saas)
    LinearLayout layout_saas;
    private UploadImage uploadZhiZhaoImage;
    /**
     * One callback shared by customerBiz, securityBiz and supplyAgreementBiz. Each reply is routed
     * by its request code, so a new request type needs its own branch here to be handled.
     */
    UpdateUI updateUI = new UpdateUI() {
        @Override
        public void onSucess(Object data, int requestCode, long id) {
            CloseDialog();
            // Clearing the agreement after upload means check() will ask for a new one again if
            // isMustGQXY is set.
            if (requestCode == UPLOADGYQXY) {
                ToastUtil.show("协议提交成功");
                gasSupplyAgreement = null;
            } else if (requestCode == CREATECUSTOMER) {
                ToastUtil.showErr("用户新建成功!");
                finish();
            } else if (requestCode == GETXIFENLEIXING) {
                List<ResultXiFen> xifendatas = (List<ResultXiFen>) data;
                xifenList = new ArrayList<>();
                xifenCodeList = new ArrayList<>();
                for (ResultXiFen xifendata : xifendatas) {
                    xifenList.add(xifendata.getKey());
                    xifenCodeList.add(Integer.valueOf(xifendata.getValue()));
                }
            } else if (requestCode == CHECK_SECURITY) {
                CloseDialog();
            } else if (requestCode == CHECK_SECURITY2) {
                CloseDialog();
            } else if (requestCode == REQUEST_REFUSE) {
                ToastUtil.showErr("提交成功");
                SetButClickEbable(true);
                CloseDialog();
            } else if (requestCode == CUSTOMER_BELONG_STATION) {
                List<CustomerBelongStationBean> returns = (List<CustomerBelongStationBean>) data;
                initBelongStationChoose(returns);
            } else if (requestCode == REQUEST_ID_CARD) {
                dismissDialog();
                if (data == null) {
                    ToastUtils.showShort("身份证解析失败");
                    return;
                }
                AliyunIdCardBean bean = (AliyunIdCardBean) data;
                if (!bean.isSuccess()) {
                    ToastUtils.showShort("身份证解析失败");
                    return;
                }
                if (TextUtils.isEmpty(bean.getNum())) {
                    ToastUtil.show("未解析到身份证号");
                    return;
                }
                cpjhy_name.setText(bean.getName());
                cpjhy_manager.setText(bean.getName());
                cpjhy_contacter.setText(bean.getName());
                cpjhy_address.setText(bean.getAddress());
                cpjhy_idcard.setText(dealCardNum(bean.getNum()));
                Employer = (JhyEmployee) AnalayJson(bean);
                ShowCamInfo();
                takePhotoFlag = 1;
                showInfo();
            } else if (requestCode == REQUEST_POST_PKID) {
                hasPkId = true;
                showBindFailedDialog("绑定成功");
            }
        }

        @Override
        public void onFailure(Object err, int requestCode, long id) {
            CloseDialog();
            if (requestCode == CREATECUSTOMER) {
                ToastUtil.showErr(err.toString());
                SetButClickEbable(true);
            } else if (requestCode == QUERYCUSTOMER) {
                ToastUtil.showErr("查询失败：" + err.toString());
                SetButClickEbable(true);
            } else if (requestCode == REQUEST_REFUSE) {
                ToastUtil.showErr(err.toString());
                SetButClickEbable(true);
                CloseDialog();
            } else if (requestCode == REQUEST_ID_CARD) {
                dismissDialog();
                ToastUtil.showErr("身份证解析失败" + err.toString());
                SetButClickEbable(true);
            } else if (requestCode == REQUEST_POST_PKID) {
                hasPkId = false;
                ToastUtil.showErr("查询失败：" + err.toString());
                showBindFailedDialog("绑定失败，请重新扫码绑定");
            }
        }
    };

    private boolean isCanUpdateCustomerCard, isCanType;
    private CustomerBiz customerBiz;
    private SecurityBiz securityBiz;
    QueryCustomerBean queryCustomerBean;
    private CreateCustomerBean createCustomerBean;
    /**
     * Permission flags read from settings in getSetting. isCanAddress decides in
     * setCustomerControl whether revise_address stays visible in display mode.
     * isScanCustomerCardRequired is what CheckUserArea returns.
     */
    private boolean isCanAddress, isCanPhone, isScanCustomerCardRequired, isCanUpdateIDCARD;
    private boolean isNeedSign;
    private boolean hasPkId;
    private int IsAllowedNotMustEnd = 1;
    private boolean isCanSearchByCustomerCard = false;
    int Security_resident, Security_nonresident, Security_isCheck;
    /**
     * Field lists parsed from JSON strings in settings by getSetting through Gson.
     */
    private List<String> residentRequiredFileds;
    private List<String> nonresidentRequiredFileds;
    @BindView(R.id.scan_user_but)
    ImageButton scan_user_but;
    @BindView(R.id.customercard_update)
    TextView customercard_update;
    @BindView(R.id.iv_scan)
    ImageView iv_scan;
    @BindView(R.id.cpjhy_address)
    EditTextNoIllegalChar cpjhy_address;
    @BindView(R.id.use_address)
    EditTextNoIllegalChar use_address;
    @BindView(R.id.cpjhy_manager)
    EditTextNoIllegalChar cpjhy_manager;
    @BindView(R.id.cpjhy_contacter)
    EditTextNoIllegalChar cpjhy_contacter;
    @BindView(R.id.cpjhy_phone)
    EditText cpjhy_phone;
    @BindView(R.id.cpjhy_saas)
    EditText cpjhy_saas;
    @BindView(R.id.cpjhy_idcard)
    IDCardEditText cpjhy_idcard;
    @BindView(R.id.revise_phone)
    TextView revise_phone;
    @BindView(R.id.revise_address_lx)
    TextView revise_address_lx;
    @BindView(R.id.revise_saas)
    TextView revise_saas;
    @BindView(R.id.revise_name)
    TextView revise_name;
    @BindView(R.id.revise_address)
    TextView revise_address;
    @BindView(R.id.revise_type)
    TextView revise_type;
    @BindView(R.id.revise_idcardnum)
    TextView revise_idcardnum;
    @BindView(R.id.tv_selectuser_jhy_add)
    TextView tv_selectuser_jhy_add;
    @BindView(R.id.ll_security_info)
    LinearLayout ll_security_info;
    @BindView(R.id.scanuser_liner)
    LinearLayout scanuser_liner;
    @BindView(R.id.user_coustemId)
    EditText user_coustemId;
    @BindView(R.id.rg_jm)
    RadioGroup rg_jm;
    @BindView(R.id.rb_jm)
    RadioButton rb_jm;
    @BindView(R.id.rb_fjm)
    RadioButton rb_fjm;
    @BindView(R.id.enterprise_unified_social_credit_code)
    EditText enterprise_unified_social_credit_code;//企业统一社会信用代码
    @BindView(R.id.layout_yqxieyi)
    LinearLayout layout_yqxieyi;
    @BindView(R.id.layout_manager)
    LinearLayout layout_manager;
    @BindView(R.id.ll_selectuser_jhy_show)
    RelativeLayout ll;
    @BindView(R.id.tv_selectuser_jhy_show)
    TextView tv;
    @BindView(R.id.layout_idcard)
    LinearLayout layout_idcard;
    @BindView(R.id.reco_recognize_bar)
    ProgressBar pb;
    @BindView(R.id.county_Spinner)
    Spinner county_Spinner;
    @BindView(R.id.streetaddress_Spinner)
    Spinner streetaddress_Spinner;
    @BindView(R.id.layout_yingyezhizhao)
    LinearLayout layout_yingyezhizhao;
    @BindView(R.id.social_code_layout)
    LinearLayout social_code_layout;
    @BindView(R.id.layout_type_xifen)
    LinearLayout layout_type_xifen;
    @BindView(R.id.et_type_xifen)
    EditTextNoIllegalChar et_type_xifen;
    @BindView(R.id.tv_type_xifen)
    TextView tv_type_xifen;
    @BindView(R.id.layout_zhizhao_photo)
    LinearLayout layout_zhizhao_photo;
    @BindView(R.id.et_contractNo)
    EditText et_contractNo;
    @BindView(R.id.layout_contract)
    LinearLayout layout_contract;
    @BindView(R.id.tv_yqdz)
    TextView tv_yqdz;
    @BindView(R.id.tv_yhmc)
    TextView tv_yhmc;
    @BindView(R.id.tv_tyxydm)
    TextView tv_tyxydm;
    @BindView(R.id.tv_sfzhm)
    TextView tv_sfzhm;
    @BindView(R.id.tv_lxr)
    TextView tv_lxr;
    @BindView(R.id.tv_lxdh)
    TextView tv_lxdh;
    @BindView(R.id.tv_contractNo)
    TextView tv_contractNo;
    @BindView(R.id.edit_check_days)
    EditTextNoIllegalChar edit_check_days;
    @BindView(R.id.edit_last_check_time)
    EditTextNoIllegalChar edit_last_check_time;
    @BindView(R.id.tv_belongStation)
    TextView tv_belongStation;
    @BindView(R.id.layout_verification_code)
    LinearLayout layout_verification_code;
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;
    @BindView(R.id.btn_verification_code)
    CountdownButton btn_verification_code;
    /**
     * Code returned by the server in getVerificationCode. VerificationCodeCheck compares the typed
     * code against it, so it stays null until a send succeeds.
     */
    private String verificationCode;
    /**
     * Region flags set once in initView from station_code. isShuZhou is what isShowCounty returns
     * and isXingJiang is what isSignContract returns, and these two drive the county spinners and
     * the contract rows.
     */
    private boolean isNingBo = false;
    private boolean isXingJiang = false;
    private boolean isShuZhou = false;
    TipSound sound;
    BaseScan scanner = null;
    /**
     * Company id from settings, assigned inside the first test of initView. checkCompayCode,
     * checkShowAddButton, check and the rb_fjm click all read it, so none may run before initView.
     * Its first four characters are taken with substring, which throws if it is shorter than four.
     */
    String station_code;
    private GeocodeSearch geocoderSearch;

    /**
     * Address parts, all starting empty. They are filled by onLocationChanged, onRegeocodeSearched
     * or the ChooseAddressActivity result, and are sent back as extras when the chooser opens
     * again.
     */
    private String str_province = "";
    private String str_city = "";
    private String str_country = "";
    private String str_street = "";
    /**
     * county_code holds the AMap adcode or the chooser's country_code. street_code set to "" is
     * the signal that lets onLocationChanged overwrite the address, and the add flow needs it
     * longer than six characters.
     */
    private String county_code = "";
    private String str_address = "";
    private String province_code = "";
    private String city_code = "";
    private String street_code = "";
    /**
     * Set to 2 in getTownList just before a create request is built.
     */
    private int i_searchOrAddFlag = 0;
    private int takePhotoFlag = 0;
    private String keystr = "";

    /**
     * Read from the intent extra "is_bind_qrcode" in getSetting, defaulting to false.
     */
    private boolean is_bind_qrcode;
    /**
     * 详细地址
     */
    private String addressDetail;
    /**
     * 地址_条件码
     */
    private String addressConditionCode;

    /**
     * Inspection periods and reminder days read from settings in getSetting.
     */
    int daysofAdvanceReminder, residentInspectionPeriod, nonResidentInspectionPeriod;
    /**
     * Decides in setCustomerControl whether the doorplate scan icon iv_scan shows in add mode.
     */
    private boolean useDigitalNumber;
    /**
     * Value of HB_WHICH_ACTIVITY, or -1 when absent. check() requires a doorplate when it is 1 or
     * 2, and isShowHzyongqi requires it to be 0.
     */
    private int which;
    private String witch;
    /**
     * Intent extra read in getSetting. When it is non-empty, initView clears the form and shows
     * the current Employer straight away.
     */
    private String card_num;
    /**
     * Each list starts with a "请选择" placeholder whose code is empty, so a spinner position is also
     * the index into the list and position 0 loads nothing.
     */
    private List<CountyBean> countyBeans;
    private List<CountyBean> streetBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Built-in subcategory names and codes paired by index. For example, "住宿业" sits at index 2, so
     * its code is xifenCodeList.get(2), which is 3. Both are replaced when the GETXIFENLEIXING
     * reply arrives.
     */
    private List<String> xifenList = Arrays.asList("工业", "餐饮业", "住宿业", "商贸服务业", "教育", "医疗卫生", "社会保障", "机关事业单位", "其他");
    private List<Integer> xifenCodeList = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9);

    /**
     * Sets up the screen in a fixed order: region flags from station_code, then getSetting, which
     * creates customerBiz and must run before the subcategory request, then the contract rows,
     * scanner, location, token, photo grid and listeners. Finally it puts the form into add mode
     * for the rb_jm type.
     */
    private void initView() {
        // station_code is assigned inside the test itself. layout_saas shows only for this one
        // exact code.
        if ("32011301203".equals(station_code = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, ""))) {
            layout_saas.setVisibility(View.VISIBLE);
        } else {
            layout_saas.setVisibility(View.GONE);
        }
        // Because of the else-if chain, at most one of isNingBo, isXingJiang and isShuZhou is set
        // here. isNanjing is tested on its own below.
        if (station_code.substring(0, 4).equals("3302")) {
            isNingBo = true;
        } else if ("65230101101".equals(station_code)) {
            isXingJiang = true;
        } else if ("3205".equals(station_code.substring(0, 4))) {
            isShuZhou = true;
            isXingJiang = false;
        }
        if (station_code.substring(0, 4).equals("3201")) {
            isNanjing = true;
        }
        // Only when isShowCounty is true is the district list fetched for the fixed code "320500"
        // to fill county_Spinner.
        if (isShowCounty()) {
            getDistrictList("320500");
        }
        getSetting();
        customerBiz.xifenData(GETXIFENLEIXING);
        // The contract-number row shows only when isSignContract is true. The verification-code
        // row shows with it unless isShuZhou is also true.
        if (isSignContract()) {
            if (isShuZhou) {
                layout_verification_code.setVisibility(View.GONE);
            } else {
                layout_verification_code.setVisibility(View.VISIBLE);

            }
            layout_contract.setVisibility(View.VISIBLE);
        } else {
            layout_verification_code.setVisibility(View.GONE);
            layout_contract.setVisibility(View.GONE);
        }
        // The serial port and baud rate come from the device info on the application. The callback
        // is attached before the power is turned on, and closeScan is then called on the opened
        // port.
        sound = new TipSound(this, R.raw.scan);
        String serialport = ApplicationGas.devInfo.getScannerSerialport();
        int baudrate = ApplicationGas.devInfo.getScannerBaudrate();
        scanner = new BaseScan(serialport, baudrate);
        scanner.setBack(scanCallBack);
        scanner.openPower();
        scanner.closeScan();
        witch = getIntent().getStringExtra("witch");
        getLocation();
        //获取Token

        getToken();
        // The list is created before the adapter because the adapter is built over this same
        // object.
        uploadZhiZhaoPictures = new ArrayList<>();
        photoZhiZhaoAdapter = new PhotoAdapter3(this, uploadZhiZhaoPictures, photoZhiZhaoCallBack);
        gv_photo.setAdapter(photoZhiZhaoAdapter);
        rg_jm.setVisibility(View.VISIBLE);
        // Switching type also clears the number field of the other type. Going to rb_jm empties
        // the credit code, and going to rb_fjm empties the ID number.
        rg_jm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_jm) {
                    showType(0);
                    enterprise_unified_social_credit_code.setText("");
                } else {
                    showType(1);
                    cpjhy_idcard.setText("");
                }
            }
        });
        // Picking a county loads its streets. Before the district list arrives countyBeans is null
        // and the pick is ignored, and the placeholder's empty code loads nothing.
        county_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (countyBeans == null) {
                    return;
                }
                String districtCode = countyBeans.get(position).getCode();
                if (!TextUtils.isEmpty(districtCode)) {
                    getStreetList(districtCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /**
         * 第一次进来系统默认选择居民用气
         */

        showType(0);
        // The listener is already attached, so if rb_jm was not checked before, checking it runs
        // showType(0) again and clears the credit code.
        rg_jm.check(R.id.rb_jm);
        // setCustomerControl(false) puts the buttons in add mode. When checkCompayCode is true,
        // the add button and editable fields are not turned on here.
        setCustomerControl(false);
        if (!checkCompayCode()) {
            tv_selectuser_jhy_add.setVisibility(View.VISIBLE);
            isCanEditable(true);
        }
        // Tested after checkCompayCode so that this intent flag wins: it hides the add button and
        // locks the fields even for other stations.
        if (is_city_security_code) {
            tv_selectuser_jhy_add.setVisibility(View.GONE);
            isCanEditable(false);
        }
        // showInfo reads the static Employer directly, so this path needs Employer to have been
        // set already.
        if (!TextUtils.isEmpty(card_num)) {
            SetButClickEbable(false);
            CloseInfo();
            showInfo();
        }
        initMustView();
    }

    /**
     * 改变颜色
     */
    private void initMustView() {
        // Each label ends in "*", which changeTextColor colours red.
        changeTextColor(tv_lxdh, "联系电话*");
        changeTextColor(tv_tyxydm, "统一信用代码*");
        changeTextColor(tv_sfzhm, "身份证号码*");
        changeTextColor(tv_lxr, "联系人*");
        changeTextColor(tv_yqdz, "用气地址*");
        changeTextColor(tv_yhmc, "用户名称*");
    }

    /**
     * Reads every setting the screen depends on, parses the two field lists from JSON, and creates
     * the geocoder, the three biz helpers and the two upload helpers. It registers the agreement
     * receiver, which onDestroy unregisters, and reads is_bind_qrcode, card_num and
     * is_city_security_code from the intent.
     */
    private void getSetting() {
        canVerifyIdentityNo = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.CAN_VERIFY_IDENTITY_NO);//是否验证身份证号码
        useDigitalNumber = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.USE_DIGITAL_NUMBER);
        daysofAdvanceReminder = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_DAYSOFADVANCEREMINDER);
        residentInspectionPeriod = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTINSPECTIONPERIOD);
        nonResidentInspectionPeriod = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTINSPECTIONPERIOD);
        Security_resident = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTINSPECTIONMINIMUMPERIOD);
        Security_nonresident = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTINSPECTIONMINIMUMPERIOD);
        Security_isCheck = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_PROMPTOFMINIMUMPERIODNOTREACHED);
        isMustGQXY = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.WHETHERTOFORCETOUPLOADTHEGASCONTRACT);
        String residentRequiredFiledsStrg = SPForHBUtil.getInstance().getString(SPForHBUtil.RESIDENTREQUIREDFILEDS);
        String nonresidentRequiredFiledsStrg = SPForHBUtil.getInstance().getString(SPForHBUtil.NONRESIDENTREQUIREDFILEDS);
        which = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
        Gson gson = new Gson();
        // Gson turns each JSON array string into a List<String>.
        residentRequiredFileds = gson.fromJson(residentRequiredFiledsStrg, new TypeToken<List<String>>() {
        }.getType());
        nonresidentRequiredFileds = gson.fromJson(nonresidentRequiredFiledsStrg, new TypeToken<List<String>>() {
        }.getType());
        /**
         * 默认进来的时候是居民户
         */
        isJM = true;
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        customerBiz = new CustomerBiz(this, updateUI);
        securityBiz = new SecurityBiz(this, updateUI);
        getSupplyAgreementBroadCast = new GetSupplyAgreementReceiver();
        registerReceiver(getSupplyAgreementBroadCast, new IntentFilter(SETGASSUPPLYAGREEMENT));
        is_bind_qrcode = getIntent().getBooleanExtra("is_bind_qrcode", false);
        card_num = getIntent().getStringExtra("card_num");
        is_city_security_code = getIntent().getBooleanExtra("is_city_security_code", false);
        supplyAgreementBiz = new SupplyAgreementBiz(this, updateUI);
        uploadImage = new UploadImage(this, uploadCallBack);
        uploadZhiZhaoImage = new UploadImage(this, uploadZhiZhaoCallBack);
        IsAllowedNotMustEnd = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_PROMPTOFBOTTLESINEXCESS);
        PublicWay.activityList.add(this);
        isScanCustomerCardRequired = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_SCANCUSTOMERCARDREQUIRED);
        // The manual-input setting is true only when it equals 2.
        isCanManualInput = IsCanManualInput(SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_CANMANUALINPUT));
        isCanUpdateCustomerCard = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATACUSTOMERCARD);
        isCanPhone = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATECUSTOMERPHONE);
        isCanAddress = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATECUSTOMERGASPOINT);
        isCanType = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATECUSTOMERTYPE);
        isCanSearchByCustomerCard = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANSEARCHBYCUSTOMERCARD);
        isNeedSign = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_NEEDTOSIGN);
        isCanUpdateIDCARD = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATEIDENTITYNO);
        // Starts the application's shared location helper. SetPostData later reads its last
        // result.
        mLocClient = ((ApplicationGas)getApplication()).mBaiduLocation;
        mLocClient.start();
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
    }

    private String HB_URL;

    /**
     * Resets the form to an empty add-mode state for the rb_jm type, with the same add-button and
     * editable rules that initView applies.
     */
    private void CloseInfo() {
        cpjhy_name.setText("");
        cpjhy_remark.setText("");
        et_type_xifen.setText("");
        cpjhy_address.setText("");
        cpjhy_manager.setText("");
        cpjhy_contacter.setText("");
        cpjhy_phone.setText("");
        cpjhy_idcard.setText("");
        rb_jm.setChecked(true);
        user_coustemId.setText("");
        // The placeholder at index 0 returns both spinners to "请选择".
        if (isShowCounty()) {
            county_Spinner.setSelection(0);
            streetaddress_Spinner.setSelection(0);
        }
        ll_security_info.setVisibility(View.GONE);//信息部分
        revise_phone.setVisibility(View.GONE);
        revise_name.setVisibility(View.GONE);
        revise_address_lx.setVisibility(View.GONE);
        revise_zhizhao.setVisibility(View.GONE);
        revise_saas.setVisibility(View.GONE);
        btn_zhizhao.setVisibility(View.VISIBLE);
        revise_type.setVisibility(View.GONE);
        revise_idcardnum.setVisibility(View.GONE);
        setCustomerControl(false);
        if (!checkCompayCode()) {
            tv_selectuser_jhy_add.setVisibility(View.VISIBLE);
            isCanEditable(true);
        }
        if (is_city_security_code) {
            tv_selectuser_jhy_add.setVisibility(View.GONE);
            isCanEditable(false);
        }
        use_address.setText("");
        checkShowAddButton();
    }

    /**
     * Turns focus on or off for every input. Each call with true also requests focus, so when can
     * is true the focus ends on enterprise_unified_social_credit_code, the last field made
     * editable.
     */
    private void isCanEditable(boolean can) {
        rb_jm.setEnabled(can);
        rb_fjm.setEnabled(can);
        viewCanEditable(cpjhy_name, can);
        viewCanEditable(cpjhy_remark, can);
        viewCanEditable(et_type_xifen, can);
        viewCanEditable(cpjhy_address, can);
        viewCanEditable(cpjhy_manager, can);
        viewCanEditable(cpjhy_contacter, can);
        // When contracts are signed and the loaded Employer's contract has expired, phone and
        // contract number stay editable even with can false, so they can be entered again.
        if (!isSignContract()) {
            viewCanEditable(cpjhy_phone, can);
            viewCanEditable(et_contractNo, can);
        } else {
            if (Employer == null) {
                viewCanEditable(cpjhy_phone, can);
                viewCanEditable(et_contractNo, can);
            } else {
                if (Employer.isContractExpiried()) {
                    viewCanEditable(cpjhy_phone, true);
                    viewCanEditable(et_contractNo, true);
                } else {
                    viewCanEditable(cpjhy_phone, can);
                    viewCanEditable(et_contractNo, can);
                }
            }
        }
        viewCanEditable(cpjhy_saas, can);
        viewCanEditable(cpjhy_idcard, can);
        viewCanEditable(user_coustemId, can);
        // use_address is never made focusable here. Its text comes only from location, the address
        // chooser or a doorplate scan.
        viewCanEditable(use_address, false);
        viewCanEditable(enterprise_unified_social_credit_code, can);
        enterprise_unified_social_credit_code.setEnabled(can);
        enterprise_unified_social_credit_code.setTextColor(Color.BLACK);
        tv_type_xifen.setVisibility(can ? View.VISIBLE : View.GONE);
        tv_type_xifen.setVisibility(can ? View.VISIBLE : View.GONE);
        if (isShowTheBelongStation) {
            tv_belongStation.setEnabled(can);
        }
    }

    /**
     * True only for the single station code "2440401998".
     */
    private boolean checkCompayCode() {
        if (station_code.equals("2440401998")) {
            return true;
        }
        return false;
    }

    /**
     * Hides the add button only when HB_WHICH_ACTIVITY equals 1 and station_code is one of the
     * three listed codes. Every other case returns true and leaves the button as it is.
     */
    private boolean checkShowAddButton() {
        if (SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1) != 1) {
            return true;
        } else if ("33028201432".equals(station_code) || "33028201433".equals(station_code) || "33028201434".equals(station_code)) {
            tv_selectuser_jhy_add.setVisibility(View.GONE);
            return false;

        } else {
            return true;
        }
    }

    /**
     * Editable here means focusable. With can false the field can still show text but cannot be
     * typed into.
     */
    private void viewCanEditable(View view, boolean can) {
        if (can) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        } else {
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        }
    }

    private void setCustomerControl(boolean query) {
        // With query false the photo, scan-user and address buttons show, and iv_scan shows only
        // when digital numbers are used. With query true they hide, and revise_address stays only
        // if address change is allowed.
        customercard_update.setVisibility(query && isCanUpdateCustomerCard ? View.GONE : View.GONE);
        revise_phone.setVisibility(query && isCanPhone ? View.GONE : View.GONE);
        revise_name.setVisibility(View.GONE);
        revise_address_lx.setVisibility(View.GONE);
        revise_zhizhao.setVisibility(View.GONE);
        revise_saas.setVisibility(View.GONE);
        btn_zhizhao.setVisibility(query ? View.GONE : View.VISIBLE);
        revise_address.setVisibility(query && !isCanAddress ? View.GONE : View.VISIBLE);
        iv_scan.setVisibility(query || !useDigitalNumber ? View.GONE : View.VISIBLE);
        revise_type.setVisibility(query && isCanType ? View.GONE : View.GONE);
        scan_user_but.setVisibility(query ? View.GONE : View.VISIBLE);
        revise_idcardnum.setVisibility(query && isCanUpdateIDCARD ? View.GONE : View.GONE);
    }

    /**
     * Only scan_user_but's clickability is toggled. It is turned off while a create runs and back
     * on when a request fails or is refused.
     */
    private void SetButClickEbable(boolean show) {
        scan_user_but.setClickable(show);
    }

    /**
     * 获取token
     */
    private void getToken() {
        if (layout_contract.getVisibility() == View.GONE) return;
        if (ApplicationGas.HJZX_TOKEN != null && !TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            return;
        }
        final String comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        final String workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
        final String pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
        // Observable.defer builds the login call only when it is subscribed, so the request is
        // created on subscription.
        Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {

            @Override
            public ObservableSource<Response<LoginInfoBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).loginGY(new LoginPostBean(comcode, workcode, pwd));
            }
        }).compose(RetrofitHelper.<LoginInfoBean>applySchedulers()).compose(ReLoginDeal.<LoginInfoBean>relogin(1))
                .subscribe(new BaseObserver<LoginInfoBean>() {
                    @Override
                    public void onSuccess(LoginInfoBean loginInfoBean) {
                        DialogUtil.getInstance().loadingHide();
                        ApplicationGas.HJZX_TOKEN = loginInfoBean;
                    }

                    // A failure message containing "204" is reported as user not found. Any other
                    // failure is cast to Throwable for its message.
                    @Override
                    public void onFailure(Object obj) {
                        DialogUtil.getInstance().loadingHide();
                        if (obj.toString().contains("204")) {
                            ToastUtil.showErr("未查询到用户");
                        } else {
                            ToastUtil.showErr("查询失败：" + ((Throwable) obj).getMessage());
                        }
                    }
                });
    }

    private AMapLocationClient locationClient = null;

    /**
     * The AMap client uses the application context. The option must be fully set by initOption
     * before setLocationOption and startLocation, and results arrive in onLocationChanged.
     */
    protected void getLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        // 设置定位参数
        initOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        if (getSupplyAgreementBroadCast != null) {
            unregisterReceiver(getSupplyAgreementBroadCast);
        }
        if (scanner != null) {
            scanner.close();// 关闭扫码口
        }
        super.onDestroy();
    }

    private AMapLocationClientOption locationOption = null;

    /**
     * Asks for a single fix that includes an address, with the cache enabled and the latest fix
     * preferred.
     */
    private void initOption() {
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        // 设置是否开启缓存
        locationOption.setLocationCacheEnable(true);
        locationOption.setOnceLocationLatest(true);
        // 设置定位模式为单次定位
        locationOption.setOnceLocation(true);
    }

    /**
     * The county spinners are shown only for the isShuZhou station.
     */
    private boolean isShowCounty() {
        return isShuZhou;
    }

    /**
     * Contract signing and the verification code apply only when isXingJiang is set.
     */
    private boolean isSignContract() {
        return isXingJiang;
    }

    /**
     * Serial-scanner callback. The data is trimmed before afterScanAction.
     */
    ScanCallBackListener scanCallBack = new ScanCallBackListener() {
        @Override
        public void RevDataOn(String data) {
            afterScanAction(data.trim());
        }
    };

    /**
     * Plays the tip sound, calls closeScan after the read, and stores what
     * BaseScanActivity.getstore returns in scode.
     */
    private void afterScanAction(String data) {
        TipSound.play();
        scanner.closeScan();
        scode = BaseScanActivity.getstore(data);
    }

    /**
     * Tracks which type is on screen. showType sets it, and showInfo reads it to decide whether
     * licence photos are shown.
     */
    private boolean isJM = true;

    /**
     * 居(非)民户的不同显示
     *
     * @param flag 0=居民
     */
    private void showType(int flag) {
        // Type 0 shows only the ID-number block. The other type shows the credit code, licence
        // photos and subcategory. Both types hide the manager and yingyezhizhao layouts.
        if (flag == 0) {// 居民
            isJM = true;
            social_code_layout.setVisibility(View.GONE);
            layout_zhizhao_photo.setVisibility(View.GONE);
            layout_idcard.setVisibility(View.VISIBLE);
            layout_manager.setVisibility(View.GONE);
            layout_yingyezhizhao.setVisibility(View.GONE);
            layout_type_xifen.setVisibility(View.GONE);
        } else {//非
            isJM = false;
            social_code_layout.setVisibility(View.VISIBLE);
            layout_zhizhao_photo.setVisibility(View.VISIBLE);
            layout_idcard.setVisibility(View.GONE);
            layout_manager.setVisibility(View.GONE);
            layout_yingyezhizhao.setVisibility(View.GONE);
            layout_type_xifen.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_scan, R.id.iv_back, R.id.layout_yqxieyi, R.id.tv_selectuser_jhy_add,
            R.id.revise_address, R.id.btn_zhizhao, R.id.tv_type_xifen, R.id.rb_fjm, R.id.btn_verification_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_scan:
                startActivityForResult(new Intent(this, ScanNewActivity.class), SCAN_DOORPLATE);
                break;
            case R.id.layout_yqxieyi:
                // When the add button is hidden, a customer is on display, so the agreement screen
                // needs that customer's id.
                if (tv_selectuser_jhy_add.getVisibility() != View.VISIBLE
                        && (Employer == null || Employer.getCustomerId() == null || Employer.getCustomerId().equals(""))) {
                    ToastUtil.show("请重新选择客户");
                    return;
                }
                Intent it = new Intent(AddCustomerActivity.this, GasSupplyAgreementActivity.class);
                // In add mode the agreement built so far, or a new one, is passed to be edited.
                // Otherwise a new GasSupplyAgreement is passed.
                it.putExtra("ISCREATE", tv_selectuser_jhy_add.getVisibility() == View.VISIBLE);
                it.putExtra("CUSTOMERID", Employer != null ? Employer.getCustomerId() : "");
                it.putExtra("ISLOOK", true);
                GasSupplyAgreement agreement;
                if (tv_selectuser_jhy_add.getVisibility() == View.VISIBLE) {
                    agreement = gasSupplyAgreement == null ? new GasSupplyAgreement() : gasSupplyAgreement;
                } else {
                    agreement = new GasSupplyAgreement();
                }
                it.putExtra("INFO", agreement);
                startActivity(it);
                break;
            case R.id.tv_selectuser_jhy_add:// 确认新建用户
                // isFastClick guards against double presses before any checks run.
                if (!ClickUtils.isFastClick()) return;
                if (isSignContract()) {
                    if (!VerificationCodeCheck()) return;
                }
                // A street code has its first six characters used as the district for getTownList.
                // For example "123456789" looks up "123456". A shorter or null code opens the
                // street chooser instead.
                if (street_code != null && street_code.length() > 6) {
                    getTownList(street_code.substring(0, 6));
                } else {
                    gotoChooseStrees();
                }
                break;
            // Both branches pass the same extras. The request code decides whether the returned
            // address is only stored (add mode) or also saved to the server (display mode).
            case R.id.revise_address:
                if (tv_selectuser_jhy_add.getVisibility() == View.VISIBLE) {
                    startActivityForResult(new Intent(AddCustomerActivity.this, ChooseAddressActivity.class)
                            .putExtra("str_province", str_province)
                            .putExtra("str_city", str_city)
                            .putExtra("str_country", str_country)
                            .putExtra("str_street", str_street)
                            .putExtra("country_code", county_code)
                            .putExtra("str_address", str_address)
                            .putExtra("street_code", street_code)
                            .putExtra("address_detail", addressDetail), CODE_CHOOSE_ADDRESS);
                } else {
                    startActivityForResult(new Intent(AddCustomerActivity.this, ChooseAddressActivity.class)
                            .putExtra("str_province", str_province)
                            .putExtra("str_city", str_city)
                            .putExtra("str_country", str_country)
                            .putExtra("str_street", str_street)
                            .putExtra("country_code", county_code)
                            .putExtra("str_address", str_address)
                            .putExtra("street_code", street_code)
                            .putExtra("address_detail", addressDetail), CODE_CHOOSE_ADDRESS_UPDATE);
                }
                break;
            case R.id.rb_fjm:
                // In add mode, for stations accepted by HttpHelper.isYZXD, choosing rb_fjm fills
                // the subcategory with "餐饮业".
                if (HttpHelper.isYZXD(station_code) && tv_selectuser_jhy_add.getVisibility() == View.VISIBLE) {
                    et_type_xifen.setText("餐饮业");
                }
                break;
            case R.id.btn_zhizhao:
                // At most three licence photos. The file name is the current time in
                // yyyyMMddHHmmss plus ".jpg" under external storage, and picturePath must survive
                // until onActivityResult reads it.
                if (uploadZhiZhaoPictures != null && uploadZhiZhaoPictures.size() >= 3) {
                    ToastUtil.showErr("营业执照已达上限");
                    return;
                }
                picturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturePath)));
                startActivityForResult(intent, CAMERA_WITH_DATA);
                break;
            case R.id.tv_type_xifen:
                // The chooser lists xifenList, and the picked position is mapped back in
                // listDialogSelectItem.
                if (xifenList != null && xifenList.size() > 0) {
                    listDialog = new ListDialog(this, xifenList);
                    listDialog.setSelectItemListener(listDialogSelectItem);
                    listDialog.show();
                }
                break;
            // The phone must be present and pass isTelPhoneNumber before a code is requested. The
            // button's flag is set false on a bad phone and true just before the request.
            case R.id.btn_verification_code:
                if (TextUtils.isEmpty(cpjhy_phone.getText().toString().trim())) {
                    ToastUtil.showErr("请输入联系电话!");
                    btn_verification_code.flag = false;
                } else if (!isTelPhoneNumber(cpjhy_phone.getText().toString().trim())) {
                    ToastUtil.showErr("请输入合法的手机号码!");
                    btn_verification_code.flag = false;
                } else {
                    btn_verification_code.flag = true;
                    getVerificationCode(cpjhy_phone.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Tells the user to pick a street, then opens ChooseAddressActivity with the current address
     * parts. The request code depends on add or display mode, as in the revise_address case.
     */
    private void gotoChooseStrees() {
        ToastUtil.show("请先选择街道信息");
        if (tv_selectuser_jhy_add.getVisibility() == View.VISIBLE) {
            startActivityForResult(new Intent(AddCustomerActivity.this, ChooseAddressActivity.class)
                    .putExtra("str_province", str_province)
                    .putExtra("str_city", str_city)
                    .putExtra("str_country", str_country)
                    .putExtra("str_street", str_street)
                    .putExtra("country_code", county_code)
                    .putExtra("str_address", str_address)
                    .putExtra("street_code", street_code)
                    .putExtra("address_detail", addressDetail), CODE_CHOOSE_ADDRESS);
        } else {
            startActivityForResult(new Intent(AddCustomerActivity.this, ChooseAddressActivity.class)
                    .putExtra("str_province", str_province)
                    .putExtra("str_city", str_city)
                    .putExtra("str_country", str_country)
                    .putExtra("str_street", str_street)
                    .putExtra("country_code", county_code)
                    .putExtra("str_address", str_address)
                    .putExtra("street_code", street_code)
                    .putExtra("address_detail", addressDetail), CODE_CHOOSE_ADDRESS_UPDATE);
        }
    }

    /**
     * Loads the towns of a district and checks that street_code is among them. Only a match
     * continues to check(), the loading dialog and the create request. An empty list, no match or
     * a failed call opens the street chooser.
     */
    private void getTownList(final String districtCode) {
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {

            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT).getTownList(districtCode);
            }
        }).compose(RetrofitHelper.<ArrayList<CountyBean>>applySchedulers()).compose(ReLoginDeal.<ArrayList<CountyBean>>relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> list) {
                        if (list != null && list.size() > 0) {
                            boolean isHas = false;
                            for (CountyBean bean : list) {
                                if (bean.getCode().equals(street_code)) {
                                    isHas = true;
                                    break;
                                }
                            }
                            if (isHas) {
                                // After check passes, the scan button is disabled and the loading
                                // dialog shows. When a card scan is required but no card id was
                                // entered, checkCustomerId asks first; otherwise the bean is built
                                // and sent.
                                if (CheckAddBut()) {
                                    keystr = "";
                                    SetButClickEbable(false);
                                    ShowDialog("用户数据提交中，请稍后...");
                                    i_searchOrAddFlag = 2;
                                    if (CheckUserArea()) {
                                        if (user_coustemId.getText().toString().equals("")) {
                                            checkCustomerId();
                                        } else {
                                            createCustomer(SetPostData());
                                        }
                                    } else {
                                        createCustomer(SetPostData());
                                    }
                                }
                            } else {
                                gotoChooseStrees();
                            }
                        } else {
                            gotoChooseStrees();
                        }
                    }

                    @Override
                    public void onFailure(Object obj) {
                        gotoChooseStrees();
                    }
                });
    }

    /**
     * Copies the form into a CreateCustomerBean. use_address feeds both address and gas usage
     * point. The card code is sent only when a card scan is required, and the contract number only
     * when isSignContract is true.
     */
    private CreateCustomerBean SetPostData() {
        CreateCustomerBean createCustomerBean = new CreateCustomerBean();
        if (CheckUserArea()) {
            createCustomerBean.setCode(user_coustemId.getText().toString());
        } else {
            createCustomerBean.setCode("");
        }
        createCustomerBean.setName(cpjhy_name.getText().toString().trim());
        createCustomerBean.setRemark(cpjhy_remark.getText().toString().trim());
        createCustomerBean.setBusinessLicensePhotoUrl(uploadZhiZhaoPictures);
        // The subcategory is found by matching the field text against xifenList, and the code at
        // the same index is used. With the built-in lists, "餐饮业" is index 1, so code 2 is sent.
        // Text not in the list sends no subcategory.
        int xifenPosition = -1;
        for (int i = 0; i < xifenList.size(); i++) {
            if (xifenList.get(i).equals(et_type_xifen.getText().toString().trim())) {
                xifenPosition = i;
                break;
            }
        }
        if (xifenPosition != -1) {
            createCustomerBean.setSubCategory(xifenCodeList.get(xifenPosition));
        }
        createCustomerBean.setAddress(use_address.getText().toString().trim());
        // 获取客户类型 居民户1 非居民户2

        if (rb_jm.isChecked()) {
            createCustomerBean.setType(1);
        } else {
            createCustomerBean.setType(2);
        }

        createCustomerBean.setManager(cpjhy_manager.getText().toString().trim());
        createCustomerBean.setContacter(cpjhy_contacter.getText().toString().trim());
        createCustomerBean.setIdCardNo(cpjhy_idcard.getText().toString().trim());
        createCustomerBean.setPhone1(cpjhy_phone.getText().toString().trim());
        createCustomerBean.setGasUsagePoint(use_address.getText().toString().trim());
        createCustomerBean.setLicenseNumber(enterprise_unified_social_credit_code.getText().toString().trim());
        createCustomerBean.setSaaSCode(cpjhy_saas.getText().toString().trim());
        if (isSignContract()) {
            createCustomerBean.setContractNo(et_contractNo.getText().toString());
        } else {
            createCustomerBean.setContractNo("");
        }
        // With no fix, both coordinates are "0". Otherwise each passes through setLocationValue.
        LocationData location = mLocClient.getlocalData();// 定位

        CreateCustomerBean.LocationBean locationBean = new CreateCustomerBean.LocationBean();
        if (location == null) {
            locationBean.setLatitude("0");
            locationBean.setLongitude("0");
        } else {
            locationBean.setLatitude(setLocationValue(location.getLatitude()));
            locationBean.setLongitude(setLocationValue(location.getLongitude()));
        }
        createCustomerBean.setLocation(locationBean);
        createCustomerBean.setTownCode(street_code);
        createCustomerBean.setTownName(str_street);
        createCustomerBean.setOperator(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME));
        createCustomerBean.setGovernAddressCode(addressConditionCode);
        return createCustomerBean;
    }

    /**
     * "4.9E-324" is how Java prints Double.MIN_VALUE; that text becomes "0" and any other value is
     * returned as is.
     */
    private String setLocationValue(String locaiton) {
        if (locaiton.equals("4.9E-324") == false) {
            return locaiton;
        }
        return "0";
    }

    //检查是否扫描客户id
    private void checkCustomerId() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("未扫描客户卡编码,是否提交");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                createCustomer(SetPostData());
            }
        });
        builder.setNeutralButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.getInstance().loadingHide();
                SetButClickEbable(true);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Keeps the bean in createCustomerBean, converts it, and sets the owner. With
     * isShowTheBelongStation the owner is the station chosen in initBelongStationChoose; otherwise
     * it comes from saved settings. If the saved type does not parse, belongToType is left unset.
     * The reply comes back through updateUI as CREATECUSTOMER.
     */
    private void createCustomer(CreateCustomerBean postDate) {
        createCustomerBean = postDate;
        CreateCustomerBeanNew beanNew = new CreateCustomerBeanNew().getUploadCustomerBean(postDate);
        if (isShowTheBelongStation) {
            beanNew.setBelongTo(supplyStationGuid);
            beanNew.setBelongToType(supplyStationType);
        } else {
            beanNew.setBelongTo(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_BELONG));
            try {
                beanNew.setBelongToType(Integer.parseInt(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_BELONGTOTYPE)));
            } catch (Exception e) {
            }
        }
        customerBiz.uploadData(CREATECUSTOMER, beanNew);
    }

    /**
     * Returns whether settings require the customer card to be scanned. That decides whether the
     * card code is sent and whether it is checked.
     */
    private boolean CheckUserArea() {
        return isScanCustomerCardRequired;
    }

    private boolean CheckAddBut() {
        return check();
    }

    /**
     * 检查全部内容是否正常
     */
    private boolean check() {
        if (TextUtils.isEmpty(cpjhy_name.getText().toString().trim())) {
            ToastUtil.showErr("请输入用户名称");
        } else if (rb_fjm.isChecked() && station_code.startsWith("4201") && cpjhy_name.getText().toString().trim().length() < 4) {
            ToastUtil.showErr("非居民用户名称不得少于4个字");
        } else if (social_code_layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(enterprise_unified_social_credit_code.getText().toString().trim()) && rb_fjm.isChecked()) {
            ToastUtil.showErr("请输入企业统一社会信用代码");
        } else if (!LicenseNumberUtils.isLicense(enterprise_unified_social_credit_code.getText().toString().trim()) && rb_fjm.isChecked()) {
            ToastUtil.showErr("统一社会信用代码格式错误!");
        } else if (TextUtils.isEmpty(cpjhy_contacter.getText().toString().trim())) {
            ToastUtil.showErr("请输入联系人");
        } else if (TextUtils.isEmpty(cpjhy_phone.getText().toString().trim())) {
            ToastUtil.showErr("请输入联系电话");
        } else if (!isTelPhoneNumber(cpjhy_phone.getText().toString().trim())) {
            ToastUtil.showErr("请输入正确的联系电话");
        } else if (layout_idcard.getVisibility() == View.VISIBLE && TextUtils.isEmpty(cpjhy_idcard.getText().toString().trim()) && rb_jm.isChecked()) {
            ToastUtil.showErr("请输入身份证号");
        } else if (rb_jm.isChecked() && !(cpjhy_idcard.getText().toString().equals("") || cpjhy_idcard.getText().toString().length() == 18
                || cpjhy_idcard.getText().toString().length() == 15)) {
            ToastUtil.showErr("身份证号长度错误!");
        } else if (canVerifyIdentityNo) {
            // Each length is checked against its own pattern: 15 characters must pass isIDCard15
            // and 18 must pass isIDCard18Exact. Any other length, such as an empty field,
            // satisfies both clauses and returns true.
            if ((cpjhy_idcard.getText().toString().length() != 15 || RegexUtils.isIDCard15(cpjhy_idcard.getText().
                    toString())) && (cpjhy_idcard.getText().toString().length() != 18 || RegexUtils.isIDCard18Exact(cpjhy_idcard.getText()
                    .toString()))) {
                return true;
            }
            ToastUtil.showErr("身份证号格式错误!");
        } else if (CheckUserArea()) {
            // An empty card id passes here, and getTownList then asks through checkCustomerId. A
            // non-empty id must be at most 13 characters and made only of digits.
            if (user_coustemId.getText().toString().equals("")) {
                return true;
            }
            if (user_coustemId.getText().toString().length() > 13) {
                ToastUtil.showErr("用户卡编号长度不能超过13位!");
                return false;
            }
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(user_coustemId.getText().toString());
            if (!isNum.matches()) {
                ToastUtil.showErr("扫描的用户卡编号错误!");
                return false;
            }
            return true;
        } else if (scanuser_liner.getVisibility() == View.VISIBLE && TextUtils.isEmpty(user_coustemId.getText().toString().trim())) {
            ToastUtil.showErr("请扫描客户卡编号");
        } else if (layout_manager.getVisibility() == View.VISIBLE && TextUtils.isEmpty(cpjhy_manager.getText().toString().trim())) {
            ToastUtil.showErr("请输入负责人");
        } else if (TextUtils.isEmpty(use_address.getText().toString().trim())) {
            ToastUtil.showErr("请输入用气地址");
        } else if (layout_contract.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_contractNo.getText().toString().trim())) {
            ToastUtil.showErr("请输入合同编号");
        } else if (layout_type_xifen.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_type_xifen.getText().toString().trim())) {
            ToastUtil.showErr("请输入细分类型");
        } else if ((isMustGQXY && gasSupplyAgreement == null && layout_yqxieyi.getVisibility() == View.VISIBLE)) {
            Toast.makeText(this, "请签订供用气协议", Toast.LENGTH_SHORT).show();
        } else if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.USE_DIGITAL_NUMBER, false) && TextUtils.isEmpty(addressConditionCode) && (which == 2 || which == 1)) {
            ToastUtil.showErr("请扫描数字门牌");
        } else if (layout_zhizhao_photo.getVisibility() == View.VISIBLE && (uploadZhiZhaoPictures == null || uploadZhiZhaoPictures.size() == 0)) {
            ToastUtil.showErr("请上传营业执照照片!");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Needs exactly 11 characters matching the pattern. For example "13800000000" passes, and
     * "12800000000" fails because '2' is not in the bracket class after the leading 1.
     */
    public static boolean isTelPhoneNumber(String mobiles) {
        if (mobiles != null && mobiles.length() == 11) {
            Pattern pattern = Pattern.compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$");    //匹配11位手机号
            Matcher matcher = pattern.matcher(mobiles);
            return matcher.matches();
        }
        return false;
    }

    /**
     * isShuZhou skips the check. Otherwise both the typed code and the received code must be
     * present; if no code was received, the user is told to fetch one first even when something
     * has been typed.
     */
    private boolean VerificationCodeCheck() {
        if (isShuZhou) {
            return true;
        }
        if (TextUtils.isEmpty(et_verification_code.getText().toString().trim()) || TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(this, TextUtils.isEmpty(verificationCode)?"请先获取验证码!":"请输入验证码!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!verificationCode.equals(et_verification_code.getText().toString().trim())) {
            Toast.makeText(this, "验证码错误!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Asks the server at HB_URL, with the stored HB token, to send a code to the phone, and keeps
     * the returned code for VerificationCodeCheck. On failure the countdown is cleared so the
     * button can be used again.
     */
    private void getVerificationCode(final String phone) {
        Observable.defer(new Callable<ObservableSource<Response<SendingIdentifyingCodeBean>>>() {

            @Override
            public ObservableSource<Response<SendingIdentifyingCodeBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).sendingIdentifyingCode(ApplicationGas.HB_Token, phone);
            }
        }).compose(RetrofitHelper.<SendingIdentifyingCodeBean>applySchedulers()).compose(ReLoginDeal.<SendingIdentifyingCodeBean>relogin(1))
                .subscribe(new BaseObserver<SendingIdentifyingCodeBean>() {
                    @Override
                    public void onSuccess(SendingIdentifyingCodeBean sendingIdentifyingCodeBean) {
                        if (sendingIdentifyingCodeBean != null) {
                            verificationCode = sendingIdentifyingCodeBean.getIdentifyingCode();
                            ToastUtil.showErr("验证码发送成功！");
                        }
                    }

                    @Override
                    public void onFailure(Object obj) {
                        btn_verification_code.clearTimer();
                    }
                });
    }

    /**
     * Fills county_Spinner with a "请选择" placeholder followed by the server's districts. On failure
     * nothing changes and countyBeans stays as it was.
     */
    private void getDistrictList(final String cityCode) {
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {

            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT).getDistrictList(cityCode);
            }
        }).compose(RetrofitHelper.<ArrayList<CountyBean>>applySchedulers()).compose(ReLoginDeal.<ArrayList<CountyBean>>relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> list) {
                        countyBeans = new ArrayList<>();
                        CountyBean countyBean = new CountyBean();
                        countyBean.setId("");
                        countyBean.setCode("");
                        countyBean.setName("请选择");
                        countyBeans.add(countyBean);
                        for (int i = 0; i < list.size(); i++) {
                            countyBeans.add(list.get(i));
                        }

                        List<String> mList = new ArrayList<>();
                        CountyBean item;
                        // The update clause adds each item's name after next() has assigned it, so
                        // mList matches countyBeans in order.
                        for (Iterator<CountyBean> iterator = countyBeans.iterator(); iterator.hasNext(); mList.add(item.getName())) {
                            item = iterator.next();
                        }
                        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(AddCustomerActivity.this, mList);
                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        county_Spinner.setAdapter(spinnerAdapter);
                    }

                    @Override
                    public void onFailure(Object obj) {
                    }
                });
    }

    /**
     * Same as getDistrictList for streets. After the adapter is set, a background thread waits 500
     * ms and then signals handler, which selects the loaded customer's street on the main thread.
     */
    private void getStreetList(final String districtCode) {
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {

            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT).getTownList(districtCode);
            }
        }).compose(RetrofitHelper.<ArrayList<CountyBean>>applySchedulers()).compose(ReLoginDeal.<ArrayList<CountyBean>>relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> list) {
                        streetBeans = new ArrayList<>();
                        CountyBean countyBean = new CountyBean();
                        countyBean.setId("");
                        countyBean.setCode("");
                        countyBean.setName("请选择");
                        streetBeans.add(countyBean);
                        for (int i = 0; i < list.size(); i++) {
                            streetBeans.add(list.get(i));
                        }

                        List<String> mList = new ArrayList<>();
                        CountyBean item;
                        for (Iterator<CountyBean> iterator = streetBeans.iterator(); iterator.hasNext(); mList.add(item.getName())) {
                            item = iterator.next();
                        }
                        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(AddCustomerActivity.this, mList);
                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        streetaddress_Spinner.setAdapter(spinnerAdapter);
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
                    public void onFailure(Object obj) {
                    }
                });
    }

    private boolean isNanjing = false;
    /**
     * Fills the address only when street_code is still empty and the fix has an address and a
     * non-empty adcode, so a chosen or scanned address is not overwritten. The text is shown
     * without a street until onRegeocodeSearched adds one.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getAddress() != null && !amapLocation.getAdCode().equals("") && street_code.equals("")) {
                str_province = amapLocation.getProvince();
                str_city = amapLocation.getCity();
                str_country = amapLocation.getDistrict();
                county_code = amapLocation.getAdCode();
                str_address = amapLocation.getDescription();
                // The reverse-geocode query uses a 200 m radius in the AMap coordinate system, and
                // its result arrives in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(amapLocation.getLatitude(),
                        amapLocation.getLongitude()), 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
                use_address.setText(str_province + str_city + str_country + str_address);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        if (i == AMapException.CODE_AMAP_SUCCESS) {// 返回成功
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {

                if (result.getRegeocodeAddress().getTowncode() != null
                        && result.getRegeocodeAddress().getTowncode().length() >= 9) {
                    street_code = result.getRegeocodeAddress().getTowncode().substring(0, 9);
                    str_street = result.getRegeocodeAddress().getTownship();
                    use_address.setText(str_province + str_city + str_country + str_street+str_address);
                }
            }
        }
    }

    /**
     * Resource id 0 is passed to the super constructor because getView inflates myspinner_item
     * itself. The drop-down rows use the resource set through setDropDownViewResource.
     */
    class SpinnerAdapter extends ArrayAdapter<String> {
        private Context context;

        public SpinnerAdapter(Context context, List<String> objects) {
            super(context, 0, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.myspinner_item, null);
            TextView textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(getItem(position));
            textView.setTextSize(15.0f);
            return convertView;
        }
    }

    //定义一个Handler对象，用来操作主线程，即UI线程
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            //调用主线程显示
            setStreetSpinner();
            return false;
        }

    });

    /**
     * Selects the street whose code equals Employer's town code. For example, with [placeholder,
     * code x, code y] and town code y, position 2 is chosen. With no Employer, or no streets
     * beyond the placeholder, the placeholder is selected.
     */
    private void setStreetSpinner() {
        int position = 0;
        if (Employer != null && streetBeans != null && streetBeans.size() > 1) {
            for (int i = 0; i < streetBeans.size(); i++) {
                if (streetBeans.get(i).getCode().equals(Employer.getTownCode())) {
                    position = i;
                    break;
                }
            }
            streetaddress_Spinner.setSelection(position);
        } else {
            streetaddress_Spinner.setSelection(0, true);
        }
    }

    /**
     * True only when the saved company code starts with "3201", type is neither "1" nor "4", and
     * which is 0.
     */
    private boolean isShowHzyongqi(String type) {
        String companyCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE);
        return companyCode != null && companyCode.startsWith("3201") && !"1".equals(type) && !"4".equals(type) && which == 0;
    }

    /**
     * Receives the agreement built on the agreement screen. check() and postGQXYINFO read the
     * stored gasSupplyAgreement.
     */
    class GetSupplyAgreementReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            gasSupplyAgreement = (GasSupplyAgreement) intent.getSerializableExtra("INFO");
        }
    }

    /**
     * 显示用户信息
     */
    private void showInfo() {
        if (isShowTheBelongStation) {
            tv_belongStation.setText(Employer.getStationName());
        }
        setTextInfo(user_coustemId, Employer.getId());
        setTextInfo(cpjhy_name, Employer.getName());

        setTextInfo(cpjhy_remark, Employer.getRemark());
        // An int joined with "" never gives null. If the getter returns a boxed null, the text
        // "null" comes out, and setTextInfo turns it into "".
        setTextInfo(edit_check_days, Employer.getHouseholdInspectionOverDay() + "");
        // Timestamps longer than ten characters are reformatted by TimeUtils. Shorter values are
        // shown as they are.
        if (Employer.getLastHouseholdInspectionTime() != null && Employer.getLastHouseholdInspectionTime().length() > 10) {
            setTextInfo(edit_last_check_time, TimeUtils.getTimeFormat3(Employer.getLastHouseholdInspectionTime()));
        } else {
            setTextInfo(edit_last_check_time, Employer.getLastHouseholdInspectionTime());
        }
        int xifenPosition = -1;
        for (int i = 0; i < xifenCodeList.size(); i++) {
            // Maps the code back to its name by index. With the built-in lists, code 3 shows
            // "住宿业". A code not in the list leaves the field as it was.
            if (xifenCodeList.get(i).intValue() == Employer.getSubCategory()) {
                xifenPosition = i;
                break;
            }
        }
        if (xifenPosition != -1) {
            setTextInfo(et_type_xifen, xifenList.get(xifenPosition));
        }
        setTextInfo(cpjhy_address, Employer.getAddress());
        setTextInfo(cpjhy_manager, Employer.getManager());
        setTextInfo(cpjhy_contacter, Employer.getContacter());
        setTextInfo(cpjhy_phone, Employer.getPhone1());
        setTextInfo(cpjhy_idcard, dealCardNum(Employer.getIdentityCard()));
        setTextInfo(use_address, Employer.getGasUsagePoint());
        setTextInfo(cpjhy_saas, Employer.getSaaSCode());
        // 信用代码
        setTextInfo(enterprise_unified_social_credit_code, Employer.getLicenseNumber());
        if (isSignContract()) {
            setTextInfo(et_contractNo, Employer.getContractNo());
        }
        /**
         * 类型为2或3时按非居民显示，其余按居民显示
         */
        boolean ju_fei = false;
        // "2" or "3" selects rb_fjm. Any other number, or text that does not parse (caught below),
        // selects rb_jm. A null type leaves the radio group unchanged.
        if (!TextUtils.isEmpty(Employer.getType())) {
            try {
                if (Integer.valueOf(Employer.getType()) == 2 || Integer.valueOf(Employer.getType()) == 3) {
                    //返回类型为非居民
                    ju_fei = true;
                } else {
                    ju_fei = false;
                }
            } catch (Exception e) {
                ju_fei = false;
            }
        }

        if (Employer.getType() != null) {
            if (!ju_fei) {
                rb_jm.setChecked(true);
            } else {
                rb_fjm.setChecked(true);
            }
        }
        /**
         * 显示用户信息部分
         */
        ll_security_info.setVisibility(View.VISIBLE);
        revise_address.setVisibility(View.GONE);
        iv_scan.setVisibility(View.GONE);
        revise_phone.setVisibility(View.GONE);
        revise_name.setVisibility(View.GONE);
        revise_address_lx.setVisibility(View.GONE);
        revise_zhizhao.setVisibility(View.GONE);
        revise_saas.setVisibility(View.GONE);
        //新增添加客户时显示预制照片上传，查询客户时不显示
        btn_zhizhao.setVisibility(View.GONE);
        revise_type.setVisibility(View.GONE);
        revise_idcardnum.setVisibility(View.GONE);
        setCustomerControl(true);
        tv_selectuser_jhy_add.setVisibility(View.GONE);
        // When contracts are signed, the contract label and code row show only for an expired
        // contract.
        if (isSignContract()) {
            if (Employer.isContractExpiried()) {
                tv_contractNo.setVisibility(View.VISIBLE);
                layout_verification_code.setVisibility(View.VISIBLE);
            } else {
                tv_contractNo.setVisibility(View.GONE);
                layout_verification_code.setVisibility(View.GONE);
            }
        } else {
            tv_contractNo.setVisibility(View.GONE);
            layout_verification_code.setVisibility(View.GONE);
        }
        if (isShowCounty()) {
            setCountySpinner();
        }
        // The list is cleared and refilled in place, not replaced, because photoZhiZhaoAdapter
        // holds this same object.
        uploadZhiZhaoPictures.clear();
        if (Employer.getBusinessLicensePhotoUrl() != null && Employer.getBusinessLicensePhotoUrl().size() > 0) {
            uploadZhiZhaoPictures.addAll(Employer.getBusinessLicensePhotoUrl());
            if (!isJM) {
                layout_zhizhao_photo.setVisibility(View.VISIBLE);
            } else {
                layout_zhizhao_photo.setVisibility(View.GONE);
            }
        } else {
            layout_zhizhao_photo.setVisibility(View.GONE);
        }
        photoZhiZhaoAdapter.notifyDataSetChanged();
        saveCurstomData();
    }

    /**
     * Selects the county whose code equals the first six characters of Employer's town code.
     * Otherwise it selects the placeholder, including when no districts have loaded yet.
     */
    private int setCountySpinner() {
        int countyPosition = 0;
        if (Employer != null && Employer.getTownCode() != null && !Employer.getTownCode().equals("")) {
            if (countyBeans != null && countyBeans.size() > 1) {
                for (int k = 0; k < countyBeans.size(); k++) {
                    if (Employer.getTownCode().length() >= 6 && countyBeans.get(k).getCode().equals(Employer.getTownCode().substring(0, 6))) {
                        countyPosition = k;
                        break;
                    }
                }
                county_Spinner.setSelection(countyPosition);
            } else {
                county_Spinner.setSelection(0, true);
            }
        } else {
            county_Spinner.setSelection(0, true);
        }
        return countyPosition;
    }

    /**
     * Writes the displayed customer into settings. Integer.valueOf throws if Employer.getType() is
     * null or not a number.
     */
    private void saveCurstomData() {
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_INFO_GUID2, Employer.getCustomerId());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_ID, Employer.getId());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_NAME, Employer.getName());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_ADDRESS, Employer.getAddress());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_USE_ADDRESS, Employer.getGasUsagePoint());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_MANAGER, Employer.getManager());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_CONTACTER, Employer.getContacter());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_PHONE, Employer.getPhone1());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_ID_CARD, Employer.getIdentityCard());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_CUS_TYPE, Integer.valueOf(Employer.getType()).intValue());
    }

    /*************************************** 供气协议 **************************************/
    private static final int UPLOADGYQXY = 3000;
    private SupplyAgreementBiz supplyAgreementBiz;
    private GasSupplyAgreement gasSupplyAgreement;
    private UploadImage uploadImage;
    private boolean isMustGQXY;

    /**
     * Runs on the UI thread from uploadCallBack once the attachments have uploaded. It needs
     * gasSupplyAgreement and Employer to be non-null, and it refuses to send when the copied
     * customer id is empty.
     */
    private void postGQXYINFO(List<String> paths) {
        gasSupplyAgreement.setAttachment(paths);
        gasSupplyAgreement.setCustomerId(Employer.getCustomerId());
        if (gasSupplyAgreement.getCustomerId() == null || gasSupplyAgreement.getCustomerId().equals("")) {
            ToastUtil.show("请重新选择用户");
        } else {
            supplyAgreementBiz.uploadData(UPLOADGYQXY, gasSupplyAgreement);
        }
    }

    /*************************************  所属门店*********************************************/
    private String supplyStationGuid;
    private String supplyStationName;
    private int supplyStationType;
    private boolean isShowTheBelongStation;

    /**
     * Index of the chosen station. It keeps its previous value when no station guid matches the
     * saved HB_BELONG.
     */
    int belongStationPos = 0;

    //所属门店
    public void initBelongStationChoose(List<CustomerBelongStationBean> returns) {
        if (returns == null || returns.size() == 0) {
            return;
        }
        String tempBelong = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_BELONG);
        String[] belongStationDatas = new String[returns.size()];
        for (int i = 0; i < returns.size(); i++) {
            belongStationDatas[i] = returns.get(i).getName();
            if (tempBelong.equals(returns.get(i).getGuid())) {
                belongStationPos = i;
            }
        }
        supplyStationName = returns.get(belongStationPos).getName();
        supplyStationGuid = returns.get(belongStationPos).getGuid();
        supplyStationType = returns.get(belongStationPos).getType();
        tv_belongStation.setText(supplyStationName);
        tv_belongStation.setOnClickListener(view -> {
            if (tv_selectuser_jhy_add.getVisibility() == View.VISIBLE)
                new AlertDialog.Builder(this, R.style.MyDialog).setTitle("请选择所属门店").setSingleChoiceItems(belongStationDatas, belongStationPos, (dialogInterface, i) -> {
                    belongStationPos = i;
                    supplyStationName = returns.get(i).getName();
                    supplyStationGuid = returns.get(i).getGuid();
                    supplyStationType = returns.get(i).getType();
                    tv_belongStation.setText(supplyStationName);
                    dialogInterface.cancel();
                }).setPositiveButton("取消", null).create().show();
        });
    }
    //------------------------------------------------------------身份证拍照录入 Start------------------------
    public static final int REQUEST_ID_CARD = 23000;
    private static final int REQUEST_POST_PKID = 40000;
    private static final int CAMERA_WITH_DATA = 10000;
    private boolean isAliyunIdCard;
    String picturePath = "";
    /**
     * Both overloads wrap the recognised card data in a JhyEmployee, which updateUI then keeps in
     * Employer.
     */
    public static Object AnalayJson(IDCard value) {
        return new JhyEmployee(value);
    }

    public static Object AnalayJson(AliyunIdCardBean value) {
        return new JhyEmployee(value);
    }

    //------------------------------------------------------------身份证拍照录入 End------------------------

    private void ShowDialog(String message) {
        DialogUtil.getInstance().loadingShow(this, message);
    }

    /**
     * 判断上次时间加上指定月数后是否已到期，时间为空或无法解析时视为到期
     */
    private boolean isInTime(String time, int months) {
        if (TextUtils.isEmpty(time)) {
            return true;
        }
        long now;
        long deadline;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(time));
            calendar.add(Calendar.MONTH, months);
            now = Calendar.getInstance().getTimeInMillis();
            deadline = calendar.getTimeInMillis();
        } catch (ParseException e) {
            return true;
        }
        return now >= deadline;
    }

    /**
     * Masks an ID number of 18 or more characters by replacing the characters at indices 6 to 13
     * with "*". For example "123456789012345678" becomes "123456********5678". Null and shorter
     * strings are returned as they are.
     */
    private String dealCardNum(String num) {
        if (num == null) return num;
        if (num.length() < 18) return num;
        StringBuilder builder = new StringBuilder();
        char[] cs = num.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if (i >= 6 && i <= 13) {
                builder.append("*");
            } else {
                builder.append(cs[i]);
            }
        }
        return builder.toString();
    }

    /**
     * 关闭loading
     */
    private void dismissDialog() {
        ll.setVisibility(View.VISIBLE);
        tv.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        DialogUtil.getInstance().loadingHide();
    }

    /**
     * 显示扫描到的用户信息
     */
    private void ShowCamInfo() {
        ShowCamInfo(true);
    }

    private void showBindFailedDialog(String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(tip);
        builder.setPositiveButton("确定", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * 显示用户信息到扫码状态输入框
     */
    private void ShowCamInfo(boolean needDeal) {
        setTextInfo(cpjhy_name, Employer.getName());
        setTextInfo(cpjhy_manager, Employer.getName());
        setTextInfo(cpjhy_contacter, Employer.getName());
        setTextInfo(cpjhy_address, Employer.getAddress());
        //身份证号中间位用*显示
        if (needDeal) {
            setTextInfo(cpjhy_idcard, dealCardNum(Employer.getIdentityCard()));
        } else {
            setTextInfo(cpjhy_idcard, Employer.getIdentityCard());
        }
    }

    /**
     * 设置客户信息
     */
    private void setTextInfo(EditText tv, String info) {
        if (info == null) {
            info = "";
        }
        if (info.equals("null")) {
            info = "";
        }
        tv.setText(info);
    }

    @Override
    public void DeviceScan(String data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = null;
        if (requestCode == SCAN_DOORPLATE && resultCode == RESULT_OK) {
            result = data.getStringExtra("result");
            if (result != null && result.contains("dzwym=") && result.contains("&dzxx=")) {
                String[] str = result.split("&dzxx=");
                String dzwym = str[0].substring(str[0].indexOf("dzwym=")).replace("dzwym=", "");
                String dzxx = Uri.decode(str[1]);
                String newStr = Uri.decode(dzwym);
                // The code is URL-decoded, then Base64-decoded, and only the part before the first
                // "@" is kept. For example "QUJDQFg%3D" becomes "QUJDQFg=", which decodes to
                // "ABC@X", and "ABC" is kept. A value that is not Base64 or has no "@" is refused.
                String grandAddressCode;
                try {
                    grandAddressCode = new String(Base64.decode(newStr.getBytes(), Base64.DEFAULT));
                } catch (IllegalArgumentException e) {
                    grandAddressCode = "";
                }
                if (grandAddressCode.indexOf("@") < 0) {
                    ToastUtil.showErr("数字门牌无效");
                    return;
                }
                grandAddressCode = grandAddressCode.substring(0, grandAddressCode.indexOf("@"));
                addressConditionCode = grandAddressCode;
                addressDetail = dzxx;
                use_address.setText(dzxx);
                street_code = "";
            }
        } else if (requestCode == CODE_CHOOSE_ADDRESS && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            str_address = bundle.getString("address_detail");
            str_province = bundle.getString("province_name");
            str_city = bundle.getString("city_name");
            str_country = bundle.getString("country_name");
            county_code = bundle.getString("country_code");
            str_street = bundle.getString("street_name");
            street_code = bundle.getString("street_code");
            // When the province name contains any of these four names, the province is left out of
            // the address text.
            if (str_province.contains("北京") || str_province.contains("天津") || str_province.contains("上海") || str_province.contains("重庆")) {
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
            if (str_province.contains("北京") || str_province.contains("天津") || str_province.contains("上海") || str_province.contains("重庆")) {
                use_address.setText(str_city + str_country + str_street + str_address);
            } else {
                use_address.setText(str_province + str_city + str_country + str_street + str_address);
            }
            // Only the display-mode request saves the newly chosen address on the server.
            updateAddress();
        } else if (requestCode == CAMERA_WITH_DATA && resultCode == RESULT_OK) {
            DialogUtil.getInstance().loadingShow(this, "营业执照上传中，请稍后...");
            List<String> list = new ArrayList<>();
            list.add(picturePath);
            uploadZhiZhaoImage.upload(list);
        }
    }

    /**
     * Only setting value 2 allows manual input.
     */
    public static boolean IsCanManualInput(int type) {
        return type == 2;
    }

    /**
     * 供气协议图片上传回调
     */
    UploadImage.CallBack uploadCallBack = new UploadImage.CallBack() {
        @Override
        public void onUploaded(List<String> paths) {
            runOnUiThread(() -> postGQXYINFO(paths));
        }

        @Override
        public void onUploadError(Object obj) {
            runOnUiThread(() -> {
                DialogUtil.getInstance().loadingHide();
                ToastUtil.showErr("上传图片失败");
            });

        }
    };

    /**
     * Gets a token through GetTokenUtil, then sends Employer's customer id, the owner from
     * HJZX_TOKEN and the current use_address text as the new gas usage point. It needs Employer
     * and HJZX_TOKEN to be set.
     */
    private void updateAddress() {
        GetTokenUtil.getToken(new GetTokenUtil.CallBack() {
            @Override
            public void onBack() {
                String userName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
                Observable.defer(new Callable<ObservableSource<Response<UpdateInfoResultBean>>>() {

                    @Override
                    public ObservableSource<Response<UpdateInfoResultBean>> call() throws Exception {
                        CustomerUpdateModel_Address customerUpdateModel_address = new CustomerUpdateModel_Address(Employer.getCustomerId(), ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(), userName, ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType());
                        customerUpdateModel_address.setGasUsagePoint(use_address.getText().toString());
                        return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).updateUserinfo(customerUpdateModel_address);
                    }
                }).compose(RetrofitHelper.<UpdateInfoResultBean>applySchedulers()).compose(ReLoginDeal.<UpdateInfoResultBean>relogin(2))
                        .subscribe(new BaseObserver<UpdateInfoResultBean>() {
                            @Override
                            public void onSuccess(UpdateInfoResultBean loginInfoBean) {
                                DialogUtil.getInstance().loadingHide();
                                ToastUtil.showErr("修改成功");
                            }

                            @Override
                            public void onFailure(Object obj) {
                                DialogUtil.getInstance().loadingHide();
                                if (obj.toString().contains("204")) {
                                    ToastUtil.showErr("未查询到用户");
                                } else {
                                    ToastUtil.showErr("查询失败：" + ((Throwable) obj).getMessage());
                                }
                            }
                        });
            }


        });

    }

    /**
     * Adds the uploaded server paths to the shared photo list and refreshes the grid on the UI
     * thread. On error it only hides the dialog and shows a toast.
     */
    UploadImage.CallBack uploadZhiZhaoCallBack = new UploadImage.CallBack() {
        @Override
        public void onUploaded(List<String> paths) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().loadingHide();
                    //将上传完的成功路径加入营业执照列表
                    uploadZhiZhaoPictures.addAll(paths);
                    photoZhiZhaoAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onUploadError(Object obj) {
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
     * Deleting removes by grid position from the list the adapter shows. Tapping a photo opens
     * PhotoTouchActivity with its path.
     */
    PhotoAdapter3.CallBack photoZhiZhaoCallBack = new PhotoAdapter3.CallBack() {
        @Override
        public void delete(int position) {
            uploadZhiZhaoPictures.remove(position);
            photoZhiZhaoAdapter.notifyDataSetChanged();
        }

        @Override
        public void info(String path) {
            Intent intent = new Intent(AddCustomerActivity.this, PhotoTouchActivity.class);
            intent.putExtra("image", path);
            startActivity(intent);
        }
    };

    private void CloseDialog() {
        DialogUtil.getInstance().loadingHide();
    }

    private boolean isCanManualInput;

    /**
     * Last code returned by BaseScanActivity.getstore for a serial scan.
     */
    private String scode;
    private ListDialog listDialog;
    /**
     * The position indexes xifenList, the same list the ListDialog was built from.
     */
    ListDialog.SelectItemListener listDialogSelectItem = new ListDialog.SelectItemListener() {
        @Override
        public void onSelectListener(int position) {
            et_type_xifen.setText(xifenList.get(position));
            closeListDialog();
        }
    };
    /**
     * 关闭dialog
     */
    private void closeListDialog() {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
    }

    /**
     * 修改输入框中的文字某段颜色
     *
     * @param textView
     * @param text
     */
    private void changeTextColor(TextView textView, String text) {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.RED);
        mSpannableStringBuilder.setSpan(mForegroundColorSpan, text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(mSpannableStringBuilder);
    }
}
