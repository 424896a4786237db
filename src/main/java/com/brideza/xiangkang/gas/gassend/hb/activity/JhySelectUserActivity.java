/*
 * Looks up a gas customer by one of seven query kinds, shows the record, registers new customers,
 * and passes the chosen customer on to inspection, delivery, mortgage or binding screens. Queries
 * start in getUseInfo or afterScanAction and run through getHttp to customerBiz. Results return
 * through the shared updateUI callback, which branches on integer tags such as QUERYCUSTOMER. One
 * match fills the form through ShowInfo, and several open a picker. The selection is held in the
 * static Employer plus customerId and myId, and is copied into SPForHBUtil for later screens.
 * onCreate reads the settings flags before initView and setControl, which take visibility and
 * defaults from them.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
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
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;
import com.brideza.xiangkang.gas.gassend.hb.adapter.PhotoAdapter3;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountyBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaiduLocation;
import com.brideza.xiangkang.gas.gassend.hb.utils.FileService;
import com.brideza.xiangkang.gas.gassend.hb.utils.ListDialog;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.hb.widget.CountdownButton;
import com.brideza.xiangkang.gas.gassend.hb.widget.ScrollGridView;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SalesOrderBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SupplyAgreementBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.util.TimeUtil;
import com.yunmai.android.vo.IDCard;
import java.util.List;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.AliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckHouseholdInspectionBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerResponseBean2;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultXiFen;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoTouchActivity;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import com.google.gson.reflect.TypeToken;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.Location;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.hb.utils.HttpUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.PublicWay;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.ApiResult;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerCylinderCountBean2;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.util.concurrent.Callable;
import retrofit2.Response;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import com.brideza.xiangkang.gas.gassend.hb.utils.EditTextNoIllegalChar;
import com.brideza.xiangkang.gas.gassend.hb.utils.PhoneFormatCheckUtils;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.text.InputType;
import com.brideza.xiangkang.gas.gassend.hb.utils.GetJsonUtil;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.InputFilter;
import android.view.MotionEvent;
import com.brideza.xiangkang.gas.gassend.hb.yunmai.android.idcard.ACamera;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.zxing.activity.CaptureActivity;
import com.blankj.utilcode.util.RegexUtils;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPositionClosedLoopBean;
import com.brideza.xiangkang.gas.gassend.model.RefusedSecurity;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.util.Base64;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestAliyunIdCardBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestCustomerBindPkId;
import com.brideza.xiangkang.gas.gassend.hb.utils.NetUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.PathUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.ScanResultUtils;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerBeanNew;
import com.brideza.xiangkang.gas.gassend.hb.bean.CreateCustomerResponseBean;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Contract;
import com.brideza.xiangkang.gas.gassend.hb.bean.SendingIdentifyingCodeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SubmitContractBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateCustomerInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateInfoResultBean;
import java.io.FileOutputStream;
import com.google.gson.JsonArray;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBeanV2;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerBelongStationBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Address;
import com.brideza.xiangkang.gas.gassend.util.GetTokenUtil;
import java.text.ParseException;
import java.util.Iterator;
import com.amap.api.services.geocoder.GeocodeResult;
import com.brideza.xiangkang.gas.gassend.hb.dialog.InspectionDialog;
import com.yunmai.android.engine.OcrEngine;

public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {


    public static final String TAG = "JhySelectUserActivity";

    /**
     * Receives the signed gas-supply agreement that another screen broadcasts in the "INFO" extra
     * and keeps it in gasSupplyAgreement. onCreate registers it for the SETGASSUPPLYAGREEMENT
     * action and onDestroy unregisters it. When isMustGQXY is set and the agreement row is
     * visible, check() treats a null agreement as unsigned. After a successful creation, a
     * non-null agreement is posted through postGQXY.
     */
    class GetSupplyAgreement extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            gasSupplyAgreement = (GasSupplyAgreement) intent.getSerializableExtra("INFO");
        }
    }

    /**
     * Read from HB_PROMPTOFMINIMUMPERIODNOTREACHED. In inspection mode (key 0), a value of 0 skips
     * the server lookup and goes straight to the inspection choice. A value of 1 adds a "继续"
     * button to checkSecurityLastTimeDialog, so the user can inspect again inside the minimum
     * period.
     */
    int Security_isCheck;
    /**
     * Counted in months. checkRHAJ passes it for customer types "2" and "3", and isInTime adds it
     * with Calendar.MONTH. Security_resident below plays the same part for all other types.
     */
    int Security_nonresident;//非常驻户安检间隔周期
    int Security_resident;//常驻户安检间隔
    /**
     * Result code of the last closed-loop lookup in getBarcodeState. Code 1 takes the out-of-loop
     * branch, code 0 records the barcode and opens delivery, and a failed request sets -1. The
     * starting value 100 matches neither branch, so a null response before any success does
     * nothing.
     */
    int codeCloseLoope = 100;
    private static final int CREATECUSTOMER = 4000;



    /**
     * Tag for checkHouseholdInspection calls made before delivery. When securityCheckHint is
     * non-zero the answer goes to showNewSecurityDialog; otherwise it goes straight to the
     * delivery screen for the current HB_WHICH_ACTIVITY.
     */
    public static final int CHECK_SECURITY = 8898;
    public static final int SCAN_BARCODE = 8899;


    /**
     * Tag for the inspection lookup made in inspection mode. Its answer is tested by checkRHAJ
     * against the minimum period, not by the reminder logic.
     */
    public static final int CHECK_SECURITY2 = 9000;




    /**
     * Request code used when the expired-agreement or missing-agreement dialog opens
     * GasSupplyAgreementActivity.
     */
    private static final int YQXY = 9005;
    /**
     * Query key name from checkCodeType, such as "CustomerId" or "PhoneNo". It is forwarded as the
     * "key" extra to JhyIndexActivity. onResume and the creation path in getTownList reset it to
     * "".
     */
    private String keystr = "";


    private static String HUANGYAN = "33100301313";

    private static String YUEQING = "330382";


    public static String TAIZHOU = "33100201321";


    public static final int GAS_SUPPLY_AGREEMENT = 9004;
    /**
     * Serial-port scanner built in onCreate from ApplicationGas.devInfo. Its reads arrive in
     * scanCallBackListener. scan() is triggered by the scan buttons on the "ww808_emmc" model or
     * by key code 135, and onDestroy closes the scanner.
     */
    BaseScan scanner = null;

    private static final String fileName = "area.json";


    public static final int REQUEST_ID_CARD = 23000;

    private static final int REQUEST_POST_PKID = 40000;

    /**
     * Request code for the system camera shot of an ID card, used when isAliyunIdCard is set. The
     * photo at idCardPhotoPath is then sent for recognition under the REQUEST_ID_CARD tag.
     */
    private static final int CAMERA_ID_CARD_PHOTO = 22000;
    public RelativeLayout ll;
    private String witch = "";
    private String userlistdata = "";
    /**
     * Activity request code for ChooseAddressActivity. It has the value 6000, the same as
     * GETXIFENLEIXING. That constant only tags updateUI callbacks, so the two are never compared
     * with each other.
     */
    public static final int CODE_CHOOSE_ADDRESS = 6000;
    public static final int CODE_CHOOSE_ADDRESS_UPDATE = 7000;
    /**
     * Read from HB_PROMPTOFBOTTLESINEXCESS. A value of 0 uploads pending cylinders directly. Any
     * other value first checks counts in IsAllowedUpload: on excess, 1 offers a confirm-and-submit
     * dialog, and any other value only shows a toast.
     */
    private int IsAllowedNotMustEnd = 1;

    private static final int UPDATECUSTOMERINFO = 20000;



    private EditText cpjhy_name;

    private EditText cpjhy_saas;
    private EditText cpjhy_phone;
    private EditText cpjhy_manager;
    private EditText cpjhy_remark;
    private EditText et_yingyezhizhao;

    private LinearLayout layout_manager;
    private LinearLayout layout_saas;
    private LinearLayout layout_county;
    private LinearLayout layout_streetaddress;
    private LinearLayout layout_idcard;
    private LinearLayout layout_yingyezhizhao;
    private LinearLayout layout_zhizhao_photo;
    private LinearLayout layout_yqxieyi;

    private LinearLayout layout_contract;

    private static final int UPLOADGYQXY = 3000;
    /**
     * Signature image URL returned by postSignPicture, or "" when none came back. Every offline
     * delivery model built in checkOldData and checkOldData2 carries this value.
     */
    private String mImagePath = "";
    /**
     * Path under external storage, named by timestamp, where the camera writes the ID photo.
     * onActivityResult reads this file and Base64-encodes it.
     */
    private String idCardPhotoPath = "";
    private ImageView iv_scan;
    private ImageView iv_yqxy;
    private boolean isCanPhone = false; //是否可以修改联系电话


    private LinearLayout ll_security_info;

    private Button btn_scanning;
    /**
     * Read only by the rb_fjm click handler. When it is true and HttpHelper.isYZXD accepts the
     * company code, choosing non-resident fills the category field with 餐饮业.
     */
    private boolean isAddUserButtonShow = false;

    /**
     * Read from CAN_VERIFY_IDENTITY_NO. When true, CheckAddBut also runs RegexUtils' strict 15- or
     * 18-character ID checks on top of the length check.
     */
    private boolean canVerifyIdentityNo;

    private ImageButton scan_but;
    private ImageButton scan_user_but;

    /**
     * Server identifier of the selected customer. It is set from query results, the picker,
     * customer creation and the card-update screen, and is sent as "customerId" or "CustomerId" to
     * the follow-on screens and requests. While it is empty, binding, mortgage and refusal
     * submissions are blocked.
     */
    public String customerId = "";
    private boolean isLocationCode = false;//通过编码定位

    /**
     * Whether the closed-loop check is forced. The three-argument getBarcodeState reads it from
     * HB_ISAREACODE, and the four-argument one from the CLOSELOOP list. When true, an out-of-loop
     * cylinder only shows "闭环外" and opens delivery without asking.
     */
    private Boolean isAreaCode;
    /**
     * Address text decoded from the last doorplate scan. It is shown in use_address and passed as
     * "address_detail" to ChooseAddressActivity.
     */
    private String addressDetail;
    /**
     * Town list for streetaddress_Spinner. A "请选择" entry with an empty code sits at index 0, so
     * list positions match spinner positions.
     */
    private List<CountyBean> streetBeans;

    private RadioGroup rg_jm;
    private TextView revise_name;
    private TextView revise_idcardnum;
    private TextView revise_phone;
    private TextView revise_type;
    private TextView revise_address;
    private TextView revise_address_lx;
    private TextView revise_zhizhao;
    private TextView revise_saas;
    private EditText cpjhy_idcard;
    private EditText cpjhy_contacter;
    private EditText cpjhy_address;
    private Spinner sp_codetype;

    private EditText use_address;
    private EditText user_coustemId;
    private EditText edit_CoustemId;

    private EditText enterprise_unified_social_credit_code;
    private EditText et_contractNo;
    private TextView tv_contractNo;



    private RadioButton rb_jm;
    private RadioButton rb_fjm;
    private Spinner county_Spinner;
    private Spinner streetaddress_Spinner;
    private int codetype_i;
    private Button btn_Adduser;
    private Button btn_Check;
    private Button btn_zhizhao;

    private ProgressBar pro_wait;
    /**
     * County list for county_Spinner, also with the "请选择" entry at index 0. It stays null until
     * getDistrictList succeeds, and the county selection listener ignores picks while it is null.
     */
    private List<CountyBean> countyBeans;

    /**
     * 选择客户列表
     */
    private static final int QUERYCUSTOMER = 5000;
    private static final int CUSTOMER_SIGN_ACTIVITY_TAG = 2000;
    /**
     * Static record of the customer on screen. It is replaced by each single match, picker choice,
     * ID recognition and creation. checkNext returns false while it is null, but most other
     * handlers dereference it directly, so a customer must be chosen first.
     */
    private static JhyEmployee Employer;
    private static final int SCAN_CITY_SECURITY_CODE = 30000;
    private static final int CUSTOMER_BELONG_STATION = 21000;
    public final String coustemid = "coustemid";
    private CustomerBiz customerBiz;
    private SalesOrderBiz salesOrderBiz;
    /**
     * Last query result list. The picker returns a "position" that indexes into it under
     * USERINFOLIST.
     */
    private List<QueryCustomerBean> mQueryCustomers;

    private GeocodeSearch geocoderSearch;
    /**
     * Static query text that ShowSearchTimeOutDialog sends again on retry. onDestroy clears it.
     */
    public static String searchcode = "";
    private SecurityBiz securityBiz;
    /**
     * Mode read from HB_SECURITYCHECKHINT, ranging over 0 to 5 in showNewSecurityDialog. A
     * non-zero value routes CHECK_SECURITY results to that dialog; 0 skips the prompt and
     * delivers.
     */
    private int securityCheckHint;
    String message = null;
    int daysofAdvanceReminder; // 巡检提示日数
    int residentInspectionPeriod; // 常驻户巡检周期
    int nonResidentInspectionPeriod; // 非常驻户巡检周期
    public static int number;

    /**
     * Preferences file "codetype" that keeps the last query kind under the key "codeType", so the
     * value survives restarts. initView uses it to decide which spinner entry is preselected.
     * gotoDelivery1 and gotoDelivery2 use it to decide, by the value 3, whether the query text is
     * recorded as a scanned cylinder.
     */
    SharedPreferences codetypesp;

    /**
     * Activity-private preferences. The key "coustemid" holds the last query text. initView
     * restores it into edit_CoustemId, and it is removed when a query finds nothing.
     */
    SharedPreferences sp;

    TipSound sound;

    public TextView tv;
    /**
     * Chooses between residentRequiredFileds (true) and nonresidentRequiredFileds (false) in
     * checkIsMustInput. It also chooses the residential or non-residential reminder settings in
     * showNewSecurityDialog. onCreate sets it to true and showType updates it.
     */
    private boolean isJM = false;
    private SupplyAgreementBiz supplyAgreementBiz;

    private String supplyStationGuid;
    private GetSupplyAgreement getSupplyAgreementBroadCast;
    private GasSupplyAgreement gasSupplyAgreement;
    public static final int REQUEST_REFUSE = 1002;

    private static final int CAMERA_WITH_DATA = 10000;

    private ListDialog listDialog;
    private LinearLayout ly_belongStation;
    private String supplyStationName;
    private int supplyStationType;
    ListDialog.SelectItemListener listDialogSelectItem;
    private TextView tv_belongStation;

    int belongStationPos;

    /**
     * Names of mandatory fields, parsed from JSON settings in onCreate. The list is null when the
     * setting is missing, and checkIsMustInput then treats no field as required.
     */
    private List<String> residentRequiredFileds;
    private List<String> nonresidentRequiredFileds;
    /**
     * Form data of the last creation request. It is kept so that the CREATECUSTOMER success branch
     * can build Employer from what the user typed.
     */
    private CreateCustomerBean createCustomerBean;

    private boolean useDigitalNumber;
    private boolean isNeedSign; //是否需要拍照签名
    private boolean isScanCustomerCardRequired; //是否必须扫用户卡
    /**
     * When getStreetList's worker thread posts a message after 500 ms, this handler runs
     * setStreetSpinner on the thread that constructed the activity.
     */
    Handler handler;
    private TimeUtil tu;
    private boolean isNingBo = false;//判断是否为宁波
    /**
     * HB_COMPANYID. Code here calls substring(0, 4) and substring(0, 6) on it, so it must hold at
     * least six characters.
     */
    private String companyId = "";

    private boolean is_bind_qrcode;
    private boolean isCanManualInput;
    private boolean isNewInspectionTemplate;
    private boolean isNewInspectionWithBottleTemplate;
    private boolean isMustGQXY;
    private boolean isXingJiang = false;//判断是否为新疆
    private boolean isShuZhou = false;//判断是否为宿州
    private boolean isNanjing = false;//判断是否为南京
    /**
     * Intent extra for pkid binding mode. The confirm button shows "绑定" and the form stays
     * read-only. Each query result enables or disables binding by whether the customer already has
     * a pkid.
     */
    private boolean is_city_security_code = false;
    /**
     * Together with the next four fields, holds the province, city, county, street and detail of
     * the gas address. GPS location, reverse geocoding and ChooseAddressActivity fill them, and
     * they are sent back whenever the address screen opens.
     */
    private String str_province = "";
    private String str_city = "";
    private String str_country = "";
    private String str_street = "";
    private String str_address = "";
    private String companyId2;
    private LinearLayout social_code_layout;
    private boolean isCanAddress = false; //气源点是否可更改

    /**
     * Static copy of the last query text. getHttp writes it after the query has started, and it is
     * passed as the "barcode" extra to JhyIndexActivity. onResume clears it.
     */
    private static String barcode = "";
    /**
     * Static code that onResume queries when i_scanflag is 2. onDestroy clears it.
     */
    public static String code = "";
    /**
     * Nine-character town code. Reverse geocoding sets it, and onLocationChanged fills the address
     * only while it is empty. A doorplate scan clears it, and getTownList checks it against the
     * server's town list.
     */
    private String street_code = "";
    private String province_code = "";
    private String city_code = "";
    private String county_code = "";
    private boolean isSelectOld = false; //是否使用老模版
    /**
     * Last accepted spinner index. When index 0 is refused, the spinner is moved back to this
     * value.
     */
    private int selectCodeTypeNowIndex = 0;//当前查询编号
    private boolean isShowTheBelongStation;
    private boolean isCanSearchByCustomerCard = false;//是否允许使用用户卡查询
    /**
     * Set to 1 after an ID card is recognised, so that checkCodeType queries by "IdCardNo"
     * whatever the spinner shows. Each query result sets it back to 0.
     */
    private int takePhotoFlag = 0;
    private View line_belongStation;
    /**
     * Static text that onResume queries when i_scanflag is 1. onDestroy clears it.
     */
    public static String str_work = "";

    /**
     * One callback serves the CustomerBiz, SecurityBiz, SupplyAgreementBiz and SalesOrderBiz
     * requests. Each request passes an integer tag, and both methods branch on that tag, so a new
     * request kind needs its own tag and its own branch in both methods.
     */
    UpdateUI updateUI;
    /**
     * Category names and codes are parallel lists: the name at index i has the code at index i.
     * SetPostData maps a name to its code, and ShowInfo maps a code to its name. The
     * GETXIFENLEIXING response replaces both lists together.
     */
    private List<String> xifenList = Arrays.asList("工业", "餐饮业", "住宿业", "商贸服务业", "教育", "医疗卫生", "社会保障", "机关事业单位", "其他");
    private List<Integer> xifenCodeList = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9);
    private TextView customercard_update;
    private TextView  tv_selectuser_jhy_confirm;
    public static final int GETXIFENLEIXING = 6000;
    private TextView tv_type_xifen;
    private LinearLayout layout_type_xifen;
    private String areaid = "";

    protected String mycoustemId = "";
    private boolean isCanType;
    private String companyCode = "";
    private int hasMortgage = 100;//押瓶标记，100表示为空
    private String overstockSetting = "";//积压罐设置
    /**
     * Which external scan started last: 1 for the ID photo, 2 for the customer card, 3 for the
     * user card. onResume handles the matching static result and resets the value to 0.
     */
    private int i_scanflag = 0;
    private final int TAKEPHOTO_CODE = 2;
    private final int USERINFOLIST = 3;
    /**
     * Set to 1 before each query and to 2 while a customer is being created. The value 2 makes
     * checkCodeType return "IdCardNo".
     */
    private int i_searchOrAddFlag = 0;


    public final static int SCAN_DOORPLATE = 1008;

    /**
     * URLs of uploaded business-license images. The same list object is handed to
     * photoZhiZhaoAdapter, so after a change only notifyDataSetChanged is needed. The photo button
     * refuses more than 3 entries.
     */
    private List<String> uploadZhiZhaoPictures;
    private PhotoAdapter3 photoZhiZhaoAdapter;

    private int time_flag = 0;
    private LinearLayout scanuser_liner;
    /**
     * Device model from Build.MODEL. On "U1" the camera and scanner screens open after a 1000 ms
     * delay. On "ww808_emmc" the built-in serial scanner is used instead of BaseScanActivity.
     */
    String mtype = Build.MODEL;
    /**
     * The spinner's touch listener sets it, and each selection clears it. Only a choice of index 0
     * that the user touched is refused, so programmatic setSelection(0) calls after a result go
     * through.
     */
    private boolean isClick = false;//用户信息是否修改

    private String HB_URL;
    private boolean isNeedForceSecurity;
    private int selectCodeTypeIndex = 0;//选中的查询编号

    private UploadImage uploadImage;
    private UploadImage uploadZhiZhaoImage;

    /**
     * Static file logger created in initView. The static saveLog writes through it, so logging
     * works only after initView has run.
     */
    private static FileService service;

    private EditText edit_check_days;
    private EditText edit_last_check_time;
    /**
     * HB_WHICH_ACTIVITY, read once in onCreate. It chooses which offline records checkOldData
     * loads and which extras the inspection screens receive.
     */
    private int which;
    /**
     * Decides where a scan goes in afterScanAction: 1 fills and queries edit_CoustemId, and 2 and
     * 3 fill user_coustemId. The focus listeners set it to 1 and 2.
     */
    private int scanTarget = 0;

    private boolean isCanUpdateIDCARD;

    private ScrollGridView gv_photo;
    private LinearLayout layout_verification_code;
    private CountdownButton btn_verification_code;
    private EditText et_verification_code;

    /**
     * Code returned by the server in getVerificationCode. VerificationCodeCheck compares the typed
     * text with it.
     */
    private String verificationCode;
    private EditText et_type_xifen;
    private boolean isCanUpdateCustomerCard = false;

    private boolean hasPkId;

    /**
     * Customer number given to checkOldData. postSignPicture reuses it to upload the pending
     * records once the signature is stored.
     */
    private String signCustomerId;
    /**
     * Query text kept when the query kind is "Barcode". gotoDelivery1, gotoDelivery2 and
     * chooseClosedLoop store it as a scanned cylinder record.
     */
    private String realBarcode = "";
    private String inspectorId = "";
    /**
     * Customer number, as opposed to the customerId identifier. It is passed as "CustomerNumber"
     * to the mortgage screen and to checkOldData.
     */
    private String myId = "";//用户编号


    /**
     * Written by myThread on a worker thread and read by mOcrHandler after its message arrives on
     * the main thread.
     */
    private IDCard idCard;
    private byte[] iddata;
    private boolean isAliyunIdCard;
    private boolean isNeedGasContractSign;

    /**
     * Intent extra. When present, onCreate queries it at once as a customer number.
     */
    private String card_num;
    public String scode;
    String picturePath = "";

    /**
     * Static location client taken from ApplicationGas. SetPostData reads its last fix for the new
     * customer's coordinates, and offline uploads read it for their location.
     */
    public static BaiduLocation mLocClient;
    public static LocationData localDate;
    public static String yueqingcode = "";

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    public static final int REQUEST_UPDATECUSTOMERCARD =1000;
    public static final int RESULT_UPDATECUSTOMERCARD = 1001;


    /**
     * Action string for GetSupplyAgreement. onCreate builds its IntentFilter from the same literal
     * text.
     */
    public static final String SETGASSUPPLYAGREEMENT = "com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity" + ".setgassupplyagreement";

    public static final int REQUEST_CODE_RECOG = 113;

    public static final int RESULT_RECOG_SUCCESS = 103;

    /**
     * Passed to setResult by every failing branch of mOcrHandler.
     */
    public static final int RESULT_RECOG_FAILED = 104;

	/**
	 * 地址Id
	 */
	private String addressConditionCode ;
    public ProgressBar pb;

    ScanCallBackListener scanCallBackListener;
    private Handler mOcrHandler;
    UploadImage.CallBack uploadCallBack;
    UploadImage.CallBack uploadZhiZhaoCallBack;
    PhotoAdapter3.CallBack photoZhiZhaoCallBack;
    /**
     * Listener for InspectionDialog. Confirm opens residential or non-residential inspection by
     * customer type, where "2" and "3" count as non-residential. Cancel continues to delivery
     * through toDeliver.
     */
    private final SimpleCallback simpleCallback;

    /**
     * Two-way result that checkRHAJ and checkIsCanSecurity use to report whether a date test
     * passed.
     */
    interface CallBack {
        void onError();

        void onSuccess();
    }

    /**
     * Builds all listeners and handlers as anonymous classes. They read view fields only when they
     * fire, so it does not matter that initView has not run yet. The two Handlers bind to the
     * thread that constructs the activity.
     */
    public JhySelectUserActivity() {
        // Serial scanner data arrives here, is trimmed and goes to afterScanAction, which switches
        // to the UI thread itself.
        scanCallBackListener = new ScanCallBackListener() {
            @Override
            public void RevDataOn(String s) {
                afterScanAction(s.trim());
            }
        };

        // 身份证识别结果处理
        mOcrHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A msg.what of 1 comes from myThread after a successful recognition and means
                // idCard holds data. Any other value is the engine's status code, and -2 marks an
                // exception inside the engine. Every failure branch restores the layout through
                // dismissDialog and reports RESULT_RECOG_FAILED.
                switch (msg.what) {
                    case 1:
                        saveLog("对解析的数据进行处理 start");
                        dismissDialog();
                        // The engine can report success and still return no number. In that case
                        // nothing is filled and no query runs.
                        if (idCard.getCardNo() == null) {
                            Toast.makeText(JhySelectUserActivity.this, "拍照错误！", Toast.LENGTH_SHORT).show();
                            saveLog("对解析的数据不处理 end");
                        } else {
                            cpjhy_name.setText(idCard.getName());
                            cpjhy_manager.setText(idCard.getName());
                            cpjhy_contacter.setText(idCard.getName());
                            cpjhy_address.setText(idCard.getAddress());
                            cpjhy_idcard.setText(idCard.getCardNo());

                            // 按身份证号前缀修正识别出的地址
                            if (idCard.getCardNo() != null && idCard.getCardNo().length() > 10 && idCard.getCardNo().substring(0, 4).equals("3206")) {
                                if (cpjhy_address.getText().toString().trim().contains("丰县")) {
                                    String addresRply = cpjhy_address.getText().toString().trim().replace("丰县", "如东县");
                                    cpjhy_address.setText(addresRply);
                                    // Copies the corrected text back into idCard, so AnalayJson
                                    // below builds Employer with the address the screen shows.
                                    // String.replace changes every occurrence of the matched text,
                                    // not only the first.
                                    idCard.setAddress(cpjhy_address.getText().toString().trim());
                                }
                            }

                            if (idCard.getCardNo() != null && idCard.getCardNo().length() > 10 && idCard.getCardNo().substring(0, 4).equals("3203")) {
                                if (cpjhy_address.getText().toString().trim().contains("泉山区")) {
                                    String addresRply = cpjhy_address.getText().toString().trim().replace("泉山区", "铜山区");
                                    cpjhy_address.setText(addresRply);
                                    idCard.setAddress(cpjhy_address.getText().toString().trim());
                                }
                            }

                            if (idCard.getCardNo() != null && idCard.getCardNo().length() > 10 && idCard.getCardNo().substring(0, 4).equals("3308")) {
                                if (cpjhy_address.getText().toString().trim().contains("舟山市定海区")) {
                                    String addresRply = cpjhy_address.getText().toString().trim().replace("舟山市定海区", "江山市市区");
                                    cpjhy_address.setText(addresRply);
                                    idCard.setAddress(cpjhy_address.getText().toString().trim());
                                } else if (cpjhy_address.getText().toString().trim().contains("四川省乐山市")) {
                                    String addresRply = cpjhy_address.getText().toString().trim().replace("四川省乐山市", "江山市市区");
                                    cpjhy_address.setText(addresRply);
                                    idCard.setAddress(cpjhy_address.getText().toString().trim());
                                }
                            }
                            // Employer is rebuilt from the card before the query runs, so the form
                            // holds a record even if the server finds none.
                            Employer = (JhyEmployee) AnalayJson(idCard);
                            // Passing false shows the full ID number, unlike the masked form that
                            // the server-recognition path shows.
                            ShowCamInfo(false);
                            // Makes checkCodeType use "IdCardNo" for the next query, whatever the
                            // spinner shows.
                            takePhotoFlag = 1;
                            saveLog("mOcrHandler:takePhotoFlag = " + takePhotoFlag);
                            edit_CoustemId.setText(idCard.getCardNo() == null ? "" : idCard.getCardNo());
                            getUseInfo();
                            saveLog("对解析的数据进行处理 end");
                        }
                        break;
                    // The engine-exception value -2 and status 3 both show the blurry-image
                    // message.
                    case -2:
                    case 3:
                        dismissDialog();
                        Toast.makeText(JhySelectUserActivity.this, R.string.reco_dialog_blur, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_RECOG_FAILED);
                        break;
                    case 5:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_imei));
                        setResult(RESULT_RECOG_FAILED);
                        break;
                    case 6:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_cdma));
                        setResult(RESULT_RECOG_FAILED);
                        break;
                    case 7:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_time_out));
                        setResult(RESULT_RECOG_FAILED);
                        break;
                    case 8:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_licens));
                        setResult(RESULT_RECOG_FAILED);
                        break;
                    case 9:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_engine_init));
                        setResult(RESULT_RECOG_FAILED);
                        break;
                    case 10:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_fail_copy));
                        setResult(RESULT_RECOG_FAILED);
                        break;
                    default:
                        dismissDialog();
                        ToastUtil.showErr(getResources().getString(R.string.reco_dialog_blur));
                        setResult(RESULT_RECOG_FAILED);
                        break;
                }
                // Returning false lets the Handler's own handleMessage run too; for a plain
                // Handler that method does nothing.
                return false;
            }
        });

        // Only getStreetList posts to this handler. Any message runs setStreetSpinner on the main
        // thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                setStreetSpinner();
                return false;
            }
        });

        // Writes the tapped name from xifenList into the category field, then closes the dialog.
        listDialogSelectItem = new ListDialog.SelectItemListener() {
            @Override
            public void onSelectListener(int position) {
                String s = xifenList.get(position);
                et_type_xifen.setText(s);
                closeListDialog();
            }
        };

        // Each branch of onSucess below matches the tag that a Biz request was started with. The
        // loading dialog is hidden before any branch runs.
        updateUI = new UpdateUI() {
            @Override
            public void onSucess(Object o, int i, long l) {
                DialogUtil.getInstance().loadingHide();
                // Clears the stored agreement after it has been submitted, so it is not posted
                // again for the next customer.
                if (i == UPLOADGYQXY) {
                    ToastUtil.show("协议提交成功");
                    gasSupplyAgreement = null;
                } else if (i == CREATECUSTOMER) {
                    ToastUtil.showErr("用户新建成功!");
                    // The response carries the new customer's number, which is shown in both
                    // number fields and kept as myId, and its identifier, which becomes
                    // customerId.
                    CreateCustomerResponseBean2 bean = (CreateCustomerResponseBean2) o;
                    // After creation, only the confirm button stays visible and the edit controls
                    // are hidden.
                    tv_selectuser_jhy_confirm.setVisibility(View.VISIBLE);
                    revise_address.setVisibility(View.GONE);
                    iv_scan.setVisibility(View.GONE);
                    revise_phone.setVisibility(View.GONE);
                    revise_name.setVisibility(View.GONE);
                    revise_address_lx.setVisibility(View.GONE);
                    revise_zhizhao.setVisibility(View.GONE);
                    revise_saas.setVisibility(View.GONE);
                    btn_zhizhao.setVisibility(View.GONE);
                    revise_type.setVisibility(View.GONE);
                    revise_idcardnum.setVisibility(View.GONE);
                    setCustomerControl(true);
                    // Resets the query kind to customer number, which matches the number just
                    // placed in edit_CoustemId.
                    selectCodeTypeIndex = 0;
                    sp_codetype.setSelection(selectCodeTypeIndex);
                    selectCodeTypeNowIndex = selectCodeTypeIndex;
                    edit_CoustemId.setText(bean.getNumber());
                    user_coustemId.setText(bean.getNumber());
                    customerId = bean.getId();
                    myId = bean.getNumber();
                    overstockSetting = "";
                    // Employer is built from the submitted form bean that createCustomer saved,
                    // not fetched again from the server.
                    Employer = new JhyEmployee(edit_CoustemId.getText().toString(), customerId, createCustomerBean);
                    // License photos stay visible only for non-residential customers. Type "1" is
                    // what SetPostData sends when the residential radio button is checked.
                    if (Employer.getBusinessLicensePhotoUrl() != null && Employer.getBusinessLicensePhotoUrl().size() > 0) {
                        if (!"1".equals(Employer.getType())) {
                            layout_zhizhao_photo.setVisibility(View.VISIBLE);
                        } else {
                            layout_zhizhao_photo.setVisibility(View.GONE);
                        }
                    } else {
                        layout_zhizhao_photo.setVisibility(View.GONE);
                    }
                    photoZhiZhaoAdapter.setShowDelete(false);
                    photoZhiZhaoAdapter.notifyDataSetChanged();
                    SetButClickEbable(true);
                    // Copies the new customer into SPForHBUtil. saveCurstomData needs a numeric
                    // type, and SetPostData supplies 1 or 2.
                    saveCurstomData();
                    if (isCanSearchByCustomerCard) {
                        saveCodeType(selectCodeTypeIndex);
                    }
                    isCanEditable(false);
                    // An agreement signed before creation is bound now, because a customer
                    // identifier exists at this point.
                    if (gasSupplyAgreement != null) {
                        postGQXY();
                    }
                } else if (i == QUERYCUSTOMER) {
                    // notNull is called on each bean before the list is used or serialised for the
                    // picker.
                    List<QueryCustomerBean> list = (List<QueryCustomerBean>) o;
                    if (list != null) {
                        for (QueryCustomerBean bean : list) {
                            bean.notNull();
                        }
                    }
                    if (list != null && list.size() > 0) {
                        mQueryCustomers = list;
                        // Exactly one match fills this screen directly. Two or more open a picker
                        // with request code USERINFOLIST.
                        if (list.size() == 1) {
                            photoZhiZhaoAdapter.setShowDelete(false);
                            myId = list.get(0).getId();
                            customerId = list.get(0).getCustomerId();
                            hasMortgage = list.get(0).getHasMortgage();
                            overstockSetting = list.get(0).getOverstockSetting();
                            if (is_city_security_code) {
                                // In binding mode the confirm button is enabled only for customers
                                // without a pkid. A non-empty pkid shows "已绑定".
                                hasPkId = !TextUtils.isEmpty(list.get(0).getPkId());
                                tv_selectuser_jhy_confirm.setEnabled(!hasPkId);
                                tv_selectuser_jhy_confirm.setText(!hasPkId ? "绑定" : "已绑定");
                            }
                            // Saved for later screens. The picker path in onActivityResult saves
                            // customerId under HB_CUSTOMER_INFO_GUID instead of HB_CUSTOMER_ID.
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_ID, customerId);
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_MORTGAGE, hasMortgage);
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_OVERSTOCKSETTING, overstockSetting);
                            Employer = new JhyEmployee(list.get(0));
                            if (hasMortgage != 1 && hasMortgage == 0 && isNingBo
                                    && !"33028201432".equals(companyId2)
                                    && !"33028201433".equals(companyId2)
                                    && !"33028201434".equals(companyId2)) {
                                Toast.makeText(JhySelectUserActivity.this, "无押瓶记录", Toast.LENGTH_SHORT).show();
                            }
                            // Offers to upload cylinder records that this device saved for the
                            // customer number and has not uploaded yet.
                            checkOldData(myId);
                            ShowInfo();
                        } else {
                            // The full list goes to UserSearchListActivity as JSON. Its "position"
                            // result is handled under USERINFOLIST in onActivityResult.
                            Intent intent = new Intent(JhySelectUserActivity.this, UserSearchListActivity.class);
                            intent.putExtra("data", new Gson().toJson(list));
                            startActivityForResult(intent, USERINFOLIST);
                        }
                        isCanEditable(false);
                    } else {
                        // For the company code tested by checkCompayCode, the user is only told
                        // that nothing was found; no add form is offered.
                        if (checkCompayCode()) {
                            Toast.makeText(JhySelectUserActivity.this, "服务器无此数据!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(JhySelectUserActivity.this, "服务器无此数据,请添加用户!", Toast.LENGTH_SHORT).show();
                        checkShowAddButton();
                        if (is_city_security_code) {
                            isCanEditable(false);
                        }
                        tv_selectuser_jhy_confirm.setVisibility(View.GONE);
                        ll_security_info.setVisibility(View.GONE);
                        revise_phone.setVisibility(View.GONE);
                        revise_name.setVisibility(View.GONE);
                        revise_address_lx.setVisibility(View.GONE);
                        revise_zhizhao.setVisibility(View.GONE);
                        revise_saas.setVisibility(View.GONE);
                        btn_zhizhao.setVisibility(View.VISIBLE);
                        revise_type.setVisibility(View.GONE);
                        revise_idcardnum.setVisibility(View.GONE);
                        setCustomerControl(false);
                        // Drops the remembered query text, so initView does not restore it next
                        // time.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.remove("coustemid");
                        editor.commit();
                        // Unlocks the form so the user can type in a new customer.
                        isCanEditable(true);
                    }
                    takePhotoFlag = 0;
                    SetButClickEbable(true);
                } else if (i == GETXIFENLEIXING) {
                    // Both lists are rebuilt in the same loop, so names and codes keep matching
                    // indexes. Integer.valueOf throws NumberFormatException if a code is not
                    // numeric.
                    xifenList = new ArrayList<>();
                    xifenCodeList = new ArrayList<>();
                    for (ResultXiFen fen : (List<ResultXiFen>) o) {
                        xifenList.add(fen.getKey());
                        xifenCodeList.add(Integer.valueOf(fen.getValue()));
                    }
                } else if (i == CHECK_SECURITY) {
                    DialogUtil.getInstance().loadingHide();
                    CheckHouseholdInspectionBean bean = (CheckHouseholdInspectionBean) o;
                    if (securityCheckHint != 0) {
                        showNewSecurityDialog(bean);
                    } else {
                        // With hints off, the shared delivery routing runs. Modes 1 and 2 go to
                        // the two delivery variants and mode 5 goes to the new-customer delivery
                        // screen; any other mode does nothing.
                        int whichActivity = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
                        if (whichActivity == 1) {
                            gotoDelivery1();
                        } else if (whichActivity == 2) {
                            gotoDelivery2();
                        } else if (whichActivity == 5) {
                            Intent intent = new Intent(JhySelectUserActivity.this, AddCustomerDeliveryActivity.class);
                            intent.putExtra("TYPE", 2);
                            intent.putExtra("customerName", Employer.getName());
                            intent.putExtra("customerId", customerId);
                            intent.putExtra("customerNum", Employer.getId());
                            startActivity(intent);
                        }
                    }
                } else if (i == CHECK_SECURITY2) {
                    DialogUtil.getInstance().loadingHide();
                    // checkRHAJ succeeds when the minimum period since the latest inspection has
                    // passed, or when no date exists, and then opens the inspection choice by
                    // customer type. Otherwise checkSecurityLastTimeDialog reports that an
                    // inspection already falls inside the period.
                    String latestInspectionTime = ((CheckHouseholdInspectionBean) o).getLatestInspectionTime();
                    checkRHAJ(latestInspectionTime, new JhySelectUserActivity.CallBack() {
                        @Override
                        public void onSuccess() {
                            if (!"2".equals(Employer.getType()) && !"3".equals(Employer.getType())) {
                                chooseSecurityState();
                            } else {
                                chooseNonResidentScan();
                            }
                        }

                        @Override
                        public void onError() {
                            checkSecurityLastTimeDialog();
                        }
                    });
                } else if (i == REQUEST_REFUSE) {
                    ToastUtil.showErr("提交成功");
                    SetButClickEbable(true);
                    CloseDialog();
                } else if (i == CUSTOMER_BELONG_STATION) {
                    List list = (List) o;
                    initBelongStationChoose(list);
                } else if (i == REQUEST_ID_CARD) {
                    dismissDialog();
                    if (o == null) {
                        ToastUtils.showShort("身份证解析失败");
                        return;
                    }
                    AliyunIdCardBean bean = (AliyunIdCardBean) o;
                    if (!bean.isSuccess()) {
                        ToastUtils.showShort("身份证解析失败");
                        return;
                    }
                    if (TextUtils.isEmpty(bean.getNum())) {
                        Toast.makeText(JhySelectUserActivity.this, "未解析到身份证号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    cpjhy_name.setText(bean.getName());
                    cpjhy_manager.setText(bean.getName());
                    cpjhy_contacter.setText(bean.getName());
                    cpjhy_address.setText(bean.getAddress());
                    // The form shows the masked number, while the unmasked number becomes the
                    // query text below.
                    cpjhy_idcard.setText(dealCardNum(bean.getNum()));
                    Employer = (JhyEmployee) AnalayJson(bean);
                    ShowCamInfo();
                    takePhotoFlag = 1;
                    saveLog("mOcrHandler:takePhotoFlag = " + takePhotoFlag);
                    edit_CoustemId.setText(bean.getNum() != null ? bean.getNum() : "");
                    getUseInfo();
                } else if (i == REQUEST_POST_PKID) {
                    tv_selectuser_jhy_confirm.setEnabled(false);
                    tv_selectuser_jhy_confirm.setText("已绑定");
                    hasPkId = true;
                    showBindFailedDialog("绑定成功");
                } else if (i == GAS_SUPPLY_AGREEMENT) {
                    GasSupplyAgreement agreement = (GasSupplyAgreement) o;
                    if (agreement != null) {
                        if (agreement.getExpiryDate() != null) {
                            // The server sends "yyyy-MM-ddTHH:mm:ss"; replacing the T with a space
                            // gives the form passed to DateUtil.date2Long. The agreement counts as
                            // expired from the expiry moment on, because the test is now >=
                            // expiry.
                            String expiryDate = agreement.getExpiryDate().replace("T", " ");
                            if (Calendar.getInstance().getTimeInMillis() >= DateUtil.date2Long(expiryDate)) {
                                DialogUtil.getInstance().loadingHide();
                                new AlertDialog.Builder(JhySelectUserActivity.this, R.style.MyDialog)
                                        .setTitle("提示")
                                        .setMessage("该用户供气协议已过期")
                                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                        .setPositiveButton("去签订", (dialog, which) -> {
                                            dialog.dismiss();
                                            Intent intent = new Intent(JhySelectUserActivity.this, GasSupplyAgreementActivity.class);
                                            intent.putExtra("ISCREATE", false);
                                            intent.putExtra("isSaleOrderSource", true);
                                            intent.putExtra("CUSTOMERID", customerId);
                                            intent.putExtra("INFO", new GasSupplyAgreement());
                                            startActivityForResult(intent, YQXY);
                                        }).create().show();
                            } else if (isNeedForceSecurity) {
                                DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this, "查询中...");
                                securityBiz.checkHouseholdInspection(CHECK_SECURITY, customerId);
                            } else {
                                int whichActivity = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
                                if (whichActivity == 1) {
                                    gotoDelivery1();
                                } else if (whichActivity == 2) {
                                    gotoDelivery2();
                                } else if (whichActivity == 5) {
                                    Intent intent = new Intent(JhySelectUserActivity.this, AddCustomerDeliveryActivity.class);
                                    intent.putExtra("TYPE", 2);
                                    intent.putExtra("customerName", Employer.getName());
                                    intent.putExtra("customerId", customerId);
                                    intent.putExtra("customerNum", Employer.getId());
                                    startActivity(intent);
                                }
                            }
                        } else if (isNeedForceSecurity) {
                            DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this, "查询中...");
                            securityBiz.checkHouseholdInspection(CHECK_SECURITY, customerId);
                        } else {
                            int whichActivity = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
                            if (whichActivity == 1) {
                                gotoDelivery1();
                            } else if (whichActivity == 2) {
                                gotoDelivery2();
                            } else if (whichActivity == 5) {
                                Intent intent = new Intent(JhySelectUserActivity.this, AddCustomerDeliveryActivity.class);
                                intent.putExtra("TYPE", 2);
                                intent.putExtra("customerName", Employer.getName());
                                intent.putExtra("customerId", customerId);
                                intent.putExtra("customerNum", Employer.getId());
                                startActivity(intent);
                            }
                        }
                    } else {
                        new AlertDialog.Builder(JhySelectUserActivity.this, R.style.MyDialog)
                                .setTitle("提示")
                                .setMessage("该用户尚未签订供气协议")
                                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                .setPositiveButton("去签订", (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent = new Intent(JhySelectUserActivity.this, GasSupplyAgreementActivity.class);
                                    intent.putExtra("ISCREATE", false);
                                    intent.putExtra("isSaleOrderSource", true);
                                    intent.putExtra("CUSTOMERID", customerId);
                                    intent.putExtra("INFO", new GasSupplyAgreement());
                                    startActivityForResult(intent, YQXY);
                                }).create().show();
                    }
                }
            }

            @Override
            public void onFailure(Object o, int i, long l) {
                DialogUtil.getInstance().loadingHide();
                if (i == CREATECUSTOMER) {
                    ToastUtil.showErr(o.toString());
                    SetButClickEbable(true);
                } else if (i == QUERYCUSTOMER) {
                    ToastUtil.showErr("查询失败：" + o.toString());
                    SetButClickEbable(true);
                } else if (i == REQUEST_REFUSE) {
                    ToastUtil.showErr(o.toString());
                    SetButClickEbable(true);
                    CloseDialog();
                } else if (i == REQUEST_ID_CARD) {
                    dismissDialog();
                    ToastUtil.showErr("身份证解析失败" + o.toString());
                    SetButClickEbable(true);
                } else if (i == REQUEST_POST_PKID) {
                    tv_selectuser_jhy_confirm.setEnabled(true);
                    tv_selectuser_jhy_confirm.setText("绑定");
                    hasPkId = false;
                    ToastUtil.showErr("查询失败：" + o.toString());
                    showBindFailedDialog("绑定失败，请重新扫码绑定");
                } else if (i == GAS_SUPPLY_AGREEMENT) {
                    ToastUtil.showErr("查询用气协议失败");
                }
            }
        };

        // UploadImage results are moved to the UI thread before views are touched. The uploaded
        // URLs of the agreement's attachments are then submitted with postGQXYINFO.
        uploadCallBack = new UploadImage.CallBack() {
            @Override
            public void onUploaded(List<String> uploadImages) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postGQXYINFO(uploadImages);
                    }
                });
            }

            @Override
            public void onUploadError(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("上传图片失败");
                    }
                });
            }
        };

        // New license URLs are appended to the list shared with the adapter and shown at once.
        uploadZhiZhaoCallBack = new UploadImage.CallBack() {
            @Override
            public void onUploaded(List<String> uploadImages) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        uploadZhiZhaoPictures.addAll(uploadImages);
                        photoZhiZhaoAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadError(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("上传图片失败");
                    }
                });
            }
        };

        photoZhiZhaoCallBack = new PhotoAdapter3.CallBack() {
            @Override
            public void delete(int position) {
                // Removes by grid position. This equals the list index because the adapter shows
                // this same list.
                uploadZhiZhaoPictures.remove(position);
                photoZhiZhaoAdapter.notifyDataSetChanged();
            }

            @Override
            public void info(String s) {
                Intent intent = new Intent(JhySelectUserActivity.this, PhotoTouchActivity.class);
                intent.putExtra("image", s);
                startActivity(intent);
            }
        };

        simpleCallback = new SimpleCallback() {
            @Override
            public void onSucess() {
                if (!"2".equals(Employer.getType()) && !"3".equals(Employer.getType())) {
                    chooseSecurityState();
                } else {
                    chooseNonResidentScan();
                }
            }

            @Override
            public void onCancel() {
                toDeliver();
            }
        };
    }
    ScanCallBackListener scanCallBack;


    /**
     * Reads the settings flags first, registers the agreement receiver, then inflates the layout
     * and runs initView. Later steps such as isSignContract and getToken rely on fields that
     * initView sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        securityCheckHint = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_SECURITYCHECKHINT, 0);

        isNeedForceSecurity = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_FORCE_SECURITY, false);

        isNeedGasContractSign = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_NEEDGASCONTRACTSIGN, false);
        isNewInspectionWithBottleTemplate = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.NEW_INSPECTION_WITH_BOTTLE_TEMPLATE, false);
        isNewInspectionTemplate = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.NEW_INSPECTION_TEMPLATE, false);
        canVerifyIdentityNo = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.CAN_VERIFY_IDENTITY_NO);

        useDigitalNumber = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.USE_DIGITAL_NUMBER);

        daysofAdvanceReminder = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_DAYSOFADVANCEREMINDER);
        residentInspectionPeriod = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTINSPECTIONPERIOD);
        nonResidentInspectionPeriod = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTINSPECTIONPERIOD);
        Security_resident = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTINSPECTIONMINIMUMPERIOD);
        Security_nonresident = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTINSPECTIONMINIMUMPERIOD);
        Security_isCheck = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_PROMPTOFMINIMUMPERIODNOTREACHED);

        isMustGQXY = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.WHETHERTOFORCETOUPLOADTHEGASCONTRACT);
        String resident = SPForHBUtil.getInstance().getString(SPForHBUtil.RESIDENTREQUIREDFILEDS);
        String nonresident = SPForHBUtil.getInstance().getString(SPForHBUtil.NONRESIDENTREQUIREDFILEDS);
        which = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing setting leaves the list null rather
        // than empty.
        residentRequiredFileds = gson.fromJson(resident, new TypeToken<List<String>>() {
        }.getType());
        nonresidentRequiredFileds = gson.fromJson(nonresident, new TypeToken<List<String>>() {
        }.getType());
        // New customers start as residential, which matches CloseInfo checking rb_jm.
        isJM = true;

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        customerBiz = new CustomerBiz(this, updateUI);
        securityBiz = new SecurityBiz(this, updateUI);
        getSupplyAgreementBroadCast = new GetSupplyAgreement();
        IntentFilter supplyAgreementFilter = new IntentFilter(
                "com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity.setgassupplyagreement"
        );
        // From API 33 a receiver registered at runtime must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(getSupplyAgreementBroadCast, supplyAgreementFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(getSupplyAgreementBroadCast, supplyAgreementFilter);
        }
        setContentView(R.layout.activity_selectuser_jhy2);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        companyCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        // The title changes only in inspection mode (which == 0), and only for company codes that
        // start with one of the two tested prefixes.
        if (companyCode != null && companyCode.startsWith("3303")) {
            if (which == 0) {
                titleTv.setText(getString(R.string.security_check));
            }
        } else if (companyCode != null && companyCode.startsWith("3201")) {
            if (which == 0) {
                titleTv.setText("定期入户安检");
            }
        }

        is_bind_qrcode = getIntent().getBooleanExtra("is_bind_qrcode", false);
        card_num = getIntent().getStringExtra("card_num");
        is_city_security_code = getIntent().getBooleanExtra("is_city_security_code", false);

        supplyAgreementBiz = new SupplyAgreementBiz(this, updateUI);
        uploadImage = new UploadImage(this, uploadCallBack);

        uploadZhiZhaoImage = new UploadImage(this, uploadZhiZhaoCallBack);
    IsAllowedNotMustEnd = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_PROMPTOFBOTTLESINEXCESS);
        PublicWay.activityList.add(this);
        isScanCustomerCardRequired = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_SCANCUSTOMERCARDREQUIRED);
        // Manual entry of the card number is allowed only for the setting value 2. Otherwise
        // setControl gives user_coustemId no keyboard input.
        isCanManualInput = IsCanManualInput(SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_CANMANUALINPUT));
        isCanUpdateCustomerCard = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATACUSTOMERCARD);
        isCanPhone = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATECUSTOMERPHONE);
        isCanAddress = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATECUSTOMERGASPOINT);
        isCanType = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATECUSTOMERTYPE);
        isCanSearchByCustomerCard = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANSEARCHBYCUSTOMERCARD);
        isNeedSign = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_NEEDTOSIGN);
        isCanUpdateIDCARD = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATEIDENTITYNO);

        // Starts the application-wide location client; onDestroy stops it.
        mLocClient = ((ApplicationGas) getApplication()).mBaiduLocation;
        mLocClient.start();

        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        // Must follow setContentView and needs the flags read above.
        initView();
        customerBiz.xifenData(GETXIFENLEIXING);
        isSelectOld = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_USE_OLD_VERSION, false);
        // isXingJiang is set inside initView, so this test has to come after that call.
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
        sound = new TipSound(this, R.raw.scan);
        String devSerialportName = ApplicationGas.devInfo.getScannerSerialport();
        int devSerialportBaudRate = ApplicationGas.devInfo.getScannerBaudrate();
        // The scanner is opened with power on and scanning off. A later scan() call starts a read.
        scanner = new BaseScan(devSerialportName, devSerialportBaudRate);
        scanner.setBack(scanCallBackListener);
        scanner.openPower();
        scanner.closeScan();
       witch = getIntent().getStringExtra("witch");
        // Requests a single AMap fix to prefill the address.
        getLocation();
        // getToken returns at once unless layout_contract was made visible just above.
        getToken();
        // With a card number in the intent, the query runs as a customer-number query. The value 0
        // is saved as the query kind, but CheckString judges the text by the spinner's current
        // position.
        if (card_num != null) {
            saveCodeType(0);
            edit_CoustemId.setText(card_num);
            if (!CheckString(edit_CoustemId.getText().toString(), 0)){
                return;
            }else{
                SetButClickEbable(false);
                CloseInfo();
            }
            getUseInfo();
        }
    }

    /**
     * Registers a location callback on the shared client that switches to the UI thread. onDestroy
     * removes it with setLocationLintener(null).
     */
    private void setLocalDate() {
        mLocClient.setLocationLintener(new BaiduLocation.LocationLintener() {
            @Override
            public void onLocation(final LocationData locationData) {
                JhySelectUserActivity.this.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (locationData != null) {
                                    if (locationData.getAddress() != null && use_address != null && use_address.getText().toString().trim().equals("")) {
                                        if(tv_selectuser_jhy_confirm.getVisibility()==View.VISIBLE){

                                        }

                                    }

                                }

                            }
                        }
                );
            }
        });
    }

    /**
     * Does nothing when no category dialog exists or it is already closed.
     */
    private void closeListDialog() {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
    }

    /*
     * 是否显示合同签署相关布局
     * */
    private boolean isSignContract() {
        // The contract number and verification code rows are shown only for the company that sets
        // isXingJiang in initView.
        return isXingJiang;
    }

    /**
     * The county and town spinners are used only when isShuZhou is set.
     */
    private boolean isShowCounty() {
        return isShuZhou;
    }

    /**
     * super is called only in landscape, so in portrait no instance state is saved for recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            super.onSaveInstanceState(outState);
        }
    }


    /**
     * Returns false only in delivery mode 1 for the three listed login station codes. Callers in
     * this class ignore the result.
     */
    private boolean checkShowAddButton() {
        if (SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1) == 1) {
            if ("33028201432".equals(companyId2) || "33028201433".equals(companyId2) || "33028201434".equals(companyId2)) {
                return false;
            }

        }
        return true;

    }



    /**
     * Loads this customer's pending records by the current mode and by gas type, and asks before
     * uploading. Type 1 records and all other records go up as separate models, each on its own
     * worker thread.
     */
    private void checkOldData(String customerId) {
        // Kept so that the signature path can resume with the same number after
        // CustomerSignActivity returns.
        signCustomerId = customerId;
        GasCylinderDao gasCylinderDao = new GasCylinderDao();
        final List<GasCylinderBean> data = gasCylinderDao.queryCustomerIdNotUpload(customerId, which);
        // The counts below are by gas type. kphsList holds type 0, mpfsList type 1 and mphsList
        // type 2, and they are passed on in the order kphsList, mphsList, mpfsList.
        List<GasCylinderBean> kphsList = gasCylinderDao.queryGasTypeNotUpload(customerId, 0);
        List<GasCylinderBean> mpfsList = gasCylinderDao.queryGasTypeNotUpload(customerId, 1);
        List<GasCylinderBean> mphsList = gasCylinderDao.queryGasTypeNotUpload(customerId, 2);
        // No dialog appears when nothing is pending.
        if (data != null && data.size() > 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("提示");
            alert.setMessage("您有" + data.size() + "条数据未上传，是否上传");
            alert.setCancelable(false);
            // The upload action is on the negative button and "取消" on the positive one. Because
            // the dialog is not cancelable, the user must press one of them.
            alert.setNegativeButton("上传", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    int type = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
                    // In delivery mode 1 with signatures required, the customer signs first. The
                    // result under CUSTOMER_SIGN_ACTIVITY_TAG leads to postSignPicture, which then
                    // uploads through checkOldData2 with the signature URL.
                    if(isNeedSign && type==1){
                        Intent intent=new Intent(JhySelectUserActivity.this,CustomerSignActivity.class);
                        startActivityForResult(intent,CUSTOMER_SIGN_ACTIVITY_TAG);
                       ToastUtil.showErr("请用户签名");
                        return;
                    }
                    // Every record is filed under the single customerId key, so the map has one
                    // entry and one thread is started.
                    Map<String, List<GasCylinderBean>> datas = new HashMap<>();
                    for (GasCylinderBean bean : data) {
                        List<GasCylinderBean> dataList = datas.get(customerId);
                        if (dataList == null) {
                            dataList = new ArrayList<>();
                            dataList.add(bean);
                            datas.put(customerId, dataList);
                        } else {
                            dataList.add(bean);
                        }
                    }
                    Set<Map.Entry<String, List<GasCylinderBean>>> entrys = datas.entrySet();
                    for (final Map.Entry<String, List<GasCylinderBean>> entry : entrys) {
                       new Thread(new Runnable() {
                           @Override
                           public void run() {
                               LocationData localData = ((ApplicationGas) getApplication()).mBaiduLocation.getlocalData();
                               List<GasCylinderBean> type1Data = new ArrayList<>();
                               List<GasCylinderBean> otherData = new ArrayList<>();
                               for (GasCylinderBean gasCylinderBean : entry.getValue()) {
                                   // Type 1 records and the rest go up as separate requests.
                                   // postData2 turns key 1 into delivery type 1 and key 2 into
                                   // delivery type 2.
                                   if (gasCylinderBean.getType() == 1) {
                                       type1Data.add(gasCylinderBean);
                                   } else {
                                       otherData.add(gasCylinderBean);
                                   }
                               }
                               // Runs on the worker thread and reads the static Employer, which
                               // must still hold this customer at that time.
                               String gasUsagePoint = Employer.getGasUsagePoint();
                               if (type1Data.size() > 0) {
                                   SaveDeliveryRequestModel model = HttpUtil.SendJsonData2(mImagePath
                                           , entry.getKey(), JhySelectUserActivity.this.customerId, gasUsagePoint, "0", "0", false, "", null,
                                           new Location(
                                                   localData.getLatitude(),
                                                   localData.getLongitude(),
                                                   localData.getAddress() == null ? "" : localData.getAddress()
                                           ), type1Data, DateUtil.getCurrentTime());
                                   // With the excess check on, IsAllowedUpload queries the
                                   // server's counts before posting.
                                   if(IsAllowedNotMustEnd!=0){
                                       IsAllowedUpload(kphsList.size(),mphsList.size(),mpfsList.size(),model,1,entry.getValue(),entry.getKey());
                                   }else {
                                       postData(model, 1, entry.getValue(), entry.getKey());
                                   }
                               }
                               if (otherData.size() > 0) {
                                   SaveDeliveryRequestModel model = HttpUtil.SendJsonData2(mImagePath
                                           , entry.getKey(), JhySelectUserActivity.this.customerId, gasUsagePoint, "0", "0", false, "", null,
                                           new Location(
                                                   localData.getLatitude(),
                                                   localData.getLongitude(),
                                                   localData.getAddress() != null ? localData.getAddress() : ""

                                           ), otherData, DateUtil.getCurrentTime());
                                   if(IsAllowedNotMustEnd!=0){
                                       IsAllowedUpload(kphsList.size(),mphsList.size(),mpfsList.size(),model,2,entry.getValue(),entry.getKey());
                                   }else {
                                       postData(model, 2, entry.getValue(), entry.getKey());
                                   }
                               }
                           }
                       }).start();

                    }
                }
            });
            alert.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            alert.show();
        }
    }


    /**
     * Text-only spinner adapter. getView inflates myspinner_item with 15-sp text each time and
     * does not reuse convertView. The drop-down rows come from setDropDownViewResource.
     */
    class SpinnerAdapter extends ArrayAdapter<String> {

        private Context context;

        public SpinnerAdapter(Context context, List<String> objects) {
            super(context, 0, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.myspinner_item, null);
            TextView textView = (TextView) view.findViewById(R.id.text1);
            String item = getItem(position);
            textView.setText(item);
            textView.setTextSize(15);
            return view;
        }
    }


    /**
     * Uploads the same records as checkOldData, but without the confirmation dialog or the
     * signature step. It runs after postSignPicture, so mImagePath carries the signature URL.
     */
    private void checkOldData2(final String key) {
        GasCylinderDao gasCylinderDao = new GasCylinderDao();
        final List<GasCylinderBean> gasCylinderBeens = gasCylinderDao.queryCustomerIdNotUpload(key, which);

        //过滤出每次需要的补气，转入空瓶，转出空瓶
        final List kphsList = gasCylinderDao.queryGasTypeNotUpload(key, 0);
        final List mpfsList = gasCylinderDao.queryGasTypeNotUpload(key, 1);
        final List mphsList = gasCylinderDao.queryGasTypeNotUpload(key, 2);

        Map<String, List<GasCylinderBean>> map = new HashMap<>();

        for (final GasCylinderBean g : gasCylinderBeens) {
            List<GasCylinderBean> list = map.get(key);
            {
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(g);
                    map.put(key, list);
                } else {
                    list.add(g);
                }
            }
        }
        for (final Map.Entry<String, List<GasCylinderBean>> entry : map.entrySet()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LocationData localData = ((ApplicationGas) getApplication()).mBaiduLocation.getlocalData();

                    List<GasCylinderBean> ganglist = new ArrayList<GasCylinderBean>();//钢瓶
                    List<GasCylinderBean> pizilist = new ArrayList<GasCylinderBean>();
                    for (GasCylinderBean g : entry.getValue()) {
                        if (g.getType() == 1) {
                            ganglist.add(g);
                        } else {
                            pizilist.add(g);
                        }
                    }

                    String gasUsagePoint = Employer.getGasUsagePoint();

                    if (ganglist.size() > 0) {
                        SaveDeliveryRequestModel model = HttpUtil.SendJsonData2(
                                mImagePath, entry.getKey(), customerId,
                                gasUsagePoint, "0", "0", false, "", null
                                , new Location(localData.getLatitude(), localData.getLongitude(), localData.getAddress() == null ? "" : localData.getAddress()), ganglist, DateUtil.getCurrentTime());
                        if (IsAllowedNotMustEnd != 0) {
                            IsAllowedUpload(kphsList.size(), mphsList.size(), mpfsList.size(), model, 1, entry.getValue(), entry.getKey());
                        } else {
                            postData(model, 1, entry.getValue(), entry.getKey());
                        }

                    }
                    if (pizilist.size() > 0) {
                        SaveDeliveryRequestModel model = HttpUtil.SendJsonData2(
                                mImagePath, entry.getKey(), customerId,
                                gasUsagePoint, "0", "0", false, "", null,
                                new Location(localData.getLatitude(), localData.getLongitude(), localData.getAddress() != null ? localData.getAddress() : ""), pizilist, DateUtil.getCurrentTime());
                        if (IsAllowedNotMustEnd != 0) {
                            IsAllowedUpload(kphsList.size(), mphsList.size(), mpfsList.size(), model, 2, entry.getValue(), entry.getKey());
                        } else {
                            postData(model, 2, entry.getValue(), entry.getKey());
                        }

                    }

                }
            }).start();
        }
    }



    /**
     * Posts the model only if the customer's cylinder count after this upload stays within the
     * allowed limit. The projected count is the server's count plus gas-type-1 records, minus
     * gas-type-0 and gas-type-2 records. On excess, the loading dialog is hidden before the prompt
     * or toast.
     */
    private void IsAllowedUpload(final int kphscount, final int mphscount, final int mpfscount, final SaveDeliveryRequestModel uploadData, final int uploadkey, final List<GasCylinderBean> value, final String key) {
        //查询客户押瓶数以及允许可补气数
        Observable.defer(new Callable<ObservableSource<Response<CustomerCylinderCountBean2>>>() {
            @Override
            public ObservableSource<Response<CustomerCylinderCountBean2>> call() throws Exception {
                return RetrofitHelp.getSecretApi().customerCylinderCountNew(customerId);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<CustomerCylinderCountBean2>() {
                    @Override
                    public void onSuccess(CustomerCylinderCountBean2 feedbackGroupBean) {
                        if (feedbackGroupBean != null) {
                            if (SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_BASEONMORTGAGE) == 1)//生效
                            {

                                // 剩余钢瓶:customerCylinderCount   应押数:mortgageCount
                                if (((feedbackGroupBean.getCylinderCount() + mpfscount - kphscount - mphscount) <= feedbackGroupBean.getMortgageCount())) {
                                    postData(uploadData, uploadkey, value, key);
                                } else {
                                    DialogUtil.getInstance().loadingHide();
                                    if (IsAllowedNotMustEnd == 1) {
                                        checkUpload("当前超出押瓶数量", uploadData, uploadkey, value, key);
                                    } else {
                                        toast("当前超出押瓶数量");
                                    }

                                }
                            } else {

                                // Without mortgage-based limits, the per-type limits from settings
                                // apply. A missing setting reads as 0, so any positive projected
                                // count exceeds it.
                                int ResidentAmount = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTAMOUNT, 0);
                                int NonResidentAmount = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTAMOUNT, 0);
                                int type = 1;
                                // A null or non-numeric customer type counts as type 1.
                                try {
                                    type = Integer.parseInt(Employer.getType());
                                } catch (Exception e) {
                                    //解析失败时按默认类型处理
                                    type = 1;
                                }

                                int CylinderCount = 0;
                                try {
                                    CylinderCount = feedbackGroupBean.getCylinderCount();
                                    // Types 2 and 3 use the non-residential limit; every other
                                    // type uses the residential one.
                                    if (type == 2 || type == 3) {
                                        if ((CylinderCount + mpfscount - kphscount - mphscount) <= NonResidentAmount) {
                                            postData(uploadData, uploadkey, value, key);
                                        } else {
                                            DialogUtil.getInstance().loadingHide();
                                            if (IsAllowedNotMustEnd == 1) {
                                                checkUpload("当前超出限制数量", uploadData, uploadkey, value, key);
                                            } else {
                                                toast("当前超出限制数量");
                                            }

                                        }
                                    } else {
                                        if ((CylinderCount + mpfscount - kphscount - mphscount) <= ResidentAmount) {
                                            postData(uploadData, uploadkey, value, key);
                                        } else {
                                            DialogUtil.getInstance().loadingHide();
                                            if (IsAllowedNotMustEnd == 1) {
                                                checkUpload("当前超出限制数量", uploadData, uploadkey, value, key);
                                            } else {
                                                toast("当前超出限制数量");
                                            }

                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    DialogUtil.getInstance().loadingHide();
                                    Toast.makeText(JhySelectUserActivity.this, "解析数据出错:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("查询客户押瓶存瓶数量出错" + ((Throwable) error).getMessage());
                        return;
                    }
                });
    }

    //超出数量时确认是否仍然提交
    private void checkUpload(String message, final SaveDeliveryRequestModel data, final int key, final List<GasCylinderBean> dataList, final String customerId) {

        // Asks whether to post anyway. Only the confirm button posts, and the dialog is not
        // cancelable.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);

        builder.setCancelable(false);

        builder.setPositiveButton("确认提交", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                postData(data, key, dataList, customerId);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                DialogUtil.getInstance().loadingHide();
            }
        });
        //显示弹出窗口
        builder.show();
    }

    /**
     * Sets the delivery type from key (1 stays 1, anything else becomes 2) and submits. On success
     * it marks the barcodes as uploaded, so checkOldData no longer finds them.
     */
    private void postData2(final SaveDeliveryRequestModel data, int key, final List<GasCylinderBean> dataList, final String customerId) {
        if (key == 1) {
            data.getHead().setDeliveryType(1);
        } else {
            data.getHead().setDeliveryType(2);
        }

        Observable.defer(new Callable<ObservableSource<Response<ApiResult>>>() {
            @Override
            public ObservableSource<Response<ApiResult>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).submitCylinder2(data);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(2))
                .subscribe(new BaseObserver<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        if (result == null) {
                            ToastUtil.showErr("上传失败");
                            return;
                        }

                        if (result.isSuccess()) {
                            GasCylinderDao gasCylinderDao = new GasCylinderDao();
                            ArrayList<String> barcode = new ArrayList<String>();
                            for (GasCylinderBean g : dataList) {
                                barcode.add(g.getBarcode());
                            }
                            // Marks the records under the customer key passed in, which is the
                            // number they were loaded by.
                            gasCylinderDao.updateUploadBarcode(barcode, customerId);
                            ToastUtil.showErr("上传完成");

                        } else {
                            ToastUtil.showErr(result.getMsg());
                            return;
                        }

                    }

                    @Override
                    public void onFailure(Object error) {
                        ToastUtil.showErr("上传失败");
                        return;
                    }
                });
    }


    /**
     * Handles a scan from the serial scanner or from DeviceScan. It plays the tone, stops
     * scanning, extracts the code with BaseScanActivity.getstore, then routes it on the UI thread
     * by scanTarget.
     */
    private void afterScanAction(final String barcode) {
        TipSound.play();// 提示音
        scanner.closeScan();
        scode = BaseScanActivity.getstore(barcode);
        runOnUiThread(new Runnable() {// 更新UI
            public void run() {
                if (scode != null && StringUtil.trimString(scode).length() > 0) {
                    if (scanTarget == 1) {
                        // Same rule as the query button: when card search is off, index 0 is
                        // refused and the previous index is restored.
                        if (isCanSearchByCustomerCard == false) {
                            if (sp_codetype.getSelectedItemPosition() == 0) {
                                sp_codetype.setSelection(selectCodeTypeNowIndex);
                                ToastUtil.showErr("暂不支持该查询条件");
                                return;
                            }
                        }
                        edit_CoustemId.setText("");
                        edit_CoustemId.setText(scode);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("coustemid", String.valueOf(scode));// 搜索选择的code
                        editor.commit();
                        ShowDialog("正在查询，请稍后...");
                        i_searchOrAddFlag = 1;
                        getHttp(scode);
                    } else if (scanTarget == 2) {
                        user_coustemId.setText("");
                        user_coustemId.setText(scode);
                    } else if (scanTarget == 3) {
                        user_coustemId.setText("");
                        user_coustemId.setText(scode);
                    }
                    // The spinner index is saved whichever target received the scan.
                    codetype_i = sp_codetype.getSelectedItemPosition();
                    Log.e("==========", "codetype_i-------" + codetype_i);
                    saveCodeType(codetype_i);
                } else {
                    ToastUtil.showErr("扫描错误,请重新扫描!");
                }
            }
        });
    }

    /**
     * The town spinner holds only "请选择" until a county is picked.
     */
    private void initStreetAdapter() {
        List<String> list = new ArrayList<>();

        list.add("请选择");

        SpinnerAdapter adapter = new SpinnerAdapter(this, list);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        streetaddress_Spinner.setAdapter(adapter);

    }

    /**
     * Binds the views, reads the company flags and the remembered query, fills the query-kind
     * spinner and restores its index. It then installs the listeners and sets the empty-form
     * state. isSignContract and isShowCounty later read the company flags set here.
     */
    private void initView() {
        service = new FileService(this);
        layout_yingyezhizhao = findViewById(R.id.layout_yingyezhizhao);
        et_yingyezhizhao = findViewById(R.id.et_yingyezhizhao);
        layout_yqxieyi = findViewById(R.id.layout_yqxieyi);
        layout_yqxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signing an agreement needs an existing customer identifier.
                if (Employer == null || Employer.getCustomerId() == null || Employer.getCustomerId().equals("")) {
                    ToastUtil.show("请重新选择客户");
                } else {
                    Intent intent = new Intent(JhySelectUserActivity.this, GasSupplyAgreementActivity.class);
                    intent.putExtra("ISCREATE", false);
                    intent.putExtra("CUSTOMERID", Employer != null ? Employer.getCustomerId() : "");
                    intent.putExtra("INFO", new GasSupplyAgreement());
                    startActivity(intent);
                }
            }
        });
        ll = findViewById(R.id.ll_selectuser_jhy_show);
        tv = findViewById(R.id.tv_selectuser_jhy_show);
        pb = findViewById(R.id.reco_recognize_bar);
        //县、街道
        layout_county = findViewById(R.id.layout_county);
        county_Spinner = findViewById(R.id.county_Spinner);
        layout_streetaddress = findViewById(R.id.layout_streetaddress);
        streetaddress_Spinner = findViewById(R.id.streetaddress_Spinner);
        //身份证号父布局
        layout_idcard = findViewById(R.id.layout_idcard);
        //联系人布局
        layout_manager = findViewById(R.id.layout_manager);

        initStreetAdapter();
        // 餐饮业细分类型布局
        layout_type_xifen = findViewById(R.id.layout_type_xifen);
        //餐饮业细分类型
        et_type_xifen = findViewById(R.id.et_type_xifen);
        //餐饮业细分类型对应的文字
        tv_type_xifen = findViewById(R.id.tv_type_xifen);
        iv_yqxy = findViewById(R.id.iv_yqxy);
        tv_type_xifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (xifenList != null && xifenList.size() > 0) {
                    listDialog = new ListDialog(JhySelectUserActivity.this, xifenList);
                    listDialog.setSelectItemListener(listDialogSelectItem);
                    listDialog.show();
                }
            }
        });

        areaid = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_AREADID);
        inspectorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID);
        isAreaCode = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ISAREACODE, false);
        companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        companyId2 = SPForHBUtil.getInstance().getString(SPForHBUtil.LOGINSTATIONCODE);
        // The chain stops at the first match, so at most one of these three flags is set here.
        // isNanjing is tested separately below.
        if (companyId.substring(0, 4).equals("3302")) {
            isNingBo = true;
        } else if ("65230101101".equals(companyId)) {
            isXingJiang = true;
        } else if ("3205".equals(companyId.substring(0, 4))) {
            isShuZhou = true;
            isXingJiang = false;
        }
        if (companyId.substring(0, 4).equals("3201")) {
            isNanjing = true;
        }

        edit_CoustemId = findViewById(R.id.edit_coustemId);
        user_coustemId = findViewById(R.id.user_coustemId);
        // Restores the previous query text into the field.
        sp = getPreferences(MODE_PRIVATE);
        String coustemId = sp.getString("coustemid", "");
        edit_CoustemId.setText(coustemId);
        btn_Check = findViewById(R.id.bt_check);
        btn_scanning = findViewById(R.id.bt_scanning);
        btn_Adduser = findViewById(R.id.bt_add);
        scan_but = findViewById(R.id.scan_but);
        scan_user_but = findViewById(R.id.scan_user_but);
        customercard_update = findViewById(R.id.customercard_update);
        pro_wait = findViewById(R.id.progresswait2);
        //客户名称
        cpjhy_name = (EditTextNoIllegalChar) findViewById(R.id.cpjhy_name);
        //辖区
        cpjhy_remark = (EditTextNoIllegalChar) findViewById(R.id.cpjhy_remark);
        //安全检查周期
        edit_check_days = (EditTextNoIllegalChar) findViewById(R.id.edit_check_days);
        //最近检查时间
        edit_last_check_time = (EditTextNoIllegalChar) findViewById(R.id.edit_last_check_time);
        //安全检查周期等信息布局
        ll_security_info = findViewById(R.id.ll_security_info);

        //经营地址
        cpjhy_address = findViewById(R.id.cpjhy_address);
        //法人
        cpjhy_manager = findViewById(R.id.cpjhy_manager);
        //联系人
        cpjhy_contacter = findViewById(R.id.cpjhy_contacter);
        //联系电话
        cpjhy_phone = findViewById(R.id.cpjhy_phone);
        //身份证号
        cpjhy_idcard = findViewById(R.id.cpjhy_idcard);
        //详细地址
        use_address = findViewById(R.id.use_address);
        enterprise_unified_social_credit_code = findViewById(R.id.enterprise_unified_social_credit_code);
        social_code_layout = findViewById(R.id.social_code_layout);
        sp_codetype = findViewById(R.id.sp_codetype);
        tv_selectuser_jhy_confirm = findViewById(R.id.tv_selectuser_jhy_confirm);
        revise_address = findViewById(R.id.revise_address);
        revise_phone = findViewById(R.id.revise_phone);
        revise_name = findViewById(R.id.revise_name);
        //经营地址修改
        revise_address_lx = findViewById(R.id.revise_address_lx);
        revise_zhizhao = findViewById(R.id.revise_zhizhao);
        revise_type = findViewById(R.id.revise_type);
        revise_idcardnum = findViewById(R.id.revise_idcardnum);

        scanuser_liner = findViewById(R.id.scanuser_liner);
        //居民 非居民
        rg_jm = findViewById(R.id.rg_jm);
        rb_jm = findViewById(R.id.rb_jm);
        rb_fjm = findViewById(R.id.rb_fjm);
        iv_scan = findViewById(R.id.iv_scan);

        //SaaS编号
        layout_saas = findViewById(R.id.layout_saas);
        cpjhy_saas = findViewById(R.id.cpjhy_saas);
        revise_saas = findViewById(R.id.revise_saas);

        //营业执照照片布局
        layout_zhizhao_photo = findViewById(R.id.layout_zhizhao_photo);
        btn_zhizhao = findViewById(R.id.btn_zhizhao);

        gv_photo = findViewById(R.id.gv_photo);
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
        // One company gets the spinner array with a seventh entry for the SaaS code, and the SaaS
        // field is shown for it. Index 6 is valid only with that array.
        if ("32011301203".equals(companyId)) {
            String[] res = getResources().getStringArray(R.array.spinner_codetype2);
            ArrayAdapter<String> aa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, res);
            aa.setDropDownViewResource(R.layout.adapter_customer_query);
            sp_codetype.setAdapter(aa);
            layout_saas.setVisibility(View.VISIBLE);
        } else {
            String[] res = getResources().getStringArray(R.array.spinner_codetype);
            ArrayAdapter<String> aa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, res);
            aa.setDropDownViewResource(R.layout.adapter_customer_query);
            sp_codetype.setAdapter(aa);
            layout_saas.setVisibility(View.GONE);
        }

        btn_zhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most three license photos are allowed, counted in the list shared with the
                // adapter.
                if (uploadZhiZhaoPictures != null && uploadZhiZhaoPictures.size() >= 3) {
                    ToastUtil.showErr("营业执照已达上限");
                } else {
                    // The file is named by the current second. Under CAMERA_WITH_DATA,
                    // onActivityResult uploads the file at this path.
                    picturePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator
                            + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                            + ".jpg";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturePath)));
                    startActivityForResult(intent, CAMERA_WITH_DATA);
                }
            }
        });

        uploadZhiZhaoPictures = new ArrayList<>();
        photoZhiZhaoAdapter = new PhotoAdapter3(this, uploadZhiZhaoPictures,
                photoZhiZhaoCallBack);
        gv_photo.setAdapter(photoZhiZhaoAdapter);

        rg_jm.setVisibility(View.VISIBLE);
        // Switching the type changes which fields are shown and, through isJM, which fields are
        // mandatory.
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
        rb_fjm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HttpHelper.isYZXD(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, ""))) {
                    if (isAddUserButtonShow) {
                        //指定单位的新增用户，自动填入餐饮业类型
                        et_type_xifen.setText("餐饮业");
                    }
                }
            }
        });
        // Picking a county fetches its towns. The placeholder at position 0 has an empty code and
        // fetches nothing.
        county_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (countyBeans == null) {
                    return;
                }
                String code = countyBeans.get(position).getCode();
                if (!TextUtils.isEmpty(code)) {
                    getStreetList(code);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        layout_verification_code = findViewById(R.id.layout_verification_code);
        btn_verification_code = findViewById(R.id.btn_verification_code);
        et_verification_code = findViewById(R.id.et_verification_code);
        layout_contract = findViewById(R.id.layout_contract);
        et_contractNo = findViewById(R.id.et_contractNo);
        tv_contractNo = findViewById(R.id.tv_contractNo);
        // The countdown button's flag is set false for a missing or invalid phone number, and true
        // just before the code is requested.
        btn_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(cpjhy_phone.getText().toString().trim())) {
                    ToastUtil.showErr("请输入联系电话!");
                    btn_verification_code.flag = false;
                } else if (!PhoneFormatCheckUtils.isPhoneLegal(cpjhy_phone.getText().toString().trim())) {
                    ToastUtil.showErr("请输入合法的手机号码!");
                    btn_verification_code.flag = false;
                } else {
                    btn_verification_code.flag = true;
                    getVerificationCode(cpjhy_phone.getText().toString().trim());
                }
            }
        });
        tv_contractNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contract is posted only after the typed code matches, a contract number is
                // present and an HJZX_TOKEN with an access token exists.
                if (!VerificationCodeCheck()) return;
                if (TextUtils.isEmpty(et_contractNo.getText().toString().trim())) {
                    ToastUtil.showErr("请输入合同编号!");
                } else if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token()))
                    ToastUtil.showErr("数据初始化失败，请退出该界面尝试重新获取");
                else postContract(et_contractNo.getText().toString().trim());
            }
        });
        // Restores the saved query kind. Index 6 is reset to 0 for other companies, whose spinner
        // has no such entry. When card search is off, 0 is moved to 1, the phone kind.
        codetypesp = this.getSharedPreferences("codetype", MODE_PRIVATE);
        int codetypeId = codetypesp.getInt("codeType", 0);
        if (codetypeId == 6 && !"32011301203".equals(companyId)) {
            codetypeId = 0;
        }
        if (!isCanSearchByCustomerCard) {
            if (codetypeId == 0) {
                selectCodeTypeIndex = 1;
                sp_codetype.setSelection(1);
                selectCodeTypeNowIndex = selectCodeTypeIndex;
            } else {
                selectCodeTypeIndex = codetypeId;
                sp_codetype.setSelection(codetypeId);
                selectCodeTypeNowIndex = codetypeId;
            }
        } else {
            sp_codetype.setSelection(codetypeId);
            selectCodeTypeNowIndex = codetypeId;
        }
        // setListener runs before CloseInfo and setControl, which change focus and selection that
        // the listeners react to.
        setListener();
        CloseInfo();
        setControl();
        tu = new TimeUtil();
        NewWrite();
        takePhotoFlag = 0;
        // For company codes starting with the tested six characters, the contact and manager
        // fields are prefilled.
        if (companyId.substring(0, 6).equals("500016")) {
            cpjhy_contacter.setText("用户");
            cpjhy_manager.setText("用户");
        }
        setLocalDate();
        if (isShowCounty()) {
            //获取区县
            getDistrictList("320500");
        }
        tv_belongStation = findViewById(R.id.tv_belongStation);
        ly_belongStation = findViewById(R.id.ly_belongStation);
        line_belongStation = findViewById(R.id.line_belongStation);
        isShowTheBelongStation = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.IS_SHOW_THE_BELONG_STATION);
        // When the station row is enabled, the station list request fills tv_belongStation through
        // initBelongStationChoose.
        if (isShowTheBelongStation) {
            ly_belongStation.setVisibility(View.VISIBLE);
            line_belongStation.setVisibility(View.VISIBLE);
            customerBiz.getCustomerBelongStation(CUSTOMER_BELONG_STATION);
        }
        // Chooses, for the photo button, between a camera shot sent to the server and the
        // on-device ACamera engine.
        isAliyunIdCard = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.IS_ALIYUN_ID_CARD);
    }

    //选择代表人类型（个人or 企业），或证件类型（身份证or 营业执照）
    private void showType(int selectType) {
        // layout_manager is hidden for both choices, so check() never asks for a manager on this
        // form.
        if (selectType == 0) {
            isJM = true;
            social_code_layout.setVisibility(View.GONE);
            layout_zhizhao_photo.setVisibility(View.GONE);
            layout_idcard.setVisibility(View.VISIBLE);
            layout_manager.setVisibility(View.GONE);
            layout_yingyezhizhao.setVisibility(View.GONE);
            layout_type_xifen.setVisibility(View.GONE);
        } else {
            isJM = false;
            social_code_layout.setVisibility(View.VISIBLE);
            layout_zhizhao_photo.setVisibility(View.VISIBLE);
            layout_idcard.setVisibility(View.GONE);
            layout_manager.setVisibility(View.GONE);
            layout_yingyezhizhao.setVisibility(View.GONE);
            layout_type_xifen.setVisibility(View.VISIBLE);
        }
    }

    //控制一些编辑框是否需要编辑
    private void setCustomerControl(boolean is_change_code) {

        // true means a customer is loaded, so the license photo, doorplate scan and card scan
        // controls are hidden. false shows them for entering a new customer.
        customercard_update.setVisibility(View.GONE);
        revise_phone.setVisibility(View.GONE);
        revise_name.setVisibility(View.GONE);

        revise_address_lx.setVisibility(View.GONE);
        revise_zhizhao.setVisibility(View.GONE);
        revise_saas.setVisibility(View.GONE);
        btn_zhizhao.setVisibility(is_change_code ? View.GONE : View.VISIBLE);
        // The address edit stays visible unless is_change_code is true and isCanAddress is false.
        revise_address.setVisibility(is_change_code && !isCanAddress ? View.GONE : View.VISIBLE);
        // The doorplate scan icon appears only on an empty form, and only when USE_DIGITAL_NUMBER
        // is on.
        iv_scan.setVisibility(is_change_code ? View.GONE : (useDigitalNumber ? View.VISIBLE : View.GONE));

        revise_type.setVisibility(View.GONE);

        scan_user_but.setVisibility(is_change_code ? View.GONE : View.VISIBLE);
        revise_idcardnum.setVisibility(View.GONE);
    }

    /**
     * Sets the initial empty-form state. CheckUserArea can show the card row, and the company
     * matched by checkCompayCode hides it again.
     */
    private void setControl() {

        tv_selectuser_jhy_confirm.setVisibility(View.GONE);

        ll_security_info.setVisibility(View.GONE);
        revise_address.setVisibility(View.GONE);
        iv_scan.setVisibility(View.GONE);

        revise_phone.setVisibility(View.GONE);

        revise_name.setVisibility(View.GONE);

        revise_address_lx.setVisibility(View.GONE);
        revise_zhizhao.setVisibility(View.GONE);
        revise_saas.setVisibility(View.GONE);
        btn_zhizhao.setVisibility(View.VISIBLE);
        revise_type.setVisibility(View.GONE);
        revise_idcardnum.setVisibility(View.GONE);
        pro_wait.setVisibility(View.GONE);

        setCustomerControl(false);

        if (CheckUserArea()) {
            scanuser_liner.setVisibility(View.VISIBLE);
        }
        if (checkCompayCode()) {
            scanuser_liner.setVisibility(View.GONE);
        }

        if (is_city_security_code) {
            tv_selectuser_jhy_confirm.setVisibility(View.VISIBLE);
            isCanEditable(false);
        }

        checkShowAddButton();

        // TYPE_NULL suppresses the keyboard, so the card number can only come from a scan.
        if (!isCanManualInput) {
            user_coustemId.setInputType(InputType.TYPE_NULL);
        }


    }

    /**
     * Reads the comma-separated "area" value from area.json through GetJsonUtil. It returns true
     * when an entry equals companyId. The two prefix tests sit inside the loop, so when they hold
     * they decide the result on the first pass.
     */
    private boolean isArea() {
        String jsonString = GetJsonUtil.getJson(JhySelectUserActivity.this, "area.json");
        Log.e("==============", "json:" + jsonString);
        JSONObject json = null;
        String jsonbuff = null;
        try {
            json = new JSONObject(jsonString);
            jsonbuff = json.getString("area");
            Log.e("==============", "json:" + jsonbuff);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String areaIds[] = jsonbuff.split(",");
        for (int i = 0; i < areaIds.length; i++) {

            if (areaIds[i].equals(companyId)) {
                return true;

            } else if (companyId.substring(0, 6).equals("330382")) {
                return true;
            } else if (companyId.substring(0, 4).equals("3302")) {
                return true;
            }

        }
        return false;
    }
    /**
     * commit writes synchronously, so a following read of "codeType" already sees the new value.
     */
    private void saveCodeType(int codeType) {
        SharedPreferences.Editor myeditor = codetypesp.edit();
        myeditor.putInt("codeType", codeType);
        myeditor.commit();

    }

    // Wires up the focus, click, item-selection and touch handlers of the views.
    private void setListener() {
        // scanTarget records which field last gained focus: 1 for this query field, 2 for
        // user_coustemId.
        edit_CoustemId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scanTarget = 1;
                }
            }
        });

        user_coustemId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scanTarget = 2;
                }
            }
        });

        // Query button. It refuses index 0 when card search is off, saves the kind, and requires
        // non-empty, valid text. It then locks the buttons, clears the form and queries; the
        // buttons unlock when the result arrives.
        btn_Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanSearchByCustomerCard && sp_codetype.getSelectedItemPosition() == 0) {
                    sp_codetype.setSelection(selectCodeTypeNowIndex);
                    ToastUtil.showErr("暂不支持该查询条件");
                    return;
                }

                softkeyHide();
                codetype_i = sp_codetype.getSelectedItemPosition();
                Log.e("==========","codetype_i-------" + codetype_i);
                saveCodeType(codetype_i);
                if (edit_CoustemId.getText().toString().equals("")) {
                    // display prompt
                    ToastUtil.showErr("请输入查询代码!");
                    return;
                }
                if (!CheckString(edit_CoustemId.getText().toString(),0)) {
                    return;
                }
                SetButClickEbable(false);
                CloseInfo();
                getUseInfo();

            }
        });

        use_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Opens the address picker with the current address parts. Its CODE_CHOOSE_ADDRESS_UPDATE
        // result rewrites use_address and sends it to the server in updateAddress.
        revise_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(JhySelectUserActivity.this, ChooseAddressActivity.class)
                        .putExtra("str_province",str_province)
                        .putExtra("str_city",str_city)
                        .putExtra("str_country",str_country)
                        .putExtra("str_street",str_street)
                        .putExtra("country_code",county_code)
                        .putExtra("str_address",str_address)
                        .putExtra("street_code",street_code)
                        .putExtra("address_detail",addressDetail)
                        , CODE_CHOOSE_ADDRESS_UPDATE);
            }
        });
        // Opens the doorplate scanner. SCAN_DOORPLATE results set addressConditionCode and the
        // address text.
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(JhySelectUserActivity.this, ScanNewActivity.class),SCAN_DOORPLATE);
            }
        });
        // The revise screens share request code 18, and the ID card screen uses 25. Result codes
        // 34 and 41 make onActivityResult query again so the form shows the change.
        revise_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseUserPhoneActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,18);
            }
        });
        revise_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseUserNameActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,18);
            }
        });

        revise_address_lx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseUserAddressActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,18);
            }
        });
        revise_zhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseZhiZhaoActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,18);
            }
        });
        revise_saas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseSaasActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,18);
            }
        });

        revise_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseTypeActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,18);
            }
        });
        revise_idcardnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JhySelectUserActivity.this,JhyReviseUserIDCardActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,25);
            }
        });
        // The card-update screen returns the new card in "customerCard" with
        // RESULT_UPDATECUSTOMERCARD.
        customercard_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JhySelectUserActivity.this,UpdateCustomerCardActivity.class);
                intent.putExtra("user_info",Employer);
                startActivityForResult(intent,REQUEST_UPDATECUSTOMERCARD);
            }
        });
        // Sets the button label by mode: QR binding first, then pkid binding, then
        // HB_WHICH_ACTIVITY 0 for inspection, 3 for mortgage, and delivery for everything else.
        int type = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
        if (is_bind_qrcode) {
            tv_selectuser_jhy_confirm.setText("二维码绑定");
        } else if (is_city_security_code) {
            salesOrderBiz = new SalesOrderBiz(this, updateUI);
            tv_selectuser_jhy_confirm.setText("绑定");
            tv_selectuser_jhy_confirm.setEnabled(true);
        } else if (type == 0) {
            tv_selectuser_jhy_confirm.setText("安  检");
        } else if (type == 3) {
            tv_selectuser_jhy_confirm.setText("押  瓶");
        } else {
            tv_selectuser_jhy_confirm.setText("进入配送");
        }
        tv_selectuser_jhy_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps in quick succession are ignored.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                if (is_bind_qrcode) {
                    startActivityForResult(new Intent(JhySelectUserActivity.this, CaptureActivity.class).putExtra("is_bind_qrcode",true), SCAN_BARCODE);
                } else if (is_city_security_code) {
                    if (TextUtils.isEmpty(customerId)) {
                        ToastUtil.show("请先查询用户");
                        return;
                    }
                    // On the "U1" model the scanner opens after 1000 ms.
                    if ("U1".equals(mtype)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivityForResult(new Intent(JhySelectUserActivity.this, MyCaptureActivity.class).putExtra("title","扫一扫"), SCAN_CITY_SECURITY_CODE);
                            }
                        },1000);
                    } else {
                        startActivityForResult(new Intent(JhySelectUserActivity.this, MyCaptureActivity.class).putExtra("title","扫一扫"), SCAN_CITY_SECURITY_CODE);
                    }
                } else {
                    // Stops when no customer is loaded or a mandatory field of the record is
                    // empty.
                    if (!checkNext()) {
                        return;
                    }
                    if (!isShuZhou && isSignContract() && Employer.isContractExpiried()) {
                        ToastUtil.showErr("该用户暂未签订合同或已过期");
                        return;
                    }
                    // The mode is read again from settings here rather than taken from the which
                    // field.
                    int key = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
                    boolean enableForceSecurity = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_FORCE_SECURITY, false);
                    Log.e("==========","key------" + key);
                    String str3= "";
                    if (key == 0) {
                        // A value of 0 skips the period lookup. Types "2" and "3" go to
                        // non-residential inspection, and all other types go to the state choice.
                        if (Security_isCheck == 0) {// 没有安检
                            if ("2".equals(Employer.getType()) || "3".equals(Employer.getType())) {
                                chooseNonResidentScan();
                                return;
                            }
                            chooseSecurityState();
                            return;
                        }

                        DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this,"查询中...");
                        securityBiz.checkHouseholdInspection(CHECK_SECURITY2,customerId);
                    } else if (key == 1) {
                        // When doorplates are in use, a customer without a doorplate code is
                        // offered the update screen first. Its RESULT_OK makes the screen query
                        // again.
                        if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.USE_DIGITAL_NUMBER, false) && (Employer.getGovernAddressCode() == null || Employer.getGovernAddressCode().equals(""))) {
                            AlertDialog alertDialog = new AlertDialog.Builder(JhySelectUserActivity.this).create();
                            alertDialog.setTitle("提示");
                            alertDialog.setMessage("您尚未扫描数字门牌，是否立即前往？");
                            alertDialog.setCancelable(false);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(JhySelectUserActivity.this, JhyUpdateUserActivity.class);
                                    intent.putExtra("CUSTOMERINFO", Employer);
                                    intent.putExtra("which",JhySelectUserActivity.this.which);
                                    startActivityForResult(intent, UPDATECUSTOMERINFO);
                                }
                            });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.show();
                        } else {
                            if (enableForceSecurity) {
                                DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this,"查询中...");
                                securityBiz.checkHouseholdInspection(CHECK_SECURITY,customerId);
                                return;
                            }
                            gotoDelivery1();
                        }
                    } else if (key == 2) {
                        if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.USE_DIGITAL_NUMBER, false) && (Employer.getGovernAddressCode() == null || Employer.getGovernAddressCode().equals(""))) {
                            AlertDialog alertDialog = new AlertDialog.Builder(JhySelectUserActivity.this).create();
                            alertDialog.setTitle("提示");
                            alertDialog.setMessage("您尚未扫描数字门牌，是否立即前往？");
                            alertDialog.setCancelable(false);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(JhySelectUserActivity.this, JhyUpdateUserActivity.class);
                                    intent.putExtra("CUSTOMERINFO", Employer);
                                    startActivityForResult(intent, UPDATECUSTOMERINFO);
                                }
                            });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.show();
                        } else if (isNeedGasContractSign) {
                            DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this, "正在加载，请稍后...");
                            supplyAgreementBiz.getDataSupplyNanJing(GAS_SUPPLY_AGREEMENT, customerId);
                        } else {
                            if (enableForceSecurity) {
                                DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this,"查询中...");
                                securityBiz.checkHouseholdInspection(CHECK_SECURITY,customerId);
                                return;
                            }
                            gotoDelivery2();
                        }
                    } else if (key == 3) {  // 押瓶
                        // str3 stays "", so the barcode extra is empty and a null overstockSetting
                        // is sent as "".
                        Intent it = new Intent(JhySelectUserActivity.this, MortgagedCylinderActivity.class);
                        it.putExtra("barcode", str3);
                        if ((customerId == null) || customerId.equals("")) {
                            ToastUtil.showErr("客户编码为空！");
                            return;
                        }
                        it.putExtra("CustomerId", customerId);
                        it.putExtra("CustomerNumber", myId);
                        it.putExtra("OverstockSetting", overstockSetting != null ? overstockSetting : str3);
                        // A null type is sent as 0; a non-numeric type throws
                        // NumberFormatException.
                        it.putExtra("CustomerType", Integer.valueOf(Employer.getType() == null ? "0" : Employer.getType()));
                        it.putExtra("CustomerName", cpjhy_name.getText().toString());

                        JhySelectUserActivity.this.startActivity(it);
                    } else if (key == 4) {
                        Intent intent = new Intent(JhySelectUserActivity.this,AddCustomerDeliveryActivity.class);
                        intent.putExtra("TYPE",1);
                        intent.putExtra("customerName",Employer.getName());
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("customerNum", Employer.getId());
                        startActivity(intent);
                    } else if (key == 5) {
                        if (isNeedGasContractSign) {
                            DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this, "正在加载，请稍后...");
                            supplyAgreementBiz.getDataSupplyNanJing(GAS_SUPPLY_AGREEMENT, customerId);
                        } else {
                            if (enableForceSecurity) {
                                DialogUtil.getInstance().loadingShow(JhySelectUserActivity.this,"查询中...");
                                securityBiz.checkHouseholdInspection(CHECK_SECURITY,customerId);
                                return;
                            }
                            Intent intent = new Intent(JhySelectUserActivity.this,AddCustomerDeliveryActivity.class);
                            intent.putExtra("TYPE",2);
                            intent.putExtra("customerName",Employer.getName());
                            intent.putExtra("customerId", customerId);
                            intent.putExtra("customerNum", Employer.getId());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // ID-card button. It switches the query kind to ID card, saves it and clears a shown
        // customer. It then takes a photo for server recognition or opens the ACamera engine.
        // Setting i_scanflag to 1 lets onResume query str_work when that is set.
        btn_scanning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetButClickEbable(false);
                // Index 2 is the ID-card kind, so a recognised number is queried as an ID.
                sp_codetype.setSelection(2);
                selectCodeTypeNowIndex = 2;

                codetype_i = sp_codetype.getSelectedItemPosition();
                Log.e("==========","codetype_i-------" + codetype_i);
                saveCodeType(codetype_i);

                saveLog("**************");
                saveLog("点击拍照按钮 start!");
                if (tv_selectuser_jhy_confirm.getVisibility() == View.VISIBLE) {
                    CloseInfo();
                }
                i_scanflag = 1;
                if (isAliyunIdCard) {
                    if ("U1".equals(mtype)) {
                        new Handler().postDelayed(() -> {
                            idCardPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(idCardPhotoPath)));
                            startActivityForResult(imageCaptureIntent, CAMERA_ID_CARD_PHOTO);
                        },1000);
                    } else {
                        idCardPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(idCardPhotoPath)));
                        startActivityForResult(imageCaptureIntent, CAMERA_ID_CARD_PHOTO);
                    }
                } else {
                    startActivityForResult(new Intent(JhySelectUserActivity.this, ACamera.class), TAKEPHOTO_CODE);
                }
                saveLog("点击拍照按钮 end!");
            }
        });

        // Card-scan button. It applies the same index-0 rule and clears the form. It then scans
        // with the built-in scanner, or opens BaseScanActivity with request code 51.
        scan_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanSearchByCustomerCard && sp_codetype.getSelectedItemPosition() == 0) {
                    sp_codetype.setSelection(selectCodeTypeNowIndex);
                    ToastUtil.showErr("暂不支持该查询条件");
                    return;
                }

                SetButClickEbable(false);

                CloseInfo();

                i_scanflag = 2;
                // On "ww808_emmc" the built-in scanner is used and buttons are re-enabled at once.
                // On this path the code type is not saved. CloseInfo moved the focus to the card
                // field, so the scan is sent to the search (mode 1) here.
                if (mtype.equals("ww808_emmc")) {
                    scanTarget = 1;
                    scanner.scan();
                    SetButClickEbable(true);
                    return;
                }
                // Saved so that onActivityResult reads the same kind for request code 51.
                codetype_i = sp_codetype.getSelectedItemPosition();
                Log.e("==========","codetype_i-------" + codetype_i);
                saveCodeType(codetype_i);

                startActivityForResult(new Intent(JhySelectUserActivity.this, BaseScanActivity.class),51);
            }
        });

        // User-card scan. The built-in scanner sends its code to whatever scanTarget is current.
        // BaseScanActivity returns under request code 4657, which fills user_coustemId after a
        // digits check.
        scan_user_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetButClickEbable(false);
                i_scanflag = 3;
                if (mtype.equals("ww808_emmc")) {
                    scanner.scan();
                    SetButClickEbable(true);
                } else {
                    startActivityForResult(new Intent(JhySelectUserActivity.this, BaseScanActivity.class), 4657);
                }
            }
        });

        // Spinner index picks the query kind and its length limit: 0 customer number (25), 1 phone
        // (20), 2 ID card number (18), 3 cylinder barcode (12), 4 name, 5 address and 6 SaaS gas
        // card number (20 each). Only 4 to 6 set the input type, so 0 to 3 keep whatever type was
        // set before.
        sp_codetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Index 0 is refused only when card search is off and the user touched the
                // spinner.
                if (i == 0) {
                    if (!isCanSearchByCustomerCard && isClick) {
                        sp_codetype.setSelection(selectCodeTypeNowIndex);
                        ToastUtil.showErr("暂不支持该查询条件");
                        return;
                    }

                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setHint("输入客户编号");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                } else if (i == 1) {
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setHint("输入联系电话");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else if (i == 2) {
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setHint("输入身份证号码");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                } else if (i == 3) {
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setHint("输入气瓶条码");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                } else if (i == 4) {
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit_CoustemId.setHint("输入客户姓名");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else if (i == 5) {
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit_CoustemId.setHint("输入客户地址");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else if (i == 6) {
                    selectCodeTypeNowIndex = i;
                    edit_CoustemId.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit_CoustemId.setHint("输入SaaS系统用气证号");
                    edit_CoustemId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } else {
                    Toast.makeText(JhySelectUserActivity.this, "选择错误!", Toast.LENGTH_SHORT).show();
                }
                // Moves the cursor to the end of the existing text.
                edit_CoustemId.setSelection(edit_CoustemId.length());
                isClick = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                isClick = false;
            }
        });

        // Returning false lets the spinner handle the touch as usual.
        sp_codetype.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isClick = true;
                return false;
            }
        });
    }
    /**
     * Closed-loop check, with HB_ISAREACODE deciding whether out-of-loop is forced. On code 1 it
     * either opens delivery with a "闭环外" toast (forced) or asks through chooseClosedLoop. On code
     * 0 it records the barcode when the query kind is 3 and opens JhyIndexActivity for a result.
     */
    private  void getBarcodeState(String barcode, int ProcType, int cylinderType) {
        isAreaCode=SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ISAREACODE,false);
        Observable.defer(new Callable<ObservableSource<Response<CylinderPositionClosedLoopBean>>>() {
            @Override
            public ObservableSource<Response<CylinderPositionClosedLoopBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).cylinderPositionClosedLoop(ApplicationGas.HB_Token,barcode,ProcType);
            }
        }).compose(RetrofitHelper.applySchedulers()).compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<CylinderPositionClosedLoopBean>() {
                    @Override
                    public void onSuccess(CylinderPositionClosedLoopBean msg) {
                        // Keeps the previous code and message when the body is null.
                        if (msg!=null){
                            codeCloseLoope=msg.getCode();
                            message = msg.getMessage();
                        }
                        if (codeCloseLoope==1){
                            if (isAreaCode){
                                toast("闭环外");
                                Intent intent2 = new Intent(JhySelectUserActivity.this, JhyIndexActivity.class);
                                intent2.putExtra("choosekey", "delivery");
                                intent2.putExtra("customerId", customerId);
                                intent2.putExtra("customerName", Employer.getName());
                                startActivity(intent2);
                            }else {
                                chooseClosedLoop(cylinderType);
                            }

                        }else if (codeCloseLoope==0){

                            if (codetypesp.getInt("codeType",0)==3){
                                if (barcode!=null&&!barcode.equals("")){
                                    GasCylinderDao dao=new GasCylinderDao();
                                    GasCylinderBean gasCylinderBean = new GasCylinderBean();
                                    gasCylinderBean.setBarcode(barcode);
                                    gasCylinderBean.setCustomerId(edit_CoustemId.getText().toString().trim());
                                    gasCylinderBean.setWeight("0.00");
                                    gasCylinderBean.setIsUpload(0);
                                    gasCylinderBean.setType(1);
                                    gasCylinderBean.setGasType(0);
                                    gasCylinderBean.setIntentCustomerId(customerId);
                                    gasCylinderBean.setOptDate(DateUtil.getCurrentTime());
                                    // A barcode already stored for the same gas type is not added
                                    // a second time.
                                    if (!dao.matchingGasByCode(barcode, gasCylinderBean.getGasType())){
                                        dao.addData(gasCylinderBean);
                                    }
                                }
                            }
                            Intent intent = new Intent(JhySelectUserActivity.this, JhyIndexActivity.class);
                            intent.putExtra("key", keystr).putExtra("customerId", customerId)
                                    .putExtra("customerName", Employer.getName()).putExtra("barcode", barcode).putExtra("choosekey", "delivery");
                            startActivityForResult(intent, 1);
                        }
                    }

                    @Override
                    public void onFailure(Object msg) {
                        codeCloseLoope=-1;
                    }
                });
    }
    /**
     * Asks whether to continue with an out-of-loop cylinder. "是" stores realBarcode with the given
     * gas type before opening delivery for a result. "否" opens delivery without a record.
     */
    private void chooseClosedLoop(final int cylinderType) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("当前为闭环外，是否继续操作");
        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (codetypesp.getInt("codeType",0)==3){
                    if (realBarcode!=null&&!realBarcode.equals("")){
                        GasCylinderDao dao=new GasCylinderDao();
                        GasCylinderBean gasCylinderBean = new GasCylinderBean();
                        gasCylinderBean.setBarcode(realBarcode);
                        gasCylinderBean.setCustomerId(edit_CoustemId.getText().toString().trim());
                        gasCylinderBean.setWeight("0.00");
                        gasCylinderBean.setIsUpload(0);
                        gasCylinderBean.setType(1);
                        gasCylinderBean.setIntentCustomerId(customerId);
                        gasCylinderBean.setGasType(cylinderType);
                        gasCylinderBean.setOptDate(DateUtil.getCurrentTime());
                        if (!dao.matchingGasByCode(realBarcode, gasCylinderBean.getGasType())){
                            dao.addData(gasCylinderBean);
                        }
                    }
                }

                    Intent intent = new Intent(JhySelectUserActivity.this, JhyIndexActivity.class);
                    intent.putExtra("key", keystr).putExtra("customerId", customerId)
                            .putExtra("customerName", Employer.getName()).putExtra("barcode", barcode).putExtra("choosekey", "delivery");
                    startActivityForResult(intent, 1);

            }
        });
        dialog.setNeutralButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toast("闭环外");
                Intent intent = new Intent(JhySelectUserActivity.this, JhyIndexActivity.class);
                intent.putExtra("choosekey", "delivery");
                intent.putExtra("customerId", customerId);
                intent.putExtra("customerName", Employer.getName());
                startActivity(intent);
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Shows the text in the app's toast layout instead of the system style, with the Toast default
     * duration.
     */
    protected void toast(String meg) {
        View view = LayoutInflater.from(JhySelectUserActivity.this).inflate(R.layout.toast, null);
        Toast toast = new Toast(JhySelectUserActivity.this);
        toast.setView(view);
        TextView noticeTextView = view.findViewById(R.id.toast_notice);
        noticeTextView.setText(meg);
        toast.show();
    }
    /**
     * Asked when a customer card is required but none was scanned. "是" creates the customer
     * anyway; "否" hides loading and unlocks the buttons.
     */
    private void checkCustomerId() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("未扫描客户卡编码,是否提交");
        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                createCustomer(SetPostData());
            }
        });
        dialog.setNeutralButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.getInstance().loadingHide();
                SetButClickEbable(true);
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * "正常入户" opens residential inspection with state 0. "拒绝安检" posts a refusal under
     * REQUEST_REFUSE.
     */
    private void chooseSecurityState() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("请选择安检状态");
        dialog.setPositiveButton("正常入户", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseResidentScan(0);
            }
        });
        dialog.setNeutralButton("拒绝安检", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShowDialog("检测数据提交中，请稍后...");
                postRefusedSecurity();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }
    private void checkSecurityLastTimeDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("安检周期内已完成安全检查");
        // Without this setting only "取消" is offered, so the inspection cannot be repeated inside
        // the period.
        if ( Security_isCheck == 1) {
            dialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ("2".equals(Employer.getType()) || "3".equals(Employer.getType()))
                        chooseNonResidentScan();
                    else
                        chooseSecurityState();
                    dialog.dismiss();
                }
            });
        }
        dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }
    /*
     * 入户安检
     * */
    private void chooseResidentScan(int state) {
        // New templates receive the customer id, name, state and IsResident 1. isRepast is added
        // for subcategory 2, and the delivery extras for mode 5. The old screen needs only the
        // identifier and refuses an empty one.
        if(!isSelectOld) {
            Intent intent;
            if (isNewInspectionTemplate){
                intent = new Intent(JhySelectUserActivity.this, InspectionActivity.class);
            }else {
                intent = new Intent(JhySelectUserActivity.this, SecurityActivity.class);
            }
            intent.putExtra("CustomerId", customerId);
            intent.putExtra("CustomerName", Employer.getName());
            if (Employer.getSubCategory() == 2) {
                intent.putExtra("isRepast", true);
            }
            intent.putExtra("ENTRYSTATE", state);
            intent.putExtra("IsResident", 1);
            if (which == 5) {
                intent.putExtra("which", 5);
                intent.putExtra("TYPE", 2);
                intent.putExtra("customerNum", Employer.getId());
            }
            startActivity(intent);
        }else {
            Intent intent = new Intent(JhySelectUserActivity.this, JhyEnterSecurityActivity.class);
            if (customerId==null||customerId.equals("")){
                Toast.makeText(this,"客户编码为空！",Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("CustomerId",customerId);
            startActivity(intent);
        }
    }
    /**
     * Makes the same template choice for non-residents, with IsResident 2. The mode-5 delivery
     * extras go only to SecurityActivity, not to InspectionActivity.
     */
    private void chooseNonResidentScan() {
        if(!isSelectOld) {
            Intent intent;
            if (isNewInspectionTemplate){
                intent = new Intent(JhySelectUserActivity.this, InspectionActivity.class);
                intent.putExtra("CustomerId", customerId);
                intent.putExtra("CustomerName", Employer.getName());
                if (Employer.getSubCategory() == 2) {
                    intent.putExtra("isRepast", true);
                }
                intent.putExtra("IsResident", 2);
            }else{
                //非入户安检
                intent = new Intent(JhySelectUserActivity.this, SecurityActivity.class);
                intent.putExtra("CustomerId", customerId);
                intent.putExtra("CustomerName", Employer.getName());
                intent.putExtra("IsResident", 2);
                if (Employer.getSubCategory() == 2) {
                    intent.putExtra("isRepast", true);
                }
                if (which == 5) {
                    intent.putExtra("which", 5);
                    intent.putExtra("TYPE", 2);
                    intent.putExtra("customerNum", Employer.getId());
                }
            }
            startActivity(intent);
        }else{
            Intent intent = new Intent(JhySelectUserActivity.this, JhyNonResidentActivity.class);
            intent.putExtra("CustomerId", customerId);
            intent.putExtra("CustomerName", Employer.getName());
            startActivity(intent);
        }

    }
    /**
     * Posts a refusal with the inspector, the customer and the current time under REQUEST_REFUSE.
     * Without a customer it unlocks the buttons and closes the dialog instead.
     */
    private void postRefusedSecurity() {
        RefusedSecurity refusedSecurity = new RefusedSecurity();
        if (customerId != null && !customerId.equals("")) {
            refusedSecurity.setCustomerId(customerId);
            refusedSecurity.setInspectorId(inspectorId);
            refusedSecurity.setInspectionTime(DateUtil.getCurrentTime());
            customerBiz.HouseholdInspectionResidentRefused(REQUEST_REFUSE, refusedSecurity);
        } else {
            Toast.makeText(JhySelectUserActivity.this, "客户编码为空！", Toast.LENGTH_SHORT).show();
            SetButClickEbable(true);
            CloseDialog();
        }
    }

    /**
     * Opens the log writer for service's path. An empty path leaves logging unopened, and IO
     * errors are only printed.
     */
    private void NewWrite() {
        try {
            String path = service.GetPath();
            if (path.equals(""))
                return;
            service.newOutputStreamWriter(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 保存日志
     */
    public static void saveLog(String info) {
        // Appends the line followed by CRLF. IO errors are printed, not thrown.
        try {
            service.saveOutputStreamWriter(info + "\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //点击增加按钮
    private boolean CheckAddBut() {
        // Validation before a customer is created. It runs the mandatory-field check first, then
        // requires an ID that is empty or 15 or 18 characters long, then the optional strict
        // format, then a card number of at most 13 digits when cards are required.
        if (!check()) return false;
        if (cpjhy_idcard.getText().toString().equals("")||(cpjhy_idcard.getText().toString().length() == 18 || cpjhy_idcard.getText().toString().length() == 15)) {

        } else {
            ToastUtil.showErr("身份证号长度错误!");
            return false;
        }
        if (canVerifyIdentityNo) {
            if (cpjhy_idcard.getText().toString().length() == 15 && !RegexUtils.isIDCard15(cpjhy_idcard.getText().toString())
                    || cpjhy_idcard.getText().toString().length() == 18 && !RegexUtils.isIDCard18Exact(cpjhy_idcard.getText().toString())) {
                ToastUtil.showErr("身份证号格式错误!");
                return false;
            }
        }
        // An empty card number passes here. getTownList later asks whether to create the customer
        // without one.
        if (CheckUserArea()) {            //扫描用户编码
            if (user_coustemId.getText().toString().equals("")) {

            } else if (user_coustemId.getText().toString().length() > 13) {
                ToastUtil.showErr("用户卡编号长度不能超过13位!");
                return false;
            } else {
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher matcher = pattern.matcher(user_coustemId.getText().toString());
                if (!matcher.matches()) {
                    ToastUtil.showErr("扫描的用户卡编号错误!");
                    return false;
                }
            }
        }
        return true;
    }
    // 检查输入字符串
    private boolean CheckString(String str, int a) {
        // Validates query text; every call in this class passes a = 0. Customer numbers may not
        // exceed 20 characters (the field itself allows 25), and ID queries must be 15 or 18
        // characters long.
        if (str.equals("")) return false;

        if (a == 0) {
            if (sp_codetype.getSelectedItemPosition() == 0 && str.length() > 20) {
                ToastUtil.showErr("客户编码长度不能超过20位!");
                return false;
            }
            if (sp_codetype.getSelectedItemPosition() == 2 && str.length() != 15 && str.length() != 18) {
                ToastUtil.showErr("输入身份证长度错误!");
                return false;
            }
        } else {
            if (str.length() > 10 && str.length() != 15 && str.length() != 18) {
                ToastUtil.showErr("输入长度错误!");
                return false;
            }
        }
        Pattern pattern = Pattern.compile("[0-9]*");  //数字表达式
        Pattern pattern2 = Pattern.compile("[xX]"); //英文表达式
        if (sp_codetype.getSelectedItemPosition() == 2 || a != 0) {
            String num = "", card = "";
            // For 15 characters, num is indexes 0 to 13 and card is index 14. For example,
            // "110105800101123" gives num "11010580010112" and card "3".
            if (str.length() == 15) {
                num = str.substring(0, 14);
                card = str.substring(14);
            } else {
                num = str;
                card = "";
            }
            // Runs after the if/else above, so an 18-character string ends with num as indexes 0
            // to 16 and card as index 17.
            if (str.length() == 18) {
                num = str.substring(0, 17);
                card = str.substring(17);
            }
            Matcher matcher = pattern.matcher(num);
            if (!matcher.matches()) {
                ToastUtil.showErr("输入身份证号错误!");
                return false;
            }
            if (!card.equals("")) {
                Matcher matcher1 = pattern2.matcher(card);
                Matcher matcher2 = pattern.matcher(card);
                if (!matcher1.matches() && !matcher2.matches()) {
                    ToastUtil.showErr("输入身份证号错误!");
                    return false;
                }
            }
        } else {
            // Other kinds must be all digits. Name, address and SaaS queries are exempt, as are
            // company codes that start with the tested prefix. For example, "12A" as a customer
            // number is refused.
            Matcher matcher = pattern.matcher(str);  //扫描的字符串为数字格式
            if (sp_codetype.getSelectedItemPosition() != 4 && sp_codetype.getSelectedItemPosition() != 5 && sp_codetype.getSelectedItemPosition() != 6 && !matcher.matches()) {
                if (!"3202".equals(companyId.substring(0, 4))) {
                    ToastUtil.showErr("输入查询内容错误!");
                    return false;
                }
            }
        }
        return true;
    }

	/**
	 * 查询数据
	 */
	private void getUseInfo() {
		// Saves the trimmed text as "coustemid" so initView can restore it, then queries. The
		// answer arrives in updateUI under QUERYCUSTOMER, and exceptions thrown while sending are
		// only printed.
		saveLog("查询数据 start");
		String cpjhy_user_id = edit_CoustemId.getText().toString().trim();// 输入框保存的内容

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("coustemid", String.valueOf(cpjhy_user_id));
		editor.commit();
		ShowDialog("正在查询，请稍后...");
		i_searchOrAddFlag = 1;
		Log.e("============", "cid" + cpjhy_user_id);
		try {
			getHttp(cpjhy_user_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		saveLog("查询数据 end");
	}


	/**
	 * 获取并封装服务器提交数据
	 * @return
	 */
	private CreateCustomerBean SetPostData() {
		// The card number is sent only when cards are required; otherwise the code is "".
		CreateCustomerBean createData = new CreateCustomerBean();

		if (CheckUserArea()) {
			createData.setCode(user_coustemId.getText().toString());
		} else
			createData.setCode("");

		createData.setName(cpjhy_name.getText().toString().trim());
		createData.setRemark(cpjhy_remark.getText().toString().trim());
		createData.setBusinessLicensePhotoUrl(this.uploadZhiZhaoPictures);
		// 行业细分
		int index = -1;
		// Maps the typed category name to its code by list index. No match leaves the subcategory
		// unset.
		for (int i = 0; i < xifenList.size(); i++) {
			if (xifenList.get(i).equals(et_type_xifen.getText().toString().trim())) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			createData.setSubCategory(xifenCodeList.get(index));
		}

		createData.setAddress(use_address.getText().toString().trim());// 详细地址：
		// Type 1 is sent when the residential button is checked, and 2 otherwise.
		if (rb_jm.isChecked()) {
			createData.setType(1);
		} else {
			createData.setType(2);
		}
		createData.setManager(cpjhy_manager.getText().toString().trim());// 企业管理员：
		createData.setContacter(cpjhy_contacter.getText().toString().trim());// 联系人：
		createData.setIdCardNo(cpjhy_idcard.getText().toString().trim());// 身份证：
		createData.setPhone1(cpjhy_phone.getText().toString().trim());// 电话1：

		// The gas usage point is the same text as the address.
		createData.setGasUsagePoint(use_address.getText().toString().trim());// 用气地址：

		createData.setLicenseNumber(enterprise_unified_social_credit_code.getText().toString().trim());
		createData.setSaaSCode(cpjhy_saas.getText().toString().trim());
		if (isSignContract()) {
			createData.setContractNo(et_contractNo.getText().toString());
		} else {
			createData.setContractNo("");
		}

		LocationData data = mLocClient.getlocalData();
		CreateCustomerBean.LocationBean locationData = new CreateCustomerBean.LocationBean();
		// When no fix exists, "0" is sent for both coordinates.
		if (data == null) {
			locationData.setLatitude("0");
			locationData.setLongitude("0");
		} else {
			locationData.setLatitude(setLocationValue(data.getLatitude()));
			locationData.setLongitude(setLocationValue(data.getLongitude()));
		}
		createData.setLocation(locationData);
		county_Spinner.getSelectedItemPosition();
		streetaddress_Spinner.getSelectedItemPosition();
		// Town from GPS geocoding or the address picker. A doorplate scan clears it.
		createData.setTownCode(street_code);
		createData.setTownName(str_street);
		createData.setOperator(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME));

		// Doorplate code from the last SCAN_DOORPLATE result, or null if none was scanned.
		createData.setGovernAddressCode(addressConditionCode);
		return createData;
	}
	/**
	 * Works in three passes. The first if-chain runs even without data. After data == null
	 * returns, the second handles results that carry data. The third handles signature, address,
	 * QR and doorplate results.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sends the photo as Base64 with side "face". The answer comes back to updateUI under
		// REQUEST_ID_CARD.
		if (requestCode == CAMERA_ID_CARD_PHOTO && resultCode == RESULT_OK) {
			String fileBase64 = PathUtils.imageToBase64(idCardPhotoPath);
			if (TextUtils.isEmpty(fileBase64)) {
				ToastUtils.showShort("未获取到拍照数据");
				return;
			}
			DialogUtil.getInstance().loadingShow(this, "识别中，请稍后...");

			ll.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
			pb.setVisibility(View.VISIBLE);

			RequestAliyunIdCardBean requestAliyunIdCardBean = new RequestAliyunIdCardBean();
			RequestAliyunIdCardBean.ConfigureBean configureBean = new RequestAliyunIdCardBean.ConfigureBean();
			configureBean.setSide("face");
			requestAliyunIdCardBean.setImage(fileBase64);
			requestAliyunIdCardBean.setConfigure(configureBean);

			customerBiz.aliyunIdCard(REQUEST_ID_CARD, requestAliyunIdCardBean);

		} else if (requestCode == CAMERA_WITH_DATA && resultCode == RESULT_OK) {
			DialogUtil.getInstance().loadingShow(this, "营业执照上传中，请稍后...");
			List<String> picturePaths = new ArrayList<>();
			picturePaths.add(picturePath);
			uploadZhiZhaoImage.upload(picturePaths);
		} else if ((requestCode == 1 && resultCode == 2) || (requestCode == 18 && resultCode == 34)
                || (requestCode ==25 && resultCode == 41)) {
			// Revise screens (request 18 with result 34, request 25 with result 41) and
			// JhyIndexActivity (request 1 with result 2) trigger a new query to refresh the form.
			getUseInfo();
		} else if (requestCode == UPDATECUSTOMERINFO && resultCode == RESULT_OK) {
			getUseInfo();
		}
		if (data == null) {
			return;
		}
		if (requestCode == 51 && resultCode == RESULT_OK) {
			codetype_i = sp_codetype.getSelectedItemPosition();
			saveCodeType(codetype_i);
			if (data != null) {
				String cusUserId = data.getStringExtra("result");
				String customerId;
				// Customer-number scans go through ScanResultUtils, and other kinds through
				// getStore. For example, getStore keeps only the first 8 characters of a
				// 16-character code.
				if (codetype_i == 0) {
					customerId = ScanResultUtils.customerIdResult(cusUserId);
				}else {
					customerId = getStore(cusUserId);
				}
				// isInteger accepts an empty string, so an empty result passes this test and
				// CheckString rejects it afterwards.
				if (isInteger(customerId) || "3202".equals(companyId.substring(0, 4))) {
					edit_CoustemId.setText(customerId);
				} else {
					ToastUtil.showErr("扫描结果必须为纯数字");
					return;
				}
				if (!CheckString(edit_CoustemId.getText().toString(), 0)) {
					return;
				}
			    SetButClickEbable(false);
			    CloseInfo();
			    getUseInfo();
			}
		} else if (resultCode == RESULT_UPDATECUSTOMERCARD && requestCode == REQUEST_UPDATECUSTOMERCARD) {
			// Replaces customerId with the returned card number, and also writes it into
			// Employer's id, HB_CUSTOMER_ID and the card field.
			this.customerId = data.getStringExtra("customerCard");
			if (Employer != null) {
				Employer.setId(customerId);
			}
			SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_ID, customerId);
			user_coustemId.setText(customerId);
		} else if (resultCode == RESULT_OK) {
			if (requestCode == TAKEPHOTO_CODE) {
				saveLog("拍照结束 取得照片数据!");
				ShowDialog("查询数据");
				ll.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				pb.setVisibility(View.VISIBLE);

				iddata = data.getByteArrayExtra("idcardA");
				saveLog("iddata = " + iddata);
				// Recognition runs off the main thread, and mOcrHandler receives the outcome.
				new myThread().start();
			} else if (requestCode == USERINFOLIST) {
				// The index defaults to 0 and must be within mQueryCustomers. Exceptions show an
				// error, and fields assigned before a failure keep their new values.
				int index = data.getIntExtra("position",0);
				try {
					Employer = new JhyEmployee(mQueryCustomers.get(index));
					this.customerId = mQueryCustomers.get(index).getCustomerId();
					this.hasMortgage=mQueryCustomers.get(index).getHasMortgage();
					overstockSetting=mQueryCustomers.get(index).getOverstockSetting();
					myId = mQueryCustomers.get(index).getId();
					if (is_city_security_code) {
						hasPkId = !TextUtils.isEmpty(mQueryCustomers.get(index).getPkId());
						tv_selectuser_jhy_confirm.setEnabled(!hasPkId);
						tv_selectuser_jhy_confirm.setText(hasPkId ? "已绑定" : "绑定");
					}
					checkOldData(myId);
					if (hasMortgage == 0) {
						if (isNingBo) {
							if (!"33028201432".equals(companyId2) && !"33028201433".equals(companyId2) && !"33028201434".equals(companyId2)) {
								Toast.makeText(this,"无抵押瓶记录",Toast.LENGTH_SHORT).show();
							}
						}
					}
					SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_INFO_GUID, customerId);
					SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_MORTGAGE, hasMortgage);
					SPForHBUtil.getInstance().save(SPForHBUtil.HB_OVERSTOCKSETTING,overstockSetting);
					this.photoZhiZhaoAdapter.setShowDelete(false);// 设置为不能删除图片状态
					this.photoZhiZhaoAdapter.notifyDataSetChanged();
					ShowInfo();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showErr("选择客户失败");
				}
			} else if (requestCode == 4657) {
				// The result is a user-card scan. After extraction only all-digit values are
				// accepted.
				String barCode = data.getStringExtra("result");
				String s = ScanResultUtils.customerIdResult(barCode);
				if (isInteger(s)) {
					user_coustemId.setText(s);
				} else {
					ToastUtil.showErr("客户卡非法");
				}
			} else if (requestCode == 666) {
				String str = data.getExtras().getString("result");
				Intent intent = new Intent(this, JhyEnterSecurityActivity.class);
				intent.putExtra("barcode", str);
				if (this.customerId == null || this.customerId.equals("")) {
					Toast.makeText(this, "客户编码为空！", Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra("CustomerId", this.customerId);
					startActivity(intent);
				}
			} else if (requestCode == 0) {
				ArrayList<String> scanList = data.getExtras().getStringArrayList("result");
				Intent intent = new Intent(this,JhyNonResidentActivity.class);
				intent.putStringArrayListExtra("barcodeList", scanList);
				startActivity(intent);
			}else if(requestCode==SCAN_CITY_SECURITY_CODE){
				// The pkid is read from the "pkid" parameter of the scanned URL and bound to
				// customerId under REQUEST_POST_PKID.
				String pkId = NetUtil.getParameter(data.getExtras().getString("result")).get("pkid");
				if (!TextUtils.isEmpty(pkId)) {
					RequestCustomerBindPkId requestCustomerBindPkId = new RequestCustomerBindPkId();
					requestCustomerBindPkId.setCustomerInfoGuid(customerId);
					requestCustomerBindPkId.setPkId(pkId);
					salesOrderBiz.bindPkId(REQUEST_POST_PKID, requestCustomerBindPkId);
				} else {
					ToastUtil.show("未获取到pkid");
				}
			}
		}
		// The signature is uploaded only if the file exists; otherwise the pending records stay
		// unsent.
		if (requestCode == CUSTOMER_SIGN_ACTIVITY_TAG && resultCode == CustomerSignActivity.RESPONSE) {
			if (data != null) {
				String path = data.getStringExtra("sign_file_path");
				File file = new File(path);
				if (file.exists()) {
					postSignPicture(file);
				}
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
			// For province names containing 北京, 天津, 上海 or 重庆, the province part is left out of the
			// shown address.
			if(str_province.contains("北京") || str_province.contains("天津") || str_province.contains("上海") || str_province.contains("重庆")){
				use_address.setText(str_city+str_country+str_street+str_address);
			}else{
				use_address.setText(str_province+str_city+str_country+str_street+str_address);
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
			if(str_province.contains("北京") || str_province.contains("天津") || str_province.contains("上海") || str_province.contains("重庆")){
				use_address.setText(str_city+str_country+str_street+str_address);
			}else{
				use_address.setText(str_province+str_city+str_country+str_street+str_address);
			}
            // Sends the new address to the server for the loaded customer.
            updateAddress();
		} else if (requestCode == SCAN_BARCODE && resultCode == RESULT_OK) {
			String result = data.getStringExtra("result");
			startActivity(new Intent(this, BindQrcodeActivity.class).putExtra("customer_id", customerId).putExtra("url", result));
		} else if (requestCode == SCAN_DOORPLATE && resultCode == RESULT_OK) {
			String content = data.getStringExtra("result");
			// The text after "dzwym=" and before "&dzxx=" is URL-decoded, then Base64-decoded into
			// the doorplate code. The text after "&dzxx=" is URL-decoded into the address. The
			// expected shape is "…dzwym=<code>&dzxx=<address>".
			if(content != null && content.contains("dzwym=") && content.contains("&dzxx=")){
				String[] strings = content.split("&dzxx=");
				String first = strings[0];
				first = first.substring(first.indexOf("dzwym="));
				first = first.replace("dzwym=", "");
				String second = Uri.decode(strings[1]);
				String decodedCode = Uri.decode(first);
				//Base64 解码
				String base64ConditionCode;
				try {
					// Text that is not valid Base64 gives "", which then fails the "@" test below.
					base64ConditionCode = new String(Base64.decode(decodedCode.getBytes(), Base64.DEFAULT));
				} catch (IllegalArgumentException e) {
					base64ConditionCode = "";
				}
				if (base64ConditionCode.indexOf("@") < 0) {
					ToastUtil.showErr("数字门牌无效");
					return;
				}
				// Only the text before the first "@" of the Base64-decoded value is kept. A
				// value that is not Base64 or has no "@" is rejected above.
				addressConditionCode = base64ConditionCode.substring(0, base64ConditionCode.indexOf("@"));
				addressDetail = second;
				use_address.setText(second);
				street_code = "";
			}

		}
	}

	/**
	 * Matches an optional sign followed by any number of digits. "-12" and "+7" match and "12a"
	 * does not; "" and "-" also match.
	 */
	public static boolean isInteger(String s) {
		return Pattern.compile("^[-\\+]?[\\d]*$").matcher(s).matches();
	}

	/**
	 * Leaves lengths up to 10, or exactly 12, unchanged, and cuts 16 characters to the first 8.
	 * Any other length (11, 13 to 15, 17 and more) keeps the last 10. For example,
	 * "12345678901234" (14 characters) gives "5678901234".
	 */
	public static String getStore(String customerId) {
		String customerId5 = "";
		if (customerId.length() <= 10) {
			customerId5 = customerId;
		} else if (customerId.length() == 12) {
			customerId5 = customerId;
		} else if (customerId.length() == 16) {
			customerId5 = customerId.substring(0, 8);
		} else {
			customerId5 = customerId.substring(customerId.length() - 10);
		}
		return customerId5;
	}


	/**
	 * Builds the customer record from the on-device engine's card result.
	 */
	public static Object AnalayJson(IDCard object) {
		return new JhyEmployee(object);
	}


	public static Object AnalayJson(AliyunIdCardBean aliyunIdCardBean) {
		return new JhyEmployee(aliyunIdCardBean);
	}



	/**
	 * The exact text "4.9E-324" becomes "0"; any other text passes through. A null argument
	 * throws.
	 */
	private String setLocationValue(String src) {
		if (src.equals("4.9E-324")) {
			return "0";
		}
		return src;
	}


	/**
	 * Requests one high-accuracy AMap fix with address. The result goes to onLocationChanged, and
	 * onDestroy stops and destroys the client.
	 */
	protected void getLocation() {
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationListener(this);
		initOption();
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}
	/**
	 * Asks for the address with the fix, allows cached results and requests a single fix.
	 */
	private void initOption() {
		locationOption.setNeedAddress(true);
		locationOption.setLocationCacheEnable(true);
		locationOption.setOnceLocationLatest(true);
		// 单次定位
		locationOption.setOnceLocation(true);
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Acts only while street_code is still empty, so a town already picked or geocoded is not
		// overwritten. A non-empty area code is also required.
		if (aMapLocation != null && !(aMapLocation.getAddress() == null)
				&& !aMapLocation.getAdCode().equals("") && street_code.equals("")) {//gps有定位结果

			str_province = aMapLocation.getProvince();//省
			str_city = aMapLocation.getCity();//市
			str_country = aMapLocation.getDistrict();//区
			county_code = aMapLocation.getAdCode();//区域编码
			str_address = aMapLocation.getDescription();//详细地址

			// Reverse geocodes within 200 m to get the town; the answer comes back in
			// onRegeocodeSearched.
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()),
					200, GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);
			// The address field is prefilled only while no customer is shown, that is, while the
			// confirm button is not visible.
			if (this.tv_selectuser_jhy_confirm.getVisibility() != View.VISIBLE) {
				use_address.setText(str_province + str_city + str_country + str_address);
			}
		}
	}

    @Override
    public void onRegeocodeSearched(final RegeocodeResult result, int rCode) {
        // 获取地址信息解析后的街道code
        if(rCode == AMapException.CODE_AMAP_SUCCESS){
            if(result != null && result.getRegeocodeAddress()!= null && result.getRegeocodeAddress().getFormatAddress()!= null)
            {
                // Keeps the first nine characters of the town code, so "123456789012" becomes
                // "123456789". Codes shorter than nine characters are ignored.
                if(result.getRegeocodeAddress().getTowncode() != null && result.getRegeocodeAddress().getTowncode().length()>= 9){
                    street_code = result.getRegeocodeAddress().getTowncode().substring(0,9);
                    str_street = result.getRegeocodeAddress().getTownship();
                    if( tv_selectuser_jhy_confirm.getVisibility()!= View.VISIBLE){
                        use_address.setText(str_province+str_city+str_country+str_street+str_address);
                    }
                }
            }

        }
    }

    /**
     * Restores the form layout hidden during recognition and hides the loading dialog.
     */
    private void dismissDialog() {
        ll.setVisibility(View.VISIBLE);
        tv.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        DialogUtil.getInstance().loadingHide();

    }

    /**
     * Alternate creation request through HB_URL with HB_Token. Its success mirrors the
     * CREATECUSTOMER branch, but it clears the card field and uses the response's id as the
     * customer number.
     */
    private void createCustomer2(final CreateCustomerBean createCustomerBean){

        Observable.defer(new Callable<ObservableSource<Response<CreateCustomerResponseBean>>>() {
            @Override
            public ObservableSource<Response<CreateCustomerResponseBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).createCustomer(ApplicationGas.HB_Token, createCustomerBean);
            }
        }).compose(RetrofitHelper.<Response<CreateCustomerResponseBean>>applySchedulers())
                .compose(ReLoginDeal.<Response<CreateCustomerResponseBean>>relogin(1))
                .subscribe(new BaseObserver<CreateCustomerResponseBean>() {
                    @Override
                    public void onSuccess(CreateCustomerResponseBean bean) {
                        ToastUtil.showErr("用户新建成功!");
                        tv_selectuser_jhy_confirm.setVisibility(View.VISIBLE);
                        revise_address.setVisibility(View.GONE);
                        iv_scan.setVisibility(View.GONE);
                        revise_phone.setVisibility(View.GONE);
                        revise_name.setVisibility(View.GONE);
                        revise_address_lx.setVisibility(View.GONE);
                        revise_zhizhao.setVisibility(View.GONE);
                        revise_saas.setVisibility(View.GONE);
                        btn_zhizhao.setVisibility(View.GONE);
                        revise_type.setVisibility(View.GONE);
                        revise_idcardnum.setVisibility(View.GONE);
                        setCustomerControl(true);
                        selectCodeTypeIndex = 0;
                        sp_codetype.setSelection(selectCodeTypeIndex);
                        selectCodeTypeNowIndex = selectCodeTypeIndex;

                        CloseDialog();
                        edit_CoustemId.setText(bean.getId());
                        customerId = bean.getCustomerId();
                        myId = bean.getId();
                        overstockSetting = "";
                        user_coustemId.setText("");
                        //create bean
                        Employer = new JhyEmployee(edit_CoustemId.getText().toString(), customerId, createCustomerBean);
                        SetButClickEbable(true);

                        saveCurstomData();
                        if (isCanSearchByCustomerCard){
                            saveCodeType(selectCodeTypeIndex);
                        }
                        //绑定供气协议
                        if (null != gasSupplyAgreement){
                            JhySelectUserActivity.this.postGQXY();
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        SetButClickEbable(true);
                        CloseDialog();
                    }
                });
    }

    /**
     * Stores the form bean for the success branch, converts it, and sets the owning station. The
     * picked station is used when the station row is shown, and the login's saved station
     * otherwise. A non-numeric saved station type leaves the type unset.
     */
    private void createCustomer(CreateCustomerBean createCustomerBean) {
        this.createCustomerBean = createCustomerBean;

        CreateCustomerBeanNew createCustomerBeanNew = new CreateCustomerBeanNew().getUploadCustomerBean(createCustomerBean);
        if (isShowTheBelongStation) {
            //所属配水站
            createCustomerBeanNew.setBelongTo(supplyStationGuid);
            createCustomerBeanNew.setBelongToType(supplyStationType);
        }else {
            //使用保存的所属配水站值
            createCustomerBeanNew.setBelongTo(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_BELONG));
            try {
                createCustomerBeanNew.setBelongToType(Integer.parseInt(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_BELONGTOTYPE)));
            }catch (Exception e){}
        }

        customerBiz.uploadData(CREATECUSTOMER, createCustomerBeanNew);
    }

    /**
     * Direct-API form of queryCustomer. A null list is treated as "no data", and an error whose
     * text contains "204" is reported as no user found.
     */
    private void queryCustomer2(final String queryData) {
        keystr = checkCodeType();
        final String queryKey = checkCodeType();
        if (keystr.equals("Barcode")) {
            realBarcode = queryData;
        }

        Observable.defer(new Callable<ObservableSource<Response<List<QueryCustomerBean>>>>() {
            @Override
            public ObservableSource<Response<List<QueryCustomerBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).queryCustomer(ApplicationGas.HB_Token,queryKey,queryData);
            }
        }).compose(RetrofitHelper.<Response<List<QueryCustomerBean>>>applySchedulers())
                .compose(ReLoginDeal.<Response<List<QueryCustomerBean>>>relogin(1))
                .subscribe(new BaseObserver<List<QueryCustomerBean>>() {
                    @Override
                    public void onSuccess(List<QueryCustomerBean> list) {
                        if (null != list) {
                            mQueryCustomers = list;

                            if (list.size() == 1) {
                                myId = list.get(0).getId();
                                customerId = list.get(0).getCustomerId();
                                hasMortgage = list.get(0).getHasMortgage();
                                overstockSetting = list.get(0).getOverstockSetting();
                                SPForHBUtil spForHBUtil = SPForHBUtil.getInstance();
                                spForHBUtil.save(SPForHBUtil.HB_CUSTOMER_ID, customerId);
                                spForHBUtil.save(SPForHBUtil.HB_HAS_MORTGAGE, hasMortgage);
                                spForHBUtil.save(SPForHBUtil.HB_OVERSTOCKSETTING, overstockSetting);
                                QueryCustomerBean queryCustomerBean = list.get(0);
                                Employer = new JhyEmployee(queryCustomerBean);

                                if (hasMortgage==1) {
                                } else if (hasMortgage == 0) {
                                    if (isNingBo) {
                                        if (!"33028201432".equals(companyId2) && !"33028201433".equals(companyId2) && !"33028201434".equals(companyId2)) {
                                            Toast.makeText(JhySelectUserActivity.this, "无押瓶记录", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                checkOldData(myId);

                                ShowInfo();
                            } else {
                                Intent intent = new Intent(JhySelectUserActivity.this, UserSearchListActivity.class);
                                intent.putExtra("data", new Gson().toJson(list));
                                JhySelectUserActivity.this.startActivityForResult(intent, USERINFOLIST);
                            }
                            isCanEditable(false);
                        } else {
                            if (checkCompayCode()) {
                                Toast.makeText(JhySelectUserActivity.this, "服务器无此数据!", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                Toast.makeText(JhySelectUserActivity.this, "服务器无此数据,请添加用户!", Toast.LENGTH_SHORT).show();
                                tv_selectuser_jhy_confirm.setVisibility(View.GONE);
                                revise_phone.setVisibility(View.GONE);
                                revise_name.setVisibility(View.GONE);
                                revise_address_lx.setVisibility(View.GONE);
                                revise_zhizhao.setVisibility(View.GONE);
                                revise_saas.setVisibility(View.GONE);
                                btn_zhizhao.setVisibility(View.VISIBLE);
                                revise_type.setVisibility(View.GONE);
                                revise_idcardnum.setVisibility(View.GONE);
                                setCustomerControl(false);
                                SharedPreferences.Editor tempEditor = sp.edit();
                                tempEditor.remove("coustemid");
                                tempEditor.commit();
                                isCanEditable(true);

                            }
                        }

                        takePhotoFlag = 0;
                        CloseDialog();
                        SetButClickEbable(true);

                    }

                    @Override
                    public void onFailure(Object error) {
                        if (error.toString().contains("204")){
                            ToastUtil.showErr("未查询到用户");
                        }else {
                            ToastUtil.showErr("查询失败：" + ((Throwable)error).getMessage());
                        }
                        SetButClickEbable(true);
                        CloseDialog();
                    }
                });
    }

    /**
     * The parameter is the query text for any kind. It goes into the realBarcode field only for
     * "Barcode" queries.
     */
    private void queryCustomer(final String realBarcode) {
        keystr = checkCodeType();
        final String queryKey = checkCodeType();
        if (keystr.equals("Barcode")) {
            this.realBarcode = realBarcode;
        }
        customerBiz.queryData(QUERYCUSTOMER, realBarcode, queryKey);
    }

    /**
     * 根据选择的选项，进行分别设置受控变量的值
     * 确定查询方式
     *
     * @return
     */
    private String checkCodeType() {
        // Creation mode and a recognised ID card both force "IdCardNo". Otherwise spinner indexes
        // 0 to 6 map to the server's key names, and anything else gives "".
        saveLog("checkCodeType:takePhotoFlag = " + takePhotoFlag);
        if (i_searchOrAddFlag == 2 ){
            return "IdCardNo";
        }

        if (takePhotoFlag == 1) {
            return "IdCardNo";
        } else {
            int sp_codetype_index = sp_codetype.getSelectedItemPosition();
            if (sp_codetype_index == 0) {
                return "CustomerId";
            } else if (sp_codetype_index == 1) {
                return "PhoneNo";
            } else if (sp_codetype_index == 2) {
                return "IdCardNo";
            } else if (sp_codetype_index == 3) {
                return "Barcode";
            } else if (sp_codetype_index == 4) {
                return "CustomerName";
            } else if (sp_codetype_index == 5) {
                return "CustomerAddress";
            } else if (sp_codetype_index == 6) {
                return "SaaSCode";
            } else {
                return "";
            }
        }
    }

    /**
     * 展示扫号结果
     */
    private void ShowInfo() {

        // Fills every field from Employer and sets the type radio. It then switches to the
        // loaded-customer state, resets the query kind to 0, reloads the license photos and copies
        // the record into SPForHBUtil.
        if (isShowTheBelongStation) {
            tv_belongStation.setText(Employer.getStationName());
        }
        setTextInfo(edit_CoustemId, Employer.getId());
        setTextInfo(user_coustemId, Employer.getId());
        setTextInfo(cpjhy_name, Employer.getName());
        setTextInfo(cpjhy_remark, Employer.getRemark());
        // String concatenation turns a null value into "null", which setTextInfo then blanks.
        setTextInfo(edit_check_days, Employer.getHouseholdInspectionOverDay() + "");

        // Times longer than 10 characters are reformatted by TimeUtils.getTimeFormat3; shorter
        // ones are shown as they are.
        if (Employer.getLastHouseholdInspectionTime() != null && Employer.getLastHouseholdInspectionTime().length() > 10) {
            setTextInfo(edit_last_check_time, TimeUtils.getTimeFormat3(Employer.getLastHouseholdInspectionTime()));
        } else {
            setTextInfo(edit_last_check_time, Employer.getLastHouseholdInspectionTime());
        }
        int index = -1;
        for (int i = 0; i < xifenCodeList.size(); i++) {
            if (xifenCodeList.get(i) == Employer.getSubCategory()) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            setTextInfo(et_type_xifen, xifenList.get(index));
        }
        setTextInfo(cpjhy_address, Employer.getAddress());
        setTextInfo(cpjhy_manager, Employer.getManager());
        setTextInfo(cpjhy_contacter, Employer.getContacter());
        setTextInfo(cpjhy_phone, Employer.getPhone1());
        // ID numbers of 18 or more characters are masked by dealCardNum before display.
        setTextInfo(cpjhy_idcard,dealCardNum(Employer.getIdentityCard()));
        setTextInfo(use_address, Employer.getGasUsagePoint());
        setTextInfo(cpjhy_saas, Employer.getSaaSCode());
        setTextInfo(enterprise_unified_social_credit_code, Employer.getLicenseNumber());
        if (isSignContract()){
            setTextInfo(et_contractNo, Employer.getContractNo());
        }

        // Types 2 and 3 are non-residential. A non-numeric type counts as residential, and a null
        // type leaves the radio buttons untouched.
        boolean isFjm = false;
        if (!TextUtils.isEmpty(Employer.getType())) {
            try {
                int type = Integer.valueOf(Employer.getType());
                if (type == 2 || type == 3) {
                    isFjm = true;
                }
            } catch (Exception e) {
            }
        }

        if (Employer.getType() != null) {
            if (!isFjm) {
                rb_jm.setChecked(true);
            } else {
                rb_fjm.setChecked(true);
            }
        }

        tv_selectuser_jhy_confirm.setVisibility(View.VISIBLE);//确定按钮可见
        ll_security_info.setVisibility(View.VISIBLE);
        revise_address.setVisibility(View.GONE);//修改按钮不可见
        iv_scan.setVisibility(View.GONE);
        revise_phone.setVisibility(View.GONE);
        revise_name.setVisibility(View.GONE);
        revise_address_lx.setVisibility(View.GONE);
        revise_zhizhao.setVisibility(View.GONE);
        revise_saas.setVisibility(View.GONE);
        btn_zhizhao.setVisibility(View.GONE);//点击按钮不可见
        revise_type.setVisibility(View.GONE);
        revise_idcardnum.setVisibility(View.GONE);

        setCustomerControl(true);
        selectCodeTypeIndex = 0;
        sp_codetype.setSelection(selectCodeTypeIndex);
        selectCodeTypeNowIndex = selectCodeTypeIndex;

        // For contract companies, the contract button and code row appear only when the contract
        // has expired.
        if (isSignContract()){
            if (Employer.isContractExpiried()){
                tv_contractNo.setVisibility(View.VISIBLE);
                layout_verification_code.setVisibility(View.VISIBLE);
            }else {
                tv_contractNo.setVisibility(View.GONE);
                layout_verification_code.setVisibility(View.GONE);
            }
        }else {
            tv_contractNo.setVisibility(View.GONE);
            layout_verification_code.setVisibility(View.GONE);
        }

        if (isShowCounty()){
            setCountySpinner();
        }

        //营业执照图片列表
        uploadZhiZhaoPictures.clear();
        // The license list is refilled from the record. The photo row is shown only when isJM is
        // false.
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

        // Copies the record into settings for the follow-on screens.
        saveCurstomData();
    }


    private void ShowCamInfo() {
        ShowCamInfo(true);
    }

    /**
     * Puts the name into the name, manager and contact fields, and also fills the address and ID.
     * The flag chooses between the masked and the full ID.
     */
    private void ShowCamInfo(boolean isShowSecurityIdcardNum) {
        saveLog("显示界面内容 start");
        setTextInfo(cpjhy_name, Employer.getName());
        setTextInfo(cpjhy_manager, Employer.getName());
        setTextInfo(cpjhy_contacter, Employer.getName());
        setTextInfo(cpjhy_address, Employer.getAddress());
        if(isShowSecurityIdcardNum)
            setTextInfo(cpjhy_idcard, dealCardNum(Employer.getIdentityCard()));
        else
            setTextInfo(cpjhy_idcard, Employer.getIdentityCard());
        saveLog("显示界面内容  end");
    }

    /**
     * Integer.valueOf on the type throws for a null or non-numeric value, so the record must carry
     * a numeric type.
     */
    private void saveCurstomData() {
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_INFO_GUID2, Employer.getCustomerId());
        if(companyCode !=null && companyCode.startsWith("3303"))
            SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_ID, Employer.getId());  //客户ID
        else SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_ID, Employer.getId());  //客户ID
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_NAME, Employer.getName());  //名称
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_ADDRESS, Employer.getAddress());//生产经营地址
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_USE_ADDRESS, Employer.getGasUsagePoint());//用气地址
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_MANAGER, Employer.getManager());  //负责人
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_CONTACTER, Employer.getContacter());  //联系人
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_PHONE, Employer.getPhone1()); //联系电话(手机)
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_ID_CARD, Employer.getIdentityCard()); //身份证号或营业执照
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CPJHY_CUS_TYPE, Integer.valueOf(Employer.getType()).intValue());  //客户类型
    }

    /**
     * Both null and the literal text "null" become an empty field.
     */
    private void setTextInfo(EditText ev, String Info) {
        String info = "";
        if (Info == null)
            info = "";
        else
            info = Info.toString();

        if (info.equals("null"))
            info = "";
        ev.setText(info);
    }

    /**
     * Clears the form and resets it to residential. It hides the customer-only controls and
     * reopens editing, except for the company matched by checkCompayCode. In binding mode it keeps
     * the confirm button visible and editing locked.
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
        if (isShowCounty()) {
            county_Spinner.setSelection(0);
            streetaddress_Spinner.setSelection(0);
        }
        ll_security_info.setVisibility(View.GONE);
        tv_selectuser_jhy_confirm.setVisibility(View.GONE);
        revise_phone.setVisibility(View.GONE);
        revise_name.setVisibility(View.GONE);
        revise_address_lx.setVisibility(View.GONE);
        revise_zhizhao.setVisibility(View.GONE);
        revise_saas.setVisibility(View.GONE);
        btn_zhizhao.setVisibility(View.VISIBLE);
        revise_type.setVisibility(View.GONE);
        revise_idcardnum.setVisibility(View.GONE);
        setCustomerControl(false);
        if (!checkCompayCode())
            isCanEditable(true);
        if (is_city_security_code) {
            tv_selectuser_jhy_confirm.setVisibility(View.VISIBLE);
            isCanEditable(false);
        }
        use_address.setText("");
        checkShowAddButton();
    }

    @Override
    protected void onResume() {
        // Clears the query key and last barcode and unlocks the buttons. It then handles a pending
        // static result according to i_scanflag.
        keystr = "";
        barcode = "";
        SetButClickEbable(true);
        if (i_scanflag == 1) {
            if (!str_work.equals("")) {
                edit_CoustemId.setText(str_work);
                i_searchOrAddFlag = 1;
                getHttp(str_work);
            }
            i_scanflag = 0;
        } else if (i_scanflag == 2) {
            if (!code.equals("")) {
                edit_CoustemId.setText(code);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("coustemid", String.valueOf(code));
                editor.commit();
                ShowDialog("正在查询，请稍后...");
                i_searchOrAddFlag = 1;
                getHttp(code);
            }
            i_scanflag = 0;
        } else if (i_scanflag == 3) {
            if (!yueqingcode.equals("")) {
                user_coustemId.setText(yueqingcode);
            }
            i_scanflag = 0;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static results are cleared so a new instance of the screen does not pick them up.
        code = "";
        str_work = "";
        yueqingcode = "";
        searchcode = "";
        PublicWay.activityList.remove(this);
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.setLocationLintener(null);
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (scanner != null) scanner.close();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(getSupplyAgreementBroadCast);
        CloseDialog();
        closeListDialog();
    }

    /**
     * 是否要求扫描客户卡
     *
     * @return
     */
    private boolean CheckUserArea() {
        return isScanCustomerCardRequired;
    }

    /**
     * True only for the single company code tested here. That company gets no add form and no card
     * row.
     */
    private boolean checkCompayCode() {
        if (SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE).equals("2440401998")) {
            return true;
        }
        return false;
    }

    //显示对话框
    private void ShowDialog(String message) {
        DialogUtil.getInstance().loadingShow(this, message);
    }

    private void CloseDialog() {
        DialogUtil.getInstance().loadingHide();
    }

    //设置按钮是否可以点击
    private void SetButClickEbable(boolean bl) {
        // Uses setClickable rather than setEnabled, so the controls keep their look while locked.
        btn_Check.setClickable(bl);
        btn_scanning.setClickable(bl);
        btn_Adduser.setClickable(bl);
        tv_selectuser_jhy_confirm.setClickable(bl);
        scan_but.setClickable(bl);
        scan_user_but.setClickable(bl);
    }

    /**
     * Sets whether the form can be edited. use_address is always locked; its text comes from
     * location, the address picker or a doorplate scan.
     */
    private void isCanEditable(boolean canEditable) {
        rb_jm.setEnabled(canEditable);
        rb_fjm.setEnabled(canEditable);
        viewCanEditable(cpjhy_name, canEditable);
        viewCanEditable(cpjhy_remark, canEditable);
        viewCanEditable(et_type_xifen, canEditable);
        viewCanEditable(cpjhy_address, canEditable);
        viewCanEditable(cpjhy_manager, canEditable);
        viewCanEditable(cpjhy_contacter, canEditable);
        //用户已签约时，合同过期后手机号和合同号始终可编辑
        if (!isSignContract()) {
            viewCanEditable(cpjhy_phone, canEditable);
            viewCanEditable(et_contractNo, canEditable);
        } else {
            if (Employer != null && Employer.isContractExpiried()) {
                viewCanEditable(cpjhy_phone, true);
                viewCanEditable(et_contractNo, true);
            } else {
                viewCanEditable(cpjhy_phone, canEditable);
                viewCanEditable(et_contractNo, canEditable);
            }
        }
        viewCanEditable(cpjhy_saas, canEditable);
        viewCanEditable(cpjhy_idcard, canEditable);
        viewCanEditable(user_coustemId, canEditable);
        // Locked regardless of the argument.
        viewCanEditable(use_address, false);
        viewCanEditable(enterprise_unified_social_credit_code, canEditable);
        enterprise_unified_social_credit_code.setEnabled(canEditable);
        enterprise_unified_social_credit_code.setTextColor(Color.BLACK);
        tv_type_xifen.setVisibility(canEditable ? View.VISIBLE : View.GONE);
        tv_type_xifen.setVisibility(canEditable ? View.VISIBLE : View.GONE);
        if (isShowTheBelongStation) {
            tv_belongStation.setEnabled(canEditable);
        }
    }

    /**
     * 设置是否可编辑  焦点 RequestFocus
     *
     * @param editText
     * @param canEditable
     */
    private void viewCanEditable(View editText, boolean canEditable) {
        // Each enabled view requests focus in turn, so the last enabled one ends up focused. Focus
        // listeners fire on the way, such as user_coustemId's, which sets scanTarget to 2.
        if (canEditable) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }

    }

    /**
     * 查询超时显示
     */
    private void ShowSearchTimeOutDialog() {

        // "是" retries with the static searchcode; "否" only unlocks the buttons.
        new AlertDialog.Builder(JhySelectUserActivity.this).setTitle("提示").setMessage("查询超时,是否重新查询?")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShowDialog("正在查询，请稍后...");
                        i_searchOrAddFlag = 1;
                        getHttp(searchcode);
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SetButClickEbable(true);
            }
        }).setCancelable(false).show();
    }

    /**
     * Writes the bytes to a file under /sdcard with the given name. Errors are only printed.
     */
    public static void writeImageToDisk(byte[] img, String fileName) {
        try {
            File file = new File("/sdcard/" + fileName);
            FileOutputStream fops = new FileOutputStream(file);
            fops.write(img);
            fops.flush();
            fops.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//设备扫描键
        // Hardware key code 135 starts a serial scan, and the event is still passed on to super.
        if (keyCode == 135) {
            scanner.scan();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getHttp(String barcode) {
        queryCustomer(barcode); //参数为客户二维码
        // The static barcode is set after the request has been issued; the result arrives later
        // through updateUI.
        JhySelectUserActivity.barcode = barcode;
    }

    /**
     * Hides the keyboard only when a focused view with a window token exists.
     */
    private void softkeyHide() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 验证码校验
     *
     * @return
     */
    private boolean VerificationCodeCheck() {
        // Skipped for isShuZhou. Otherwise a code must have been received and typed, and the two
        // must match exactly after trimming.
        if (isShuZhou) return true;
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
     * 获取验证码
     *
     * @param receiver_phone
     */
    private void getVerificationCode(String receiver_phone) {
        // Stores the code the server sends back. On failure the countdown timer of the button is
        // cleared.
        Observable.defer(new Callable<ObservableSource<Response<SendingIdentifyingCodeBean>>>() {
            @Override
            public ObservableSource<Response<SendingIdentifyingCodeBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).sendingIdentifyingCode(
                        ApplicationGas.HB_Token, receiver_phone);
            }
        }).compose(RetrofitHelper.<Response<SendingIdentifyingCodeBean>>applySchedulers())
                .compose(ReLoginDeal.<Response<SendingIdentifyingCodeBean>>relogin(1))
                .subscribe(new BaseObserver<SendingIdentifyingCodeBean>() {
                    @Override
                    public void onSuccess(SendingIdentifyingCodeBean sendingIdentifyingCodeBean) {
                        if (null != sendingIdentifyingCodeBean) {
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
     * 签合同
     *
     * @param contractNo1
     */
    private void postContract2(final String contractNo1) {
        // Binds the contract number through HB_URL. The button stays disabled until the answer,
        // and on success the screen queries again to show the new contract.
        tv_contractNo.setEnabled(false);
        final SubmitContractBean submitContractBean = new SubmitContractBean();
        submitContractBean.setCustomerInfoGuid(Employer.getCustomerId());
        submitContractBean.setContractNo(contractNo1);
        ShowDialog("合同签订中...");
        io.reactivex.Observable.defer(new Callable<ObservableSource<Response<UpdateCustomerInfoBean>>>() {
            @Override
            public ObservableSource<Response<UpdateCustomerInfoBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).UpdateContractNumberByCustomerInfoGuid(
                        ApplicationGas.HB_Token, submitContractBean);
            }
        }).compose(RetrofitHelper.<Response<UpdateCustomerInfoBean>>applySchedulers())
                .compose(ReLoginDeal.<Response<UpdateCustomerInfoBean>>relogin(1))
                .subscribe(new BaseObserver<UpdateCustomerInfoBean>() {
                    @Override
                    public void onSuccess(UpdateCustomerInfoBean updateCustomerInfoBean) {
                        CloseDialog();
                        tv_contractNo.setEnabled(true);
                        ToastUtil.showErr("签约成功");
                        getUseInfo();
                    }

                    @Override
                    public void onFailure(Object o) {
                        CloseDialog();
                        tv_contractNo.setEnabled(true);
                        ToastUtil.showErr("签约失败 " + ((Throwable) o).getMessage());
                    }
                });
    }

    /**
     * 签合同
     *
     * @param contractNo
     */
    private void postContract(final String contractNo) {
        // Updates the contract through HttpClosedLoopUtil's URL using HJZX_TOKEN. An error whose
        // text contains "400" is reported as failed or already existing.
        DialogUtil.getInstance().loadingShow(this, "签订中...");
        final String userName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
        io.reactivex.Observable.defer(new Callable<ObservableSource<Response<UpdateInfoResultBean>>>() {
            @Override
            public ObservableSource<Response<UpdateInfoResultBean>> call() throws Exception {
                // Built inside defer, so HJZX_TOKEN is read at subscription time and must not be
                // null then; tv_contractNo's handler checks this before calling.
                CustomerUpdateModel_Contract updateModel = new CustomerUpdateModel_Contract(
                        Employer.getCustomerId(), ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(),
                        userName, ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType());
                updateModel.setContractNo(contractNo);
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL)
                        .updateUserinfo(updateModel);
            }
        }).compose(RetrofitHelper.<Response<UpdateInfoResultBean>>applySchedulers())
                .compose(ReLoginDeal.<Response<UpdateInfoResultBean>>relogin(2))
                .subscribe(new BaseObserver<UpdateInfoResultBean>() {
                    @Override
                    public void onSuccess(UpdateInfoResultBean updateInfoResultBean) {
                        CloseDialog();
                        tv_contractNo.setEnabled(true);
                        ToastUtil.showErr("签约成功");
                        getUseInfo();
                    }

                    @Override
                    public void onFailure(Object o) {
                        CloseDialog();
                        tv_contractNo.setEnabled(true);
                        if (o.toString().contains("400"))
                            ToastUtil.showErr("合同签订失败或已存在");
                        else
                            ToastUtil.showErr("签约失败 " + ((Throwable) o).getMessage());
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
        }
    }

    @Override
    public void DeviceScan(String code) {
        afterScanAction(code);
    }

    /**
     * 获取钢瓶的状态
     *
     * @param barcode
     * @param ProcType
     * @param cylinderType
     * @param customerId2
     */
    private void getBarcodeState(final String barcode, final int ProcType, final int cylinderType, final String customerId2) {
        // Four-argument form. The forced flag comes from the CLOSELOOP settings entry whose
        // process type matches cylinderType: 0 looks for 6 and 1 looks for 5. If no entry matches,
        // the flag stays false.
        String jsonStr = SPForHBUtil.getInstance().getString(SPForHBUtil.CLOSELOOP, "");
        List<CloseLoopBeanV2.CloseLoopBean> closeLoopBeans = new Gson().fromJson(jsonStr, new TypeToken<List<CloseLoopBeanV2.CloseLoopBean>>() {
        }.getType());
        isAreaCode = false;
        if (closeLoopBeans != null) {
            for (CloseLoopBeanV2.CloseLoopBean closedLoopBean : closeLoopBeans) {
                if (cylinderType == 0) {
                    if (closedLoopBean.getProcType() == 6) {
                        isAreaCode = closedLoopBean.isForced();
                        String PreProcTypePs = "";
                        for (Integer I : closedLoopBean.getPreProcType()) {
                            PreProcTypePs += I + ",";
                        }
                        if (!TextUtils.isEmpty(PreProcTypePs)) {
                            PreProcTypePs = PreProcTypePs.substring(0, PreProcTypePs.length() - 1);
                        }
                        break;
                    }
                } else if (cylinderType == 1) {
                    if (closedLoopBean.getProcType() == 5) {
                        isAreaCode = closedLoopBean.isForced();
                        String PreProcTypePs = "";
                        for (Integer I : closedLoopBean.getPreProcType()) {
                            PreProcTypePs += I + ",";
                        }
                        if (!TextUtils.isEmpty(PreProcTypePs)) {
                            PreProcTypePs = PreProcTypePs.substring(0, PreProcTypePs.length() - 1);
                        }
                        break;
                    }
                }
            }
        }
        // The server decides with the barcode, the process type and the customer number.
        Observable.defer(new Callable<ObservableSource<Response<CylinderPositionClosedLoopBean>>>() {
            @Override
            public ObservableSource<Response<CylinderPositionClosedLoopBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL)
                        .cylinderPositionClosedLoop(ApplicationGas.HB_Token, barcode, ProcType, customerId2);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<CylinderPositionClosedLoopBean>() {
                    @Override
                    public void onSuccess(CylinderPositionClosedLoopBean cylinderPositionClosedLoopBean) {
                        if (cylinderPositionClosedLoopBean != null) {
                            codeCloseLoope = cylinderPositionClosedLoopBean.getCode();
                            message = cylinderPositionClosedLoopBean.getMessage();
                        }

                        if (codeCloseLoope == 1) {
                            if (isAreaCode) {
                                toast("闭环外");
                                Intent intent = new Intent(JhySelectUserActivity.this, JhyIndexActivity.class);
                                intent.putExtra("choosekey", "delivery");
                                intent.putExtra("customerId",customerId);
                                intent.putExtra("customerName",Employer.getName());
                                startActivity(intent);
                            } else {
                                chooseClosedLoop(cylinderType);
                            }
                        } else if (codeCloseLoope == 0) {
                            // 扫码类型为 3 时先把钢瓶存入本地库
                            if (codetypesp.getInt("codeType", 0) == 3
                                    && barcode != null && !barcode.equals("")) {

                                GasCylinderDao gasCylinderDao = new GasCylinderDao();
                                GasCylinderBean gasCylinderBean = new GasCylinderBean();
                                gasCylinderBean.setBarcode(barcode);
                                gasCylinderBean.setCustomerId(edit_CoustemId.getText().toString().trim());
                                gasCylinderBean.setWeight("0.00");
                                gasCylinderBean.setIsUpload(0);
                                gasCylinderBean.setType(1);
                                gasCylinderBean.setGasType(0);
                                gasCylinderBean.setIntentCustomerId(customerId2);
                                gasCylinderBean.setOptDate(DateUtil.getCurrentTime());
                                if (!gasCylinderDao.matchingGasByCode(barcode, gasCylinderBean.getGasType())) {
                                    gasCylinderDao.addData(gasCylinderBean);
                                }
                            }
                            Intent intent = new Intent(JhySelectUserActivity.this, JhyIndexActivity.class);
                            intent.putExtra("key", keystr)
                                    .putExtra("customerId",customerId)
                                    .putExtra("customerName",Employer.getName())
                                    .putExtra("barcode", barcode)
                                    .putExtra("choosekey", "delivery");
                            startActivityForResult(intent, 1);
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        codeCloseLoope = -1;
                    }
                });
    }

    /**
     * 上传签名图片
     *
     * @param imgfile
     */
    private void postSignPicture(File imgfile) {
        // Uploads the signature as multipart part "data". The first returned URL becomes
        // mImagePath, and checkOldData2 then uploads the pending records with it.
        DialogUtil.getInstance().loadingShow(this, "签名文件提交中，请稍后...");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //创建RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), imgfile);
        //添加到表单中
        builder.addFormDataPart("data", imgfile.getName(), body);
        //转换为MultipartBody
        List<MultipartBody.Part> parts = builder.build().parts();
        RetrofitHelper.getServiceApiHB(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_FILE_SERVICE_URL))
                .postSignPicture(parts)
                .compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<JsonArray>() {
                    @Override
                    public void onSuccess(JsonArray jsonElements) {
                        DialogUtil.getInstance().loadingHide();
                        // An empty array gives "", and the records are still uploaded.
                        if (jsonElements.size() > 0 && jsonElements.get(0).getAsString() != null) {
                            mImagePath = jsonElements.get(0).getAsString();
                        } else {
                            mImagePath = "";
                        }
                        checkOldData2(signCustomerId);//签收
                    }

                    @Override
                    public void onFailure(Object o) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("上传签名图片：" + ((Throwable) o).getMessage());
                    }
                });
    }


    /**
     * 获取Token信息
     */
    private void getToken() {
        // Needed only with the contract layout. It logs in once with the saved credentials to
        // obtain HJZX_TOKEN.
        if (layout_contract.getVisibility() == View.GONE) {
            return;
        }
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
                        public void onSuccess(LoginInfoBean loginInfoBean) {
                            DialogUtil.getInstance().loadingHide();
                            ApplicationGas.HJZX_TOKEN = loginInfoBean;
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

    private void postData(final SaveDeliveryRequestModel data, final int key, final List<GasCylinderBean> dataList, final String customerId) {
        // Logs in first when no token is present, then calls postData2. If the login fails, the
        // records stay pending.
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
                        public void onSuccess(LoginInfoBean loginInfoBean) {
                            ApplicationGas.HJZX_TOKEN = loginInfoBean;
                            postData2(data, key, dataList, customerId);
                        }

                        @Override
                        public void onFailure(Object o) {
                            if (o.toString().contains("204")) {
                                ToastUtil.showErr("未查询到用户");
                            } else {
                                ToastUtil.showErr("查询失败：" + ((Throwable) o).getMessage());
                            }
                        }
                    });
        } else {
            postData2(data, key, dataList, customerId);
        }
    }

    /**
     * 获取县区地址
     *
     * @param code
     */
    private void getDistrictList(final String code) {
        // Builds the county list with the placeholder in front. On failure the county spinner
        // stays unchanged.
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT).getDistrictList(code);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> datas) {
                        countyBeans = new ArrayList<>();
                        CountyBean select = new CountyBean();
                        select.setId("");
                        select.setCode("");
                        select.setName("请选择");
                        countyBeans.add(select);
                        for (int i = 0; i < datas.size(); i++) {
                            countyBeans.add(datas.get(i));
                        }
                        List<String> countys = new ArrayList<>();
                        for (CountyBean countyBean : countyBeans) {
                            countys.add(countyBean.getName());
                        }
                        SpinnerAdapter adapter1 = new SpinnerAdapter(JhySelectUserActivity.this, countys);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        county_Spinner.setAdapter(adapter1);
                    }

                    @Override
                    public void onFailure(Object o) {

                    }
                });
    }

    /**
     * 获取乡镇地址
     *
     * @param code
     */
    private void getStreetList(final String code) {
        // Builds the town list the same way. A worker thread then waits 500 ms and posts to
        // handler, so setStreetSpinner runs after the new adapter is in place.
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT).getTownList(code);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> datas) {
                        streetBeans = new ArrayList<>();
                        CountyBean select = new CountyBean();
                        select.setId("");
                        select.setCode("");
                        select.setName("请选择");
                        streetBeans.add(select);
                        for (int i = 0; i < datas.size(); i++) {
                            streetBeans.add(datas.get(i));
                        }
                        List<String> countys = new ArrayList<>();
                        for (CountyBean countyBean : streetBeans) {
                            countys.add(countyBean.getName());
                        }
                        SpinnerAdapter adapter1 = new SpinnerAdapter(JhySelectUserActivity.this, countys);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        streetaddress_Spinner.setAdapter(adapter1);

                        // The wait runs on a new thread so the main thread is not blocked.
                        Runnable r = new Runnable() {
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
                        new Thread(r).start();
                    }

                    @Override
                    public void onFailure(Object o) {

                    }
                });
    }

    /**
     * 设置默认选中县区下拉框
     */
    private int setCountySpinner() {
        // Picks the county whose code equals the first six characters of the record's town code;
        // for example "123456789" looks for "123456". Selecting it fires the county listener,
        // which fetches the towns. Returns the index, or 0 when none matches.
        int i = 0;
        if (Employer != null && Employer.getTownCode() != null &&
                !Employer.getTownCode().equals("") && countyBeans != null && countyBeans.size() > 1) {
            for (int index = 0; index < countyBeans.size(); index++) {
                if (Employer.getTownCode().length() >= 6) {
                    if (countyBeans.get(index).getCode().equals(Employer.getTownCode().substring(0, 6))) {
                        i = index;
                        break;
                    }
                }
            }
            county_Spinner.setSelection(i);
        } else {
            county_Spinner.setSelection(0, true);
        }
        return i;
    }

    /**
     * 设置默认选中乡镇地址下拉框
     */
    private void setStreetSpinner() {
        // Picks the town whose code equals the record's full town code, or index 0 when none
        // matches.
        int i = 0;
        if (Employer != null && streetBeans != null && streetBeans.size() > 1) {
            for (int index = 0; index < streetBeans.size(); index++) {
                if (streetBeans.get(index).getCode().equals(Employer.getTownCode())) {
                    i = index;
                    break;
                }
            }
            streetaddress_Spinner.setSelection(i);
        } else {
            streetaddress_Spinner.setSelection(0, true);
        }
    }

    /**
     * Obtains a token through GetTokenUtil, then sends use_address as the gas usage point of the
     * loaded customer.
     */
    private void updateAddress() {
        GetTokenUtil.getToken(new GetTokenUtil.CallBack() {
            @Override
            public void onBack() {
                final String opt = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
                Observable.defer(new Callable<ObservableSource<Response<UpdateInfoResultBean>>>() {
                    @Override
                    public ObservableSource<Response<UpdateInfoResultBean>> call() throws Exception {
                        CustomerUpdateModel_Address jhyUpdataUserInfo = new CustomerUpdateModel_Address(Employer.getCustomerId(),
                                ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(), opt, ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType());
                        jhyUpdataUserInfo.setGasUsagePoint(use_address.getText().toString());
                        return RetrofitHelper
                                .getServiceApiHB(HttpClosedLoopUtil.str_URL)
                                .updateUserinfo(jhyUpdataUserInfo);
                    }
                })
                        .compose(RetrofitHelper.<Response<UpdateInfoResultBean>>applySchedulers())
                        .compose(ReLoginDeal.<UpdateInfoResultBean>relogin(2))
                        .subscribe(new BaseObserver<UpdateInfoResultBean>() {

                            @Override
                            public void onSuccess(UpdateInfoResultBean updateInfoResultBean) {
                                DialogUtil.getInstance().loadingHide();
                                ToastUtil.showErr("修改成功");
                            }

                            @Override
                            public void onFailure(Object e) {
                                DialogUtil.getInstance().loadingHide();
                                if (e.toString().contains("204")) {
                                    ToastUtil.showErr("未查询到用户");
                                } else {
                                    ToastUtil.showErr("查询失败：" + ((Throwable) e).getMessage());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Without attachments the agreement is posted at once. Otherwise the attachments are uploaded
     * first, and uploadCallBack posts the agreement.
     */
    private void postGQXY() {
        DialogUtil.getInstance().loadingShow(this, "协议提交中，请稍后...");
        List<String> attachment = gasSupplyAgreement.getAttachment();
        if (attachment == null || attachment.size() == 0) {
            postGQXYINFO(null);
            return;
        }
        uploadImage.upload(attachment);
    }

    //发送供气协议
    private void postGQXYINFO(List<String> attachment) {
        // Attaches the uploaded URLs and the customer identifier. Both depend on Employer holding
        // the new customer.
        gasSupplyAgreement.setAttachment(attachment);
        gasSupplyAgreement.setCustomerId(Employer.getCustomerId());
        if (gasSupplyAgreement.getCustomerId() != null && !gasSupplyAgreement.getCustomerId().equals("")) {
            supplyAgreementBiz.uploadData(UPLOADGYQXY, gasSupplyAgreement);
        } else {
            ToastUtil.show("请重新选择用户");
        }
    }

    /**
     * Preselects the station saved at login. With no match, belongStationPos keeps its previous
     * value, which is 0 at first.
     */
    public void initBelongStationChoose(List<CustomerBelongStationBean> list) {
        if (list == null || list.size() == 0) return;
        String belongGuid = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_BELONG);
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getName();
            if (belongGuid.equals(list.get(i).getGuid())) {
                belongStationPos = i;
            }
        }
        supplyStationName = list.get(belongStationPos).getName();
        supplyStationGuid = list.get(belongStationPos).getGuid();
        supplyStationType = list.get(belongStationPos).getType();
        tv_belongStation.setText(supplyStationName);
    }

    //检查地址库里面是否包含街道信息
    private void getTownList(String code) {
        // Checks street_code against the server's towns for the given code. Only an exact match
        // goes on to validation and creation. An empty list, no match or a failed request sends
        // the user to pick a street.
        Observable.defer(new Callable<ObservableSource<Response<ArrayList<CountyBean>>>>() {
            @Override
            public ObservableSource<Response<ArrayList<CountyBean>>> call() throws Exception {
                return RetrofitHelper
                        .getServiceApiHB(HttpClosedLoopUtil.str_URL_DISTRICT)
                        .getTownList(code);
            }
        })
                .compose(RetrofitHelper.<Response<ArrayList<CountyBean>>>applySchedulers())
                .compose(ReLoginDeal.<ArrayList<CountyBean>>relogin(1))
                .subscribe(new BaseObserver<ArrayList<CountyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CountyBean> countyBeans) {
                        if (countyBeans == null || countyBeans.size() <= 0) {
                            gotoChooseStrees();
                        } else {
                            boolean isExist = false;
                            for (CountyBean countyBean : countyBeans) {
                                if (countyBean.getCode().equals(street_code)) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (isExist) {

                                if (CheckAddBut()) {
                                    keystr = "";
                                    SetButClickEbable(false);
                                    ShowDialog("用户数据提交中，请稍后...");
                                    // From now on creation mode makes checkCodeType return
                                    // "IdCardNo".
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
                        }


                    }

                    @Override
                    public void onFailure(Object e) {
                        gotoChooseStrees();
                    }
                });
    }

    /**
     * The picker's result comes back as CODE_CHOOSE_ADDRESS_UPDATE, which also calls
     * updateAddress.
     */
    private void gotoChooseStrees() {
        ToastUtil.show("请先选择街道信息");
        Intent intent = new Intent(JhySelectUserActivity.this, ChooseAddressActivity.class)
                .putExtra("str_province", str_province)
                .putExtra("str_city", str_city)
                .putExtra("str_country", str_country)
                .putExtra("str_street", str_street)
                .putExtra("country_code", county_code)
                .putExtra("str_address", str_address)
                .putExtra("street_code", street_code)
                .putExtra("address_detail", addressDetail);
        startActivityForResult(intent, CODE_CHOOSE_ADDRESS_UPDATE);
    }

    /**
     * "立即前往" on the negative button opens inspection by customer type; "取消" only closes the
     * dialog.
     */
    private void showSecurityDialog() {
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("提示").setMessage("该用户需要先进行入户安检，否则无法进行配送")
                .setNegativeButton("立即前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        if ("2".equals(Employer.getType()) || "3".equals(Employer.getType())) {

                            chooseNonResidentScan();

                        } else {
                            chooseSecurityState();
                        }
                        dialog.dismiss();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    // 安检即将到期提醒
    private void showIsSecurityDialog() {
        // The delivery button handles modes 1 and 2 only; any other mode just closes the dialog.
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("提示").setMessage("该用户安检即将到期，是否进行安检？")
                .setNegativeButton("入户安检", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("2".equals(Employer.getType()) || "3".equals(Employer.getType())) {
                            chooseNonResidentScan();
                        } else {
                            chooseSecurityState();
                        }
                        dialog.dismiss();
                    }
                }).setPositiveButton("配送", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int indexOfActivity = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
                if (indexOfActivity == 1) {
                    gotoDelivery1();
                } else if (indexOfActivity == 2) {
                    gotoDelivery2();
                }

                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Routes to delivery in three ways, depending on the saved query kind and the company code.
     */
    private void gotoDelivery1() {
        int codeType = codetypesp.getInt("codeType", 0);
        // For query kind 3 and company codes with the tested prefix, the cylinder first goes
        // through the four-argument closed-loop check. It uses process type 6, gas type 0 and the
        // saved HB_CUSTOMER_ID.
        if (codeType == 3 && companyId.substring(0, 6).equals("330382")
                && realBarcode != null && !realBarcode.equals("")) {
            getBarcodeState(realBarcode, 6, 0,
                    SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_ID));
        }
        //如果是钢印码，作为一条扫描信息存入配送列表中
        else if (codeType == 3) {
            // Other kind-3 queries store the barcode as a type-1 record and open delivery for a
            // result. An empty barcode opens nothing.
            if (realBarcode != null && !realBarcode.equals("")) {
                GasCylinderDao gasCylinderDao = new GasCylinderDao();
                GasCylinderBean gasCylinderBean = new GasCylinderBean();
                gasCylinderBean.setBarcode(realBarcode);
                gasCylinderBean.setCustomerId(edit_CoustemId.getText().toString().trim());
                gasCylinderBean.setWeight("0.00");
                gasCylinderBean.setIsUpload(0);
                gasCylinderBean.setType(1);
                gasCylinderBean.setIntentCustomerId(customerId);
                gasCylinderBean.setGasType(0);
                gasCylinderBean.setOptDate(DateUtil.getCurrentTime());
                if (!gasCylinderDao.matchingGasByCode(realBarcode, gasCylinderBean.getGasType())) {
                    gasCylinderDao.addData(gasCylinderBean);
                }
                Intent delivery = new Intent(this, JhyIndexActivity.class);
                delivery.putExtra("key", keystr)
                        .putExtra("customerId", customerId)
                        .putExtra("customerName", Employer.getName())
                        .putExtra("barcode", barcode)
                        .putExtra("choosekey", "delivery");
                startActivityForResult(delivery, 1);
            }
        } else {
            Intent intent = new Intent(this, JhyIndexActivity.class);
            intent.putExtra("choosekey", "delivery");
            intent.putExtra("customerId", customerId);
            intent.putExtra("customerName", Employer.getName());
            startActivity(intent);
        }
    }

    private void gotoDelivery2() {
        //如果是钢印码，作为一条扫描信息存入配送列表中
        int codeType = codetypesp.getInt("codeType", 0);
        // For kind 3 the barcode is recorded, but delivery always opens, with choosekey
        // "OperatorCustomer".
        if (codeType == 3) {
            if (realBarcode != null && !realBarcode.equals("")) {
                GasCylinderDao gasCylinderDao = new GasCylinderDao();
                GasCylinderBean gasCylinderBean = new GasCylinderBean();
                gasCylinderBean.setBarcode(realBarcode);
                gasCylinderBean.setCustomerId(edit_CoustemId.getText().toString().trim());
                gasCylinderBean.setWeight("0.00");
                gasCylinderBean.setIsUpload(0);
                gasCylinderBean.setType(1);
                gasCylinderBean.setGasType(0);
                gasCylinderBean.setIntentCustomerId(customerId);
                gasCylinderBean.setOptDate(DateUtil.getCurrentTime());
                if (!gasCylinderDao.matchingGasByCode(realBarcode, gasCylinderBean.getGasType())) {
                    gasCylinderDao.addData(gasCylinderBean);
                }
            }
        }
        Intent delivery = new Intent(this, JhyIndexActivity.class);
        delivery.putExtra("key", keystr)
                .putExtra("customerId", customerId)
                .putExtra("customerName", Employer.getName())
                .putExtra("barcode", barcode)
                .putExtra("choosekey", "OperatorCustomer");
        startActivityForResult(delivery, 1);
    }

    // 类型判断
    private void checkRHAJ(String nextSecurityTime, final CallBack back) {
        // Uses the minimum period for the customer's type: non-residential for "2" and "3",
        // residential for all others.
        if (isInTime(nextSecurityTime, "2".equals(Employer.getType()) || "3".equals(Employer.getType()) ?
                Security_nonresident : Security_resident)) {
            back.onSuccess();
        } else {
            back.onError();
        }
    }

    // 结合类型判断
    private boolean isInTime(String nextSecurityTime, int periodMonths) {
        // True when the last date plus periodMonths is now or earlier; an empty or unparsable date
        // also gives true. For example, with a period of 3, the test passes from three months
        // after the last date on. DateFormat.parse reads the leading yyyy-MM-dd and ignores the
        // rest of a longer timestamp.
        if (TextUtils.isEmpty(nextSecurityTime))
            return true;
        try {
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            long startTime = 0;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mSimpleDateFormat.parse(nextSecurityTime));
            calendar.add(Calendar.MONTH, periodMonths);
            startTime = calendar.getTimeInMillis();
            long endTime = Calendar.getInstance().getTimeInMillis();
            return endTime >= startTime;
        } catch (ParseException e) {
            return true;
        }
    }

    // 安检即将到期的提示
    private void checkIsCanSecurity(String nextSecurityTime, final CallBack back) {
        if (isInSecurityTime(nextSecurityTime, "2".equals(Employer.getType()) || "3".equals(Employer.getType()) ?
                nonResidentInspectionPeriod : residentInspectionPeriod)) {
            back.onSuccess();
        } else {
            back.onError();
        }
    }

    /**
     * True while now is before the last date plus periodMonths, minus daysofAdvanceReminder days.
     * For example, with a period of 12 and a reminder of 30, it is true until 30 days before the
     * one-year mark.
     */
    private boolean isInSecurityTime(String nextSecurityTime, int periodMonths) {
        if (TextUtils.isEmpty(nextSecurityTime)) return true;
        try {
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            long endTime = 0;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mSimpleDateFormat.parse(nextSecurityTime));
            calendar.add(Calendar.MONTH, periodMonths);
            calendar.add(Calendar.DATE, -daysofAdvanceReminder);

            endTime = calendar.getTimeInMillis();
            long startTime = Calendar.getInstance().getTimeInMillis();
            return startTime < endTime ? true : false;
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * Mandatory check on the loaded record. Any of the three phones satisfies the phone rule, and
     * the ID is checked only when both the ID row and its revise button are visible.
     */
    private boolean checkNext() {
        if (Employer == null) {
            return false;
        }

        if (checkIsMustInput("Name") && TextUtils.isEmpty(Employer.getName())) {
            ToastUtil.showErr("请补全用户名称");
            return false;
        }

        if (checkIsMustInput("Address") && TextUtils.isEmpty(Employer.getAddress())) {
            ToastUtil.showErr("请补全联系地址");
            return false;
        }

        if (checkIsMustInput("Phone1") &&
                TextUtils.isEmpty(Employer.getPhone1()) &&
                TextUtils.isEmpty(Employer.getPhone2()) &&
                TextUtils.isEmpty(Employer.getPhone3())) {
            ToastUtil.showErr("请补全联系电话");
            return false;
        }

        if (layout_idcard.getVisibility() == View.VISIBLE) {
            if (revise_idcardnum.getVisibility() == View.VISIBLE) {
                if (checkIsMustInput("IdentityNo") && TextUtils.isEmpty(Employer.getIdentityCard())) {
                    ToastUtil.showErr("请补全身份证号");
                    return false;
                }
            }
        }

        if (checkIsMustInput("GasUsagePoint") && TextUtils.isEmpty(Employer.getGasUsagePoint())) {
            ToastUtil.showErr("请补全用气地址");
            return false;
        }
        return true;
    }

    private boolean check() {
        // Mandatory check on the typed form, run in field order. The first failure shows a toast
        // and returns false.
        if (checkIsMustInput("Name") && TextUtils.isEmpty(cpjhy_name.getText().toString().trim())) {//用户名称
            ToastUtil.showErr("请输入用户名称");
            return false;
        }
        if (checkIsMustInput("Name")) {//非居民用户名称不得少于4个字
            // Non-residential names shorter than 4 characters are refused for login station codes
            // that start with the tested prefix.
            if (rb_fjm.isChecked() && companyId2.startsWith("4201") && cpjhy_name.getText().toString().trim().length() < 4) {
                ToastUtil.showErr("非居民用户名称不得少于4个字");
                return false;
            }
        }
        if (checkIsMustInput("Contact") && TextUtils.isEmpty(cpjhy_contacter.getText().toString().trim())) {//联系人
            ToastUtil.showErr("请输入联系人");
            return false;
        }
        if (checkIsMustInput("Phone1") && TextUtils.isEmpty(cpjhy_phone.getText().toString().trim())) {//联系电话不能为null
            ToastUtil.showErr("请输入联系电话");
            return false;
        }
        if (layout_idcard.getVisibility() == View.VISIBLE && checkIsMustInput("IdentityNo") && TextUtils.isEmpty(cpjhy_idcard.getText().toString().trim())) {//身份证号不能为null
            ToastUtil.showErr("请输入身份证号");
            return false;
        }
        if (social_code_layout.getVisibility() == View.VISIBLE && checkIsMustInput("LicenseNumber") && TextUtils.isEmpty(enterprise_unified_social_credit_code.getText().toString().trim())) {//统一社会信用代码不能为null
            ToastUtil.showErr("请输入企业统一社会信用代码");
            return false;
        }
        if (scanuser_liner.getVisibility() == View.VISIBLE && checkIsMustInput("Number") && TextUtils.isEmpty(user_coustemId.getText().toString().trim())) {//用户编号
            ToastUtil.showErr("请扫描客户卡编号");
            return false;
        }
        if (layout_manager.getVisibility() == View.VISIBLE && checkIsMustInput("Manager") && TextUtils.isEmpty(cpjhy_manager.getText().toString().trim())) {//负责人不能为null
            ToastUtil.showErr("请输入负责人");
            return false;
        }
        if (checkIsMustInput("GasUsagePoint") && TextUtils.isEmpty(use_address.getText().toString().trim())) {//用气地址不能为null
            ToastUtil.showErr("请输入用气地址");
            return false;
        }
        if (layout_contract.getVisibility() == View.VISIBLE && checkIsMustInput("ContractNo") && TextUtils.isEmpty(et_contractNo.getText().toString().trim())) {//合同编号
            ToastUtil.showErr("请输入合同编号");
            return false;
        }
        if (layout_type_xifen.getVisibility() == View.VISIBLE && checkIsMustInput("SubCategory") && TextUtils.isEmpty(et_type_xifen.getText().toString().trim())) {//细分类型
            ToastUtil.showErr("请输入细分类型");
            return false;
        }
        // The agreement is required only when its row is visible.
        if (isMustGQXY && gasSupplyAgreement == null) {
            if (layout_yqxieyi.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, "请签订供用气协议", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        boolean useDigitalNumber = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.USE_DIGITAL_NUMBER, false);
        // A doorplate scan is required in delivery modes 1 and 2.
        if (useDigitalNumber && TextUtils.isEmpty(addressConditionCode) && (which == 2 || which == 1)) {
            ToastUtil.showErr("请扫描数字门牌");
            return false;
        }
        if (layout_zhizhao_photo.getVisibility() == View.VISIBLE && (uploadZhiZhaoPictures == null || uploadZhiZhaoPictures.size() == 0)) {//营业执照图片
            ToastUtil.showErr("请上传营业执照照片!");
            return false;
        }
        return true;
    }

    /**
     * True in inspection mode for company codes with the tested prefix when signpark is neither
     * "1" nor "4".
     */
    private boolean isShowHzyongqi(String signpark) {
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE);
        return companyId != null && companyId.startsWith("3201") &&
                !"1".equals(signpark) && !"4".equals(signpark) && which == 0;
    }

    /**
     * 判断是居民还是非居民，对应的必填项是否需要填写
     */
    private boolean checkIsMustInput(String filedName) {
        // Compares field names without regard to case against the list for the current residency.
        List<String> mustInputList = isJM ? residentRequiredFileds : nonresidentRequiredFileds;
        if (mustInputList != null && mustInputList.size() != 0) {
            for (String filed : mustInputList) {
                if (filed.equalsIgnoreCase(filedName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 展示绑定失败的提示框
     */
    private void showBindFailedDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        builder.create().show();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Masks characters 6 to 13 of values with 18 or more characters, so "123456789012345678"
     * becomes "123456********5678". Shorter values and null are returned unchanged.
     */
    private String dealCardNum(String str) {
        if (str != null && str.length() >= 18) {
            StringBuilder stringBuilder = new StringBuilder();
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (i >= 6 && i <= 13) {
                    stringBuilder.append("*");
                } else {
                    stringBuilder.append(chars[i]);
                }
            }
            return stringBuilder.toString();
        }
        return str;
    }

    /**
     * Runs the on-device OcrEngine on iddata and reports the result to mOcrHandler.
     */
    private class myThread extends Thread {

        @Override
        public void run() {
            saveLog("使用云脉包解析数据 start!");

            OcrEngine engine = new OcrEngine();
            try {
                idCard = engine.recognize(JhySelectUserActivity.this, iddata, null, "");
                // Status 1 means success. Any other status is sent as msg.what for mOcrHandler's
                // failure branches, and an exception sends -2.
                if (idCard.getRecogStatus() == 1) {
                    mOcrHandler.sendMessage(mOcrHandler.obtainMessage(1, ""));
                    saveLog("使用云脉包解析数据OK!");
                } else {
                    mOcrHandler.sendEmptyMessage(idCard.getRecogStatus());
                    saveLog("使用云脉包解析数据NG!" + idCard.getRecogStatus());
                }
            } catch (Exception e) {
                mOcrHandler.sendEmptyMessage(-2);
                saveLog("使用云脉包解析异常FAIL!");
            }
            saveLog("使用云脉包解析数据 end!");
        }
    }

    private void showNewSecurityDialog(CheckHouseholdInspectionBean bean) {
        String latestInspectionTime = bean.getLatestInspectionTime();
        // With no inspection record at all, hints 1 and 3 only ask, while 0, 2, 4, 5 and any other
        // value force the inspection first.
        if (TextUtils.isEmpty(latestInspectionTime)) {
            //未存在安检记录，则提示需要入户安检
            InspectionDialog dialog = new InspectionDialog(this, simpleCallback);
            dialog.setConfirmString("安检");
            dialog.setCancelString("取消");
            dialog.setTitle("安检提示！");
            switch (securityCheckHint) {
                case 1:
                case 3://非强制，仅提示
                    dialog.setContent("该用户未做过入户安检，是否需要进行入户安检？");
                    dialog.show();
                    break;
                case 0:
                case 2:
                case 4:
                case 5:
                default://提示必须先入户安检
                    dialog.setContent("该用户未做过入户安检，请先入户安检！");
                    dialog.setForce(true);
                    dialog.show();
                    break;
            }
            return;
        }
        //以下为历史安检记录校验
        //先判断是否需要执行安检
        int inspectionPeriod, daysOfAdvanceReminder;
        // Residential and non-residential customers read different period and reminder settings.
        if (isJM) {
            inspectionPeriod = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_RESIDENTINSPECTIONPERIOD);
            daysOfAdvanceReminder = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_DAYSOFADVANCEREMINDER);
        } else {
            inspectionPeriod = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTINSPECTIONPERIOD);
            daysOfAdvanceReminder = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_NONRESIDENTDAYSOFADVANCEREMINDER);
        }
        // The latest time is expected as "yyyy-MM-dd'T'HH:mm:ss". A parse error is only printed,
        // so neither a dialog nor delivery follows.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        switch (securityCheckHint) {
            case 1:
            case 2:
            case 5://按安检周期校验
                try {
                    Date securityCheckDate = format.parse(latestInspectionTime);
                    //计算到期时间
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTime(securityCheckDate);
                    endCalendar.add(Calendar.MONTH, inspectionPeriod);
                    //提前天数时间
                    Calendar advanceReminderCalendar = Calendar.getInstance();
                    advanceReminderCalendar.setTime(securityCheckDate);
                    advanceReminderCalendar.add(Calendar.MONTH, inspectionPeriod);
                    advanceReminderCalendar.add(Calendar.DATE, -daysOfAdvanceReminder);
                    //当前时间
                    Calendar nowCalendar = Calendar.getInstance();
                    //判断
                    InspectionDialog dialog = new InspectionDialog(this, simpleCallback);
                    dialog.setConfirmString("安检");
                    dialog.setCancelString("取消");
                    // Example: the last inspection was at moment T, with a period of 12 months and
                    // a reminder of 30 days. In the 30 days before T plus 12 months it is about to
                    // expire, after T plus 12 months it has expired, and earlier it goes straight
                    // to delivery.
                    if (endCalendar.getTimeInMillis() - nowCalendar.getTimeInMillis() >= 0 && advanceReminderCalendar.getTimeInMillis() <= nowCalendar.getTimeInMillis()) {
                        //即将到期提醒
                        String title = "安检提示！";
                        String content;
                        switch (securityCheckHint) {
                            case 1:
                            case 5:
                                content = "该客户安检即将到期，是否进行入户安检？";
                                break;
                            case 2:
                            default:
                                content = "该客户安检即将到期，请先进行入户安检再完成订单配送！";
                                dialog.setForce(true);
                                title = "安检提醒！";
                                break;
                        }
                        dialog.setTitle(title);
                        dialog.setContent(content);
                        dialog.show();
                    } else if (endCalendar.getTimeInMillis() - nowCalendar.getTimeInMillis() < 0) {
                        //已过期
                        String title = "安检提示！";
                        String content;
                        switch (securityCheckHint) {
                            case 1:
                                content = "该客户安检已到期，是否进行入户安检？";
                                break;
                            case 5:
                                content = "该客户安检已到期，请先进行入户安检再完成订单配送！";
                                dialog.setForce(true);
                                title = "安检提醒！";
                                break;
                            case 2:
                            default:
                                content = "该客户安检已到期，请先进行入户安检再完成订单配送！";
                                dialog.setForce(true);
                                title = "安检提醒！";
                                break;
                        }
                        dialog.setTitle(title);
                        dialog.setContent(content);
                        dialog.show();
                    } else {//不在提醒时间内
                        toDeliver();//去交单
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
            case 4:
                try {
                    InspectionDialog dialog = new InspectionDialog(this, simpleCallback);
                    dialog.setConfirmString("安检");
                    dialog.setCancelString("取消");
                    //判断是否是今天
                    Calendar todayCalendar = Calendar.getInstance();
                    int todayYear = todayCalendar.get(Calendar.YEAR);
                    int todayMonth = todayCalendar.get(Calendar.MONTH);
                    int todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
                    //取安检日期
                    Calendar historyCalendar = Calendar.getInstance();
                    historyCalendar.setTime(format.parse(latestInspectionTime));
                    int historyYear = historyCalendar.get(Calendar.YEAR);
                    int historyMonth = historyCalendar.get(Calendar.MONTH);
                    int historyDay = historyCalendar.get(Calendar.DAY_OF_MONTH);
                    // Hints 3 and 4 compare calendar dates only. An inspection recorded today lets
                    // delivery go ahead.
                    if (todayYear != historyYear || todayMonth != historyMonth || todayDay != historyDay) {
                        String title = "安检提示！";
                        String content;
                        switch (securityCheckHint) {
                            case 3:
                                content = "该客户今日无入户安检记录，是否要进行入户安检？";
                                break;
                            case 4:
                            default:
                                content = "该客户今日无安检记录，请先进行安检后再完成订单配送！";
                                dialog.setForce(true);
                                title = "安检提醒！";
                                break;
                        }
                        dialog.setTitle(title);
                        dialog.setContent(content);
                        dialog.show();
                    } else {
                        toDeliver();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0:
            default://不需要进行强制安检
                toDeliver();
                break;
        }
    }

    /**
     * Delivery routing for modes 1, 2 and 5; any other mode does nothing.
     */
    private void toDeliver() {
        int whichActivity = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
        if (whichActivity == 1) {
            this.gotoDelivery1();
        } else if (whichActivity == 2) {
            this.gotoDelivery2();
        } else if (whichActivity == 5) {//新增用户跳转
            Intent intent = new Intent(this, AddCustomerDeliveryActivity.class);
            intent.putExtra("TYPE", 2);
            intent.putExtra("customerName", Employer.getName());
            intent.putExtra("customerId", customerId);
            intent.putExtra("customerNum", Employer.getId());
            startActivity(intent);
        }
    }

    /**
     * Only the setting value 2 allows the card number to be typed by hand.
     */
    public static boolean IsCanManualInput(int flag) {
        return flag == 2;//判断是否可以手动输入燃气卡编号
    }
}
