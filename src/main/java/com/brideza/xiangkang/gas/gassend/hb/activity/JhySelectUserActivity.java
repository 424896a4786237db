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

/**
 * AMap location updates and geocode search results are delivered to this activity through these
 * listener callbacks.
 */
public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {


    public static final String TAG = "JhySelectUserActivity";

    /**
     * This is a non-static inner receiver, so it holds this activity and writes its
     * gasSupplyAgreement field directly. It gets nothing until it is registered.
     */
    class GetSupplyAgreement extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast replaces the agreement. getSerializableExtra returns null when "INFO"
            // is absent, so such a broadcast clears the field. An extra of another type throws
            // ClassCastException at the cast.
            gasSupplyAgreement = (GasSupplyAgreement) intent.getSerializableExtra("INFO");
        }
    }

    int Security_isCheck;
    int Security_nonresident;//非常驻户安检间隔周期
    int Security_resident;//常驻户安检间隔
    int codeCloseLoope;               //判断是否支持闭环密码
    private static final int CREATECUSTOMER = 4000;



    public static final int CHECK_SECURITY = 8898;
    public static final int SCAN_BARCODE = 8899;


    public static final int CHECK_SECURITY2 = 9000;




    private static final int YQXY = 9005;
    private String keystr;


    /**
     * This is not final, so code in this class can reassign it. TAIZHOU is public and non-final,
     * so code outside this class can reassign it too.
     */
    private static String HUANGYAN = "33100301313";

    private static String YUEQING = "330382";


    public static String TAIZHOU = "33100201321";


    public static final int GAS_SUPPLY_AGREEMENT = 9004;

    BaseScan scanner;

    private static final String fileName = "area.json";


    public static final int REQUEST_ID_CARD = 23000;

    private static final int REQUEST_POST_PKID = 40000;

    private static final int CAMERA_ID_CARD_PHOTO = 22000;
    public RelativeLayout ll;

    private String witch;


    private String userlistdata;
    public static final int CODE_CHOOSE_ADDRESS = 6000;
    public static final int CODE_CHOOSE_ADDRESS_UPDATE = 7000;

    private int IsAllowedNotMustEnd;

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
    private String mImagePath;
    private String idCardPhotoPath;
    private ImageView iv_scan;
    private ImageView iv_yqxy;


    private boolean  isCanPhone;


    private LinearLayout ll_security_info;

    private Button btn_scanning;

    private boolean isAddUserButtonShow;

    private boolean canVerifyIdentityNo;

    private ImageButton scan_but;
    private ImageButton scan_user_but;


    public String customerId;
    private boolean isLocationCode;

    /**
     * This is a boxed Boolean, so it starts as null, not false. Unboxing it before it is assigned
     * throws NullPointerException.
     */
    private Boolean isAreaCode;
    private String addressDetail;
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
    private List<CountyBean> countyBeans;

    /**
     * 选择客户列表
     */
    private static final int QUERYCUSTOMER = 5000;
    private static final int CUSTOMER_SIGN_ACTIVITY_TAG = 2000;
    /**
     * This is static, so one employee is shared by every instance of this activity. It outlives
     * the activity until the process ends or it is reassigned.
     */
    private static JhyEmployee Employer;
    private static final int SCAN_CITY_SECURITY_CODE = 30000;
    private static final int CUSTOMER_BELONG_STATION = 21000;
    /**
     * This is a blank final, like TAKEPHOTO_CODE, USERINFOLIST and simpleCallback. Every
     * constructor must assign each of them exactly once, and they cannot change afterwards.
     */
    public final String coustemid;
    private CustomerBiz customerBiz;
    private SalesOrderBiz salesOrderBiz;
    private List<QueryCustomerBean> mQueryCustomers;

    private GeocodeSearch geocoderSearch;
    /**
     * These static strings are shared across instances and classes, so a new instance starts with
     * whatever the last writer left in them.
     */
    public static String searchcode = "";
    private SecurityBiz securityBiz;
    private int securityCheckHint;
    String message;
    int daysofAdvanceReminder; // 巡检提示日数
    int residentInspectionPeriod; // 常驻户巡检周期
    int nonResidentInspectionPeriod; // 非常驻户巡检周期
    public static int number;

    SharedPreferences codetypesp;

    SharedPreferences sp;

    TipSound sound;

    public TextView tv;
    private boolean isJM;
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

    private List<String> residentRequiredFileds;
    private List<String> nonresidentRequiredFileds;
    private CreateCustomerBean createCustomerBean;

    private boolean useDigitalNumber;
    private boolean isNeedSign; //是否需要拍照签名
    private boolean isScanCustomerCardRequired; //是否必须扫用户卡
    Handler handler;
    private TimeUtil tu;
    private boolean isNingBo;
    private String companyId;

    private boolean is_bind_qrcode;
    private boolean isCanManualInput;
    private boolean isNewInspectionTemplate;
    private boolean isNewInspectionWithBottleTemplate;
    private boolean isMustGQXY;
    private boolean isXingJiang;
    private boolean isShuZhou;
    private boolean isNanjing;
    private boolean is_city_security_code;
    private String str_province;
    private String str_city;
    private String str_country;
    private String str_street;
    private String str_address;
    private String companyId2;
    private LinearLayout social_code_layout;

    private boolean isCanAddress;

    private static String barcode = "";
    public static String code = "";



    private String street_code;
    private String province_code;
    private String city_code;
    private String county_code;
    private boolean isSelectOld;


    private int selectCodeTypeNowIndex;
    private boolean isShowTheBelongStation;
    private boolean isCanSearchByCustomerCard;

    private int takePhotoFlag;
    private View line_belongStation;
    public static String str_work = "";

    UpdateUI updateUI;
    private List<String> xifenList;
    private List<Integer> xifenCodeList;
    private TextView customercard_update;
    private TextView  tv_selectuser_jhy_confirm;
    public static final int GETXIFENLEIXING = 6000;
    private TextView tv_type_xifen;
    private LinearLayout layout_type_xifen;



    private String areaid;
    protected String mycoustemId;
    private boolean isCanType;
    private String companyCode;
    private int hasMortgage;
    private String overstockSetting;
    private int i_scanflag;
    private final int TAKEPHOTO_CODE;
    private final int USERINFOLIST;
    private int i_searchOrAddFlag;


    public final static int SCAN_DOORPLATE = 1008;

    private List<String> uploadZhiZhaoPictures;
    private PhotoAdapter3 photoZhiZhaoAdapter;
    private int time_flag;
    private LinearLayout scanuser_liner;
    String mtype;
    private boolean isClick;

    private String HB_URL;
    private boolean isNeedForceSecurity;

    private int selectCodeTypeIndex;

    private UploadImage uploadImage;
    private UploadImage uploadZhiZhaoImage;

    private static FileService service;

    private EditText edit_check_days;
    private EditText edit_last_check_time;
    private int which;
    private int i;

    private boolean isCanUpdateIDCARD;

    private ScrollGridView gv_photo;
    private LinearLayout layout_verification_code;
    private CountdownButton btn_verification_code;
    private EditText et_verification_code;

    private String verificationCode;
    private EditText et_type_xifen;
    private boolean isCanUpdateCustomerCard;

    private boolean hasPkId;

    private String signCustomerId;
    private String realBarcode;
    private String inspectorId;
    private String myId;


    private IDCard idCard;
    private byte[] iddata;
    private boolean isAliyunIdCard;
    private boolean isNeedGasContractSign;

    private String card_num;
    public String scode;
    String picturePath;

    /**
     * The static location client and data outlive the activity. Anything they reference stays
     * reachable until they are reassigned.
     */
    public static BaiduLocation mLocClient;
    public static LocationData localDate;
    public static String yueqingcode = "";

    /**
     * The client and its options stay null until they are created, so any location call made
     * before that must handle null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    public static final int REQUEST_UPDATECUSTOMERCARD =1000;
    /**
     * This is a result code sent back, not a request code. Being positive, it differs from
     * RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int RESULT_UPDATECUSTOMERCARD = 1001;


    /**
     * The action is the full class name plus ".setgassupplyagreement". A broadcast only matches a
     * filter registered with this exact string.
     */
    public static final String SETGASSUPPLYAGREEMENT = "com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity" + ".setgassupplyagreement";

    public static final int REQUEST_CODE_RECOG = 113;

    /**
     * The result codes 103 and 104 are above Activity.RESULT_FIRST_USER (1), so they cannot be
     * mistaken for RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int RESULT_RECOG_SUCCESS = 103;

    public static final int RESULT_RECOG_FAILED = 104;
    private String addressConditionCode;
    public ProgressBar pb;

    ScanCallBackListener c;
    private Handler mOcrHandler;
    UploadImage.CallBack uploadCallBack;
    UploadImage.CallBack uploadZhiZhaoCallBack;
    PhotoAdapter3.CallBack photoZhiZhaoCallBack;
    private final SimpleCallback simpleCallback;
}
