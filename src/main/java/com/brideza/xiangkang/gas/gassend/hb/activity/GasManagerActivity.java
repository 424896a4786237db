/*
 * Handles operator login: it validates a station code, looks up the business API address for that
 * code, logs the operator in, then downloads the company's feature configuration and stores every
 * switch in preferences before opening MenuActivity. The calls run as a chain of asynchronous
 * callbacks: getURL, then doLogin, then CylinderCount and getConfig side by side, and, when the
 * configuration enables the call center, getHJZXUserAndPwd, which runs a second login before
 * opening the menu. The static HB_URL and HJZX_URL, plus the role and posts fields, carry state
 * between these steps. SaveLogInfo must store the company id, operator guid and token before
 * getConfig and the call-center step read them back. A station code can also come from a
 * serial-port scanner, the camera capture screen or the F5 key, and saved credentials start an
 * automatic login from onCreate.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.NoticeDAO;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.hb.bean.APPURLBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CloseLoopBeanV2;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderCountBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GetBackData;
import com.brideza.xiangkang.gas.gassend.hb.bean.HJZXLoginBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.Token;
import com.brideza.xiangkang.gas.gassend.hb.bean.URLConfigBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.Worker;
import com.brideza.xiangkang.gas.gassend.hb.db.DBHelper;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.CheckLoginInfoUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.NetUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.PermissionCheckUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.PermissionsManageUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver2;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.model.HBLoginInfo;
import com.brideza.xiangkang.gas.gassend.model.LoginInfo;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.model.ResultData;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.service.GuardService;
import com.brideza.xiangkang.gas.gassend.service.JobWakeUpService;
import com.brideza.xiangkang.gas.gassend.service.LoadDataService;
import com.brideza.xiangkang.gas.gassend.ui.activity.ChooseServerActivity;
import com.brideza.xiangkang.gas.gassend.util.APKUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;
import com.brideza.xiangkang.gas.gassend.util.NaviDebug;
import com.brideza.xiangkang.gas.gassend.util.NetWorkUtil;
import com.brideza.xiangkang.gas.gassend.util.PreferencesUtils;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.StationCodeUtils;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.xutils.x;

import retrofit2.HttpException;

public class GasManagerActivity extends BaseScanCJQActivity {

    /**
     * Public and static, so it outlives any one instance of this screen. onResume copies it into
     * the station-code field whenever it is non-empty, which overwrites the value onCreate
     * restored from preferences.
     */
    public static String scan_company = "";
    public static String work_Num = "";
    private EditText edit_CompanyCode, edit_WorkCode, edit_Pwd;
    public final String compayCode = "compayCode";
    public final String WorkCode = "WorkCode";
    private Button chooseserver;
    private TextView showserver;
    private TextView gaslog_title;
    private TextView tv_version_name;

    private String Name;
    public static Worker workLogin;
    /**
     * Base addresses for the business API and the call-center API. They are static, so they keep
     * their values across instances of this screen within the process. doLogin and
     * getHJZXUserAndPwd read the saved copies from preferences when these are null or empty.
     */
    private static String HB_URL, HJZX_URL;

    SharedPreferences sp;
    private CheckBox cb_show;
    private Button bt_login;
    public static GetBackData back;

    private Token myToken;
    /**
     * Post codes and the single position code from the business login response. getConfig matches
     * them against the configuration's role table, using posts when the list is non-empty and role
     * otherwise, so both must be set by doLogin before getConfig runs.
     */
    private List<Integer> posts;
    private int role;

    /**
     * Receives decoded text from the serial-port scanner. The text is trimmed before
     * afterScanAction handles it, so surrounding whitespace never reaches the station-code field.
     */
    ScanCallBackListener scanCallBackListener = new ScanCallBackListener() {
        @Override
        public void RevDataOn(String Scode) {
            afterScanAction(Scode.trim());
        }

    };

    BaseScan scanner = null;
    /**
     * Device model string. The scan button uses the serial-port scanner only when this equals the
     * single model string checked in its listener; every other device gets the camera capture
     * screen.
     */
    String mtype = Build.MODEL;

    public String scode;
    TipSound sound;//声音

    private boolean isAreaCode = false;
    /**
     * Set to 1 when the remember box is ticked at login time and to 0 otherwise. SaveLogInfo
     * stores it, and on the next start onCreate restores the password and calls autoLogin only
     * when the stored value is 1.
     */
    int ischecked = 0;
    private boolean isPermissionMissing = false;
    /**
     * Taken from the application object when the screen is built. The call-center login writes the
     * returned account into it, and first compares the user name already stored there to decide
     * whether the local order and notice tables must be cleared.
     */
    private AppPreferences mPref = ApplicationGas.appPreferences;

    /**
     * Runtime permissions requested in one batch on API 23 and later: both storage permissions,
     * both location levels, phone calls, phone state and the camera.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.CALL_PHONE
            , Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.CAMERA
    };

    /**
     * Requests the whole permission batch and creates every database table once the callback
     * reports a grant. On a denial, a consistency number of 3 from the utility shows a dialog
     * about the missing permissions; any other number asks again by calling this method
     * recursively. Ending that retry loop therefore depends on the utility eventually reporting 3.
     */
    private void requestPermissions() {
        PermissionsManageUtils.getInstance().setAllPermissions(this, permissions, new PermissionsManageUtils.OnGetRxpermissionsResult() {
            @Override
            public void getResult(Permission permission, boolean isgranted, int consistencynumber) {
                if (isgranted) {
                    //申请到权限后，建立所有数据表
                    DBHelper.getInstance().create();
                } else {
                    if (consistencynumber == 3) {
                        PermissionCheckUtil.showMissingPermissionDialog(GasManagerActivity.this, getString(R.string.notify_permissions));
                    } else {
                        requestPermissions();
                    }
                }
            }
        });
    }

    /**
     * Builds the screen in a fixed order: it reads config.xml, asks for permissions, prepares the
     * scan sound and the serial scanner, binds views and listeners, and then restores saved
     * credentials. Restoring must come after the views are bound, because autoLogin, which starts
     * at the end when the remember flag is 1, gets its codes back out of the edit fields through
     * getURL and doLogin.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gas_manager);
        CheckLoginInfoUtils.readFile(this, "config.xml");//读取配置文件
        // Permission prompts exist only from API 23. On older versions this screen never calls
        // requestPermissions, so the table creation in its grant callback does not run from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }
        sound = new TipSound(this, R.raw.scan);// 初始化声音

        // The serial port and baud rate come from the device profile held by the application
        // object.
        String serialport = ApplicationGas.devInfo.getScannerSerialport();// 扫码串口
        int boudrate = ApplicationGas.devInfo.getScannerBaudrate();// 扫码波特率
        scanner = new BaseScan(serialport, boudrate);
        //设置扫描回调
        scanner.setBack(scanCallBackListener);
        // The scanner is powered but left idle. A read starts only when scanner.scan() is called,
        // from the scan button on the supported model or from the F5 key, and afterScanAction
        // stops the scanner again after each read.
        scanner.openPower();
        scanner.closeScan();
        Intent intent = getIntent();
        Name = intent.getStringExtra("name");
        edit_CompanyCode = (EditText) findViewById(R.id.edit_companycode);
        edit_WorkCode = (EditText) findViewById(R.id.edit_workcode);
        edit_Pwd = (EditText) findViewById(R.id.edit_pwd);
        bt_login = (Button) findViewById(R.id.bt_login);
        chooseserver = (Button) findViewById(R.id.chooseserver);
        showserver = (TextView) findViewById(R.id.showserver);
        gaslog_title = (TextView) findViewById(R.id.gaslog_title);
        tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        myToken = new Token();
        cb_show = (CheckBox) findViewById(R.id.cb_show);

        //显示APP版本
        if (HttpClosedLoopUtil.isApkInDebug(this)) {
            // Debug builds get a " - debug" suffix. For a version name of 2.1, the label reads "V
            // 2.1 - debug" in a debug build and "V 2.1" otherwise.
            tv_version_name.setText("V " + APKUtil.getAppVersionName(this) + " - debug");
        } else {
            tv_version_name.setText("V " + APKUtil.getAppVersionName(this));
        }

        bt_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The station code must be non-empty and at least four characters long, because
                // getURL cuts a four-character prefix with substring, which would throw on shorter
                // input. getURL repeats these checks because autoLogin calls it without going
                // through this button.
                String code = edit_CompanyCode.getText().toString().trim();
                if (code.equals("")) {
                    ToastUtil.showErr("请输入气站代码");
                    return;
                }
                if (code.length() < 4) {
                    ToastUtil.showErr("请输入正确气站代码");
                    return;
                }
                //首先判断APP版本是否安装异常的
                if (getResources().getString(R.string.app_name).equals("瓶安到家") && !StationCodeUtils.isAllowNJ(code)) {
                    // When the app name resource equals one fixed name, only station codes
                    // accepted by StationCodeUtils.isAllowNJ may log in. Any other code shows the
                    // version-error toast and stops before a network request is made. autoLogin
                    // applies the same rule to the saved code.
                    Toast.makeText(GasManagerActivity.this, GasManagerActivity.this.getResources().getString(R.string.appVersionError), Toast.LENGTH_SHORT).show();
                    return;
                }
                getURL();
            }
        });
        chooseserver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the server chooser with the extra "key" set to "login". It is started
                // without a request code, so onActivityResult receives nothing back from it.
                Intent intent = new Intent(GasManagerActivity.this, ChooseServerActivity.class);
                intent.putExtra("key", "login");
                startActivity(intent);
            }
        });
        findViewById(R.id.bt_scan_company).setOnClickListener(new OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {
                // On the one model with a built-in serial scanner, a hardware read starts and its
                // result arrives through scanCallBackListener. Every other device opens the camera
                // capture screen with request code 288, which onActivityResult handles.
                if (mtype.equals("ww808_emmc")) {
                    scanner.scan();
                } else {
                    startActivityForResult(new Intent(GasManagerActivity.this, CaptureActivity.class), 288);
                }

            }
        });


        // A separate private preferences file. In this class only SaveLogInfo writes to it, where
        // it sets the image flag to false.
        sp = this.getSharedPreferences("loginInfo", MODE_PRIVATE);

        //获取记住密码
        String compayCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE);
        String WorkCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
        String Pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
        int isChecked = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_ISCHECKED);

        // The station code and worker code are always restored. The password is restored only when
        // the stored remember flag is 1, and the same condition ticks the box and starts
        // autoLogin.
        edit_CompanyCode.setText(compayCode);
        edit_WorkCode.setText(WorkCode);
        if (isChecked == 1) {
            edit_Pwd.setText(Pwd);
            cb_show.setChecked(true);
            //自动登录
            autoLogin();
        }
    }

    /**
     * 获取配置url
     */
    private void getURL() {
        // First step of every login, reached from the login button and from autoLogin. After
        // validating the station code it shows the loading dialog, asks the configuration service
        // at HttpClosedLoopUtil.str_URL for the company's business API address, stores that
        // address in HB_URL and in preferences, and continues with doLogin. Each failure path
        // hides the dialog itself, because nothing later in the chain would.
        String wg_companyCode = edit_CompanyCode.getText().toString().trim();
        if (wg_companyCode.equals("")) {
            ToastUtil.showErr("请输入气站代码");
            return;
        }
        if (wg_companyCode.length() < 4) {
            ToastUtil.showErr("请输入正确气站代码");
            return;
        }
        // From here on, every exit of the login chain must call loadingHide, or the dialog stays
        // on screen.
        DialogUtil.getInstance().loadingShow(this, "请稍后...");

        String companyCode;

        // The company key is always four characters. A ten-character code drops its first
        // character, so "X123456789" gives "1234". Any other length of four or more keeps the
        // first four, so "123456" also gives "1234".
        if (wg_companyCode.length() == 10) {
            companyCode = wg_companyCode.substring(1, 5);
        } else {
            companyCode = wg_companyCode.substring(0, 4);
        }
        NaviDebug.getInstance().saveLog("/Config/App/webApiUrl/");
        RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).appGetURL(companyCode)
                .compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver2<APPURLBean>() {
                    @Override
                    public void onSuccess(APPURLBean appurlBean) {
                        // A missing body or an empty value counts as a failure. The user sees an
                        // error, the dialog is hidden and doLogin is not called, because it would
                        // have no server to send to.
                        if (appurlBean != null && !TextUtils.isEmpty(appurlBean.getValue())) {
                            HB_URL = appurlBean.getValue();
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_URL, appurlBean.getValue());
                            doLogin();
                        } else {
                            ToastUtil.showErr("登录出现错误：获取不到HB_URL");
                            DialogUtil.getInstance().loadingHide();
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // Turning the error into text is wrapped in a try, so an exception at that
                        // point still produces a hint to check the station code.
                        try {
                            ToastUtil.showErr(e.toString());
                        } catch (Exception ex) {
                            ToastUtil.showErr("请检查气站代码输入是否正确");
                        }
                        DialogUtil.getInstance().loadingHide();
                    }
                });
    }


    /**
     * 获取APP配置
     */
    private void getConfig() {
        // Runs after a successful business login and turns the company's feature configuration
        // into stored preference values. It reads the company id that SaveLogInfo saved earlier in
        // doLogin's success callback, so it must not run before that save. The request goes to the
        // fixed configuration address, not to HB_URL. On success it stores the API address, resets
        // and then grants feature switches, and writes the mortgage, customer, inspection,
        // closed-loop, delivery and storage settings. It then either starts the call-center login
        // or opens MenuActivity and finishes this screen.
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        if (NetWorkUtil.isNetworkConnected(this)) {
            RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL)
                    .urlConfig(companyId, true, true, true, true,
                            true, true, true, true, true, true)
                    .compose(RetrofitHelper.applySchedulers())
                    .subscribe(new BaseObserver<URLConfigBean>() {

                        @Override
                        public void onSuccess(URLConfigBean urlConfigBean) {
                            if (urlConfigBean != null) {
                                if (urlConfigBean.getWebApiUrl() != null) {
                                    // Replaces the address getURL stored, both in memory and in
                                    // preferences.
                                    HB_URL = urlConfigBean.getWebApiUrl();
                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_URL, urlConfigBean.getWebApiUrl());
                                    // All grantable switches are reset to false first, because the
                                    // role path below only ever writes true. Without the reset, a
                                    // feature granted in an earlier session would stay enabled.
                                    // cleared records whether the role path applied anything;
                                    // while it stays true, the company-wide switches further down
                                    // are written instead.
                                    clearConfig();
                                    boolean cleared = true;
                                    //新马甲的Roles配置
                                    if (urlConfigBean.getFeatureSwitch().getRoles() != null && urlConfigBean.getFeatureSwitch().getRoles().size() != 0) {
                                        // Roles are matched by position. Each post code from the
                                        // login is compared with every role, and the features of
                                        // all matching roles are merged into one set, so a feature
                                        // named by two roles is applied once. With posts [1, 6]
                                        // and roles for positions 1 and 3, only the position-1
                                        // features are collected. When posts is null or empty, the
                                        // single role code is matched instead.
                                        HashSet<String> reductionFeatureSet = new HashSet<String>();
                                        if (posts != null && posts.size() != 0) {
                                            for (Integer post : posts) {
                                                for (URLConfigBean.FeatureSwitchBean.RolesBean role1 : urlConfigBean.getFeatureSwitch().getRoles()) {
                                                    if (role1.getPosition() == post) {
                                                        reductionFeatureSet.addAll(role1.getFeatures());
                                                    }
                                                }
                                            }
                                        } else {
                                            for (URLConfigBean.FeatureSwitchBean.RolesBean role1 : urlConfigBean.getFeatureSwitch().getRoles()) {
                                                if (role1.getPosition() == role) {
                                                    reductionFeatureSet.addAll(role1.getFeatures());
                                                }
                                            }
                                        }
                                        // Each known feature name sets one stored switch to true.
                                        // Names not listed are ignored, and enableOpStoreOperator
                                        // is skipped explicitly. enableCallCenter also needs a
                                        // call-center address: without one the user is warned and
                                        // the call-center flag is turned back off. With one,
                                        // HttpHelper.url_domain, the saved base URL and HJZX_URL
                                        // all take that address.
                                        for (String roleFeature : reductionFeatureSet) {
                                            if (roleFeature.equals("enableDelivery")) {
                                                SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_DELIVERY, true);
                                            } else if (roleFeature.equals("enableCustomerCreation")) {
                                                SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_CUSTOMER_CREATION, true);
                                            } else if (roleFeature.equals("enableCylinderMortgage")) {
                                                SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_CYLINDER_MORTGAGE, true);
                                            } else if (roleFeature.equals("enableDeliveryQuery")) {
                                                SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_DELIVER_QUERY, true);
                                            } else if (roleFeature.equals("enableHouseholdInspection")) {
                                                SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_HOUSEHOLD_INSPECTION, true);
                                            } else if (roleFeature.equals("enableOperatorDetail")) {
                                                SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_OPERATOR_DETAIL, true);
                                            } else if (roleFeature.equals("enableOperatorDelivery")) {
                                                SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_OPERATOR_DELIVERY, true);
                                            } else if (roleFeature.equals("enableCylinderCreation")) {
                                                SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_CYLINDER_CREATION, true);
                                            } else if (roleFeature.equals("enableCallCenter")) {
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_NEED_HJZX, true);
                                                if (urlConfigBean.getCallCenterWebApiUrl() != null) {
                                                    HttpHelper.url_domain = urlConfigBean.getCallCenterWebApiUrl();
                                                    SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_BASE_URL, urlConfigBean.getCallCenterWebApiUrl());
                                                    HJZX_URL = urlConfigBean.getCallCenterWebApiUrl();
                                                } else {
                                                    ToastUtil.showErr("登录出现错误：获取不到HJZX_URL");
                                                    SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_NEED_HJZX, false);
                                                }
                                            } else if (!roleFeature.equals("enableOpStoreOperator")) {
                                                if (roleFeature.equals("enableResidualReturn")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_RESIDUAL_RETURN, true);
                                                } else if (roleFeature.equals("enableAllotOrder")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_ALLOT_ORDER, true);
                                                } else if (roleFeature.equals("enableSaleOrder")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_SALE_ORDER, true);
                                                } else if (roleFeature.equals("enableInspectionOrder")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_INSPECTION_ORDER, true);
                                                } else if (roleFeature.equals("enableRentalOrder")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_RENTAL, true);
                                                } else if (roleFeature.equals("customerQrCodeBinding")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_BIND_QRCODE, true);
                                                } else if (roleFeature.equals("enableSupplyStationSalesVehicle")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_SUPPLYSTATIONSALESVEHICLE, true);
                                                } else if (roleFeature.equals("enableSupplyStationTransVehicle")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_SUPPLYSTATIONTRANSVEHICLE, true);
                                                } else if (roleFeature.equals("enableFillingStationTransVehicle")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_FILLINGSTATIONTRANSVHICLE, true);
                                                } else if (roleFeature.equals("enableCombinedVersionOpStoreOperator")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_OPSTOREOPERATOR, true);
                                                } else if (roleFeature.equals("enableDeliveryDispatch")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_DISPATCH_ORDER, true);
                                                } else if (roleFeature.equals("enableNFCQRCodeBinding")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_NFC_BIND, true);
                                                } else if (roleFeature.equals("enableFillingStationSalesVehicle")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_FILLINGSTATIONSALES, true);
                                                } else if (roleFeature.equals("enableOperatorStockQuery")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_STOCK_QUERY, true);
                                                } else if (roleFeature.equals("enableStoreReceiveSendStatistics")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_STORE_STATISTICS, true);
                                                } else if (roleFeature.equals("enableOrderAssign")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_ORDER_ASSIGN, true);
                                                } else if (roleFeature.equals("enableOperatorSalesVehicle")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_DIRECT_SELLING_CAR, true);
                                                } else if (roleFeature.equals("enableCitySafety")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_CITY_SAFETY, true);
                                                } else if (roleFeature.equals("enableScanReciveBottle")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_SCAN_RECIVE_BOTTLE, true);
                                                } else if (roleFeature.equals("enableSafeCheckReplace")) {
                                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_SAFE_CHECK_REPLACE, true);
                                                }
                                            }
                                            // This runs on every pass of the loop, even for an
                                            // unrecognised name, so cleared becomes false exactly
                                            // when the merged set is non-empty. If roles exist but
                                            // none match the operator's posts or position, the set
                                            // is empty, cleared stays true and the company-wide
                                            // switches below decide.
                                            cleared = false;//走新马甲配置
                                        }
                                    }
                                    //新的马甲配置
                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_KEHUPEISONG_TYPE, urlConfigBean.getFeatureSwitch().getOperatorDeliveryVersion());
                                    // Both version values are stored on every path, whether or not
                                    // any role-based features were applied.
                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_KEHUZITI_TYPE, urlConfigBean.getFeatureSwitch().getDeliveryVersion());
                                    if (cleared) {
                                        // Used when no role-based features were collected. Every
                                        // switch is copied straight from the company-wide feature
                                        // block, so a false value keeps the reset state and a true
                                        // value enables the feature.
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_ORDER_ASSIGN, urlConfigBean.getFeatureSwitch().isEnableOrderAssign());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_DELIVERY, urlConfigBean.getFeatureSwitch().isEnableDelivery());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_NFC_BIND, urlConfigBean.getFeatureSwitch().isEnableNFCQRCodeBinding());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_DISPATCH_ORDER, urlConfigBean.getFeatureSwitch().isEnableDeliveryDispatch());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_CUSTOMER_CREATION, urlConfigBean.getFeatureSwitch().isEnableCustomerCreation());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_CYLINDER_MORTGAGE, urlConfigBean.getFeatureSwitch().isEnableCylinderMortgage());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_DELIVER_QUERY, urlConfigBean.getFeatureSwitch().isEnableDeliveryQuery());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_HOUSEHOLD_INSPECTION, urlConfigBean.getFeatureSwitch().isEnableHouseholdInspection());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_OPERATOR_DETAIL, urlConfigBean.getFeatureSwitch().isEnableOperatorDetail());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_OPERATOR_DELIVERY, urlConfigBean.getFeatureSwitch().isEnableOperatorDelivery());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_CYLINDER_CREATION, urlConfigBean.getFeatureSwitch().isEnableCylinderCreation());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_RESIDUAL_RETURN, urlConfigBean.getFeatureSwitch().isEnableResidualReturn());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_RENTAL, urlConfigBean.getFeatureSwitch().isEnableRentalOrder());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_BIND_QRCODE, urlConfigBean.getFeatureSwitch().isCustomerQrCodeBinding());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_OPSTOREOPERATOR, urlConfigBean.getFeatureSwitch().isEnableCombinedVersionOpStoreOperator());

                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_SUPPLYSTATIONSALESVEHICLE, urlConfigBean.getFeatureSwitch().isEnableSupplyStationSalesVehicle());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_SUPPLYSTATIONTRANSVEHICLE, urlConfigBean.getFeatureSwitch().isEnableSupplyStationTransVehicle());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_FILLINGSTATIONTRANSVHICLE, urlConfigBean.getFeatureSwitch().isEnableFillingStationTransVehicle());

                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_ALLOT_ORDER, urlConfigBean.getFeatureSwitch().isEnableAllotOrder());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_SALE_ORDER, urlConfigBean.getFeatureSwitch().isEnableSaleOrder());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_INSPECTION_ORDER, urlConfigBean.getFeatureSwitch().isEnableInspectionOrder());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_FILLINGSTATIONSALES, urlConfigBean.getFeatureSwitch().isEnableFillingStationSalesVehicle());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_STOCK_QUERY, urlConfigBean.getFeatureSwitch().isEnableOperatorStockQuery());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_STORE_STATISTICS, urlConfigBean.getFeatureSwitch().isEnableStoreReceiveSendStatistics());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_DIRECT_SELLING_CAR, urlConfigBean.getFeatureSwitch().isEnableOperatorSalesVehicle());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CITY_SAFETY, urlConfigBean.getFeatureSwitch().isEnableCitySafety());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_SCAN_RECIVE_BOTTLE, urlConfigBean.getFeatureSwitch().isEnableScanReciveBottle());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_SAFE_CHECK_REPLACE, urlConfigBean.getFeatureSwitch().isEnableSafeCheckReplace());
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_NEED_HJZX, urlConfigBean.getFeatureSwitch().isEnableCallCenter());
                                        // Same rule as the role path: the call-center flag stays
                                        // true only when an address comes with it, and that
                                        // address goes to HttpHelper.url_domain, the saved base
                                        // URL and HJZX_URL.
                                        if (urlConfigBean.getFeatureSwitch().isEnableCallCenter()) {
                                            if (urlConfigBean.getCallCenterWebApiUrl() != null) {
                                                HttpHelper.url_domain = urlConfigBean.getCallCenterWebApiUrl();
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_BASE_URL, urlConfigBean.getCallCenterWebApiUrl());
                                                HJZX_URL = urlConfigBean.getCallCenterWebApiUrl();
                                            } else {
                                                ToastUtil.showErr("登录出现错误：获取不到HJZX_URL");
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_NEED_HJZX, false);
                                            }
                                        }
                                    }
                                    //钢瓶抵押配置
                                    if (urlConfigBean.getMortgageBottle() != null) {
                                        // Written only when the mortgage block is present. When it
                                        // is absent, the values from an earlier login stay in
                                        // preferences.
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_MORTGAGE_BOTTLE_VERSION_NUMBER, urlConfigBean.getMortgageBottle().getVersionNumber());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.RESIDENT_AMOUNT, urlConfigBean.getMortgageBottle().getResidentAmount());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.NON_RESIDENT_AMOUNT, urlConfigBean.getMortgageBottle().getNonResidentAmount());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.PROMPT_OF_BOTTLES_INEXCESS, urlConfigBean.getMortgageBottle().getPromptOfBottlesInExcess());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HAS_RECEIPT_NUMS, urlConfigBean.getMortgageBottle().isHasReceiptNums());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.PLEDGE_TYPE_HAS_RENTAND_PLEDGE, urlConfigBean.getMortgageBottle().isPledgeTypeHasRentandPledge());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.BARCODE_REQUIRED, urlConfigBean.getMortgageBottle().isBarcodeRequired());
                                    }
                                    //户内巡检配置
                                    if (urlConfigBean.getHouseholdInspection() != null) {
                                        // Same presence rule as the mortgage block: without an
                                        // inspection block, these two flags keep their earlier
                                        // values.
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_FORCE_SECURITY, urlConfigBean.getHouseholdInspection().isEnableCompulsorySecurity());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.NEED_DISPLAY_INSPECTION_ITEMS, urlConfigBean.getHouseholdInspection().isNeedToDisplayAllTheInspectionItems());
                                    }
                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_FILE_SERVICE_URL, urlConfigBean.getFileServiceUrl());
                                    // The customer flags follow one rule: when the customer block
                                    // is missing, false is stored. There are two exceptions: the
                                    // manual-input mode defaults to 3 and search by customer
                                    // number defaults to true. The form "exists && flag ? flag :
                                    // false" stores the same value as "exists && flag".
                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_IDENTITY_NO_REQUIRED, urlConfigBean.getCustomer() != null && urlConfigBean.getCustomer().isIdentityNoRequired() ? urlConfigBean.getCustomer().isIdentityNoRequired() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_SCANCUSTOMERCARDREQUIRED, urlConfigBean.getCustomer() != null && urlConfigBean.getCustomer().isUseCustomerCard() ? urlConfigBean.getCustomer().isUseCustomerCard() : false);

                                    int cannInput = urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().getCustomerCardInputTypeApp() : 3;
                                    SPForHBUtil.getInstance().save(SPForHBUtil.HB_CANMANUALINPUT, cannInput);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANUPDATECUSTOMERTYPE,
                                            urlConfigBean.getCustomer() != null && urlConfigBean.getCustomer().isCanUpdateCustomerType() ? urlConfigBean.getCustomer().isCanUpdateCustomerType() : false);

                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANUPDATECUSTOMERPHONE,
                                            urlConfigBean.getCustomer() != null && urlConfigBean.getCustomer().isCanUpdateCustomerPhone() ? urlConfigBean.getCustomer().isCanUpdateCustomerPhone() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANUPDATACUSTOMERCARD,
                                            urlConfigBean.getCustomer() != null && urlConfigBean.getCustomer().isCanUpdateCustomerCard() ? urlConfigBean.getCustomer().isCanUpdateCustomerCard() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANUPDATECUSTOMERGASPOINT,
                                            urlConfigBean.getCustomer() != null && urlConfigBean.getCustomer().isCanUpdateCustomerGasPoint() ? urlConfigBean.getCustomer().isCanUpdateCustomerGasPoint() : false);

                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANSEARCHBYCUSTOMERCARD,
                                            urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().isCanSearchCustomerByNumber() : true);//默认true

                                    SPForHBUtil.getInstance().save(SPForHBUtil.WHETHERTOFORCETOUPLOADTHEGASCONTRACT,
                                            urlConfigBean.getCustomer() != null && urlConfigBean.getCustomer().isWhethertoForceToUploadTheGasContract() ? urlConfigBean.getCustomer().isWhethertoForceToUploadTheGasContract() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANCUSTOMERNAME, urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().isCanUpdateCustomerName() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANCONTACT, urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().isCanUpdateContact() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANADDRESSLX, urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().isCanUpdateAddress() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANLICENSENUMBER, urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().isCanUpdateLicenseNumber() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANMANAGER, urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().isCanUpdateManager() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANXFLX, urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().isCanUpdateSubCategory() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANBUSINESSLICENSEPHOTO, urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().isCanUpdateBusinessLicensePhotoUrl() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.USE_DIGITAL_NUMBER, urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().isUseDigitalNumber() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.CAN_VERIFY_IDENTITY_NO, urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().isCanVerifyIdentityNo() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.IS_SHOW_THE_BELONG_STATION, urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().isShowTheBelongStation() : false);
                                    SPForHBUtil.getInstance().save(SPForHBUtil.IS_ALIYUN_ID_CARD, urlConfigBean.getCustomer() != null ? urlConfigBean.getCustomer().isEnableIdentifyIDCardByAlicloud() : false);
                                    if (urlConfigBean.getCustomer() != null) {
                                        // The required-field lists are stored as Gson JSON text,
                                        // or as an empty string when there is no customer block,
                                        // so readers must handle both forms.
                                        SPForHBUtil.getInstance().save(SPForHBUtil.RESIDENTREQUIREDFILEDS, new Gson().toJson(urlConfigBean.getCustomer().getResidentRequiredFileds()));
                                        SPForHBUtil.getInstance().save(SPForHBUtil.NONRESIDENTREQUIREDFILEDS, new Gson().toJson(urlConfigBean.getCustomer().getNonResidentRequiredFields()));
                                    } else {
                                        SPForHBUtil.getInstance().save(SPForHBUtil.RESIDENTREQUIREDFILEDS, "");
                                        SPForHBUtil.getInstance().save(SPForHBUtil.NONRESIDENTREQUIREDFILEDS, "");
                                    }
                                    SPForHBUtil.getInstance().save(SPForHBUtil.ISCANUPDATEIDENTITYNO, urlConfigBean.getCustomer() != null && urlConfigBean.getCustomer().isCanUpdateIdentityNo() ? urlConfigBean.getCustomer().isCanUpdateIdentityNo() : false);
                                    if (urlConfigBean.getHouseholdInspection() != null && urlConfigBean.getHouseholdInspection().getInspectionResult() != null) {
                                        // Stored as a bean through PreferencesUtils, and only when
                                        // present, so a missing result leaves the bean from an
                                        // earlier login in place.
                                        PreferencesUtils.putBean(GasManagerActivity.this, SPForHBUtil.HB_INS_RESULT, urlConfigBean.getHouseholdInspection().getInspectionResult());
                                    }
                                    if (urlConfigBean.getHouseholdInspection() != null) {
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_DELIVERY_WHEN_UNQUALIFIED, urlConfigBean.getHouseholdInspection().isAllowToDeliveryWhenUnqualified());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_TAKE_PHOTO_FROM_PHONE, urlConfigBean.getHouseholdInspection().isAllowToTakePhotosFromPhone());
                                    }
                                    //闭环配置
                                    if (urlConfigBean.getClosedLoopV2() != null) {
                                        // A closed-loop V2 block turns the check on and stores its
                                        // process list as JSON, or an empty string when the list
                                        // is null. Without the block, the check flag, the
                                        // area-code flag and the stored list are all cleared.
                                        SPForHBUtil.getInstance().save(SPForHBUtil.ISCHECKCLOSELOOP, true);
                                        if (urlConfigBean.getClosedLoopV2().getProcs() != null) {
                                            SPForHBUtil.getInstance().save(SPForHBUtil.CLOSELOOP, new Gson().toJson(urlConfigBean.getClosedLoopV2().getProcs()));
                                        } else {
                                            SPForHBUtil.getInstance().save(SPForHBUtil.CLOSELOOP, "");
                                        }
                                    } else {
                                        SPForHBUtil.getInstance().save(SPForHBUtil.ISCHECKCLOSELOOP, false);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ISAREACODE, false);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.CLOSELOOP, "");
                                    }
                                    //新的配置
                                    if (urlConfigBean.getClosedLoopV3() != null && urlConfigBean.getClosedLoopV3().getProcs() != null) {
                                        // The V3 process list is stored separately and is always
                                        // written, either as JSON or as an empty string.
                                        SPForHBUtil.getInstance().save(SPForHBUtil.CLOSELOOPV3, new Gson().toJson(urlConfigBean.getClosedLoopV3().getProcs()));
                                    } else {
                                        SPForHBUtil.getInstance().save(SPForHBUtil.CLOSELOOPV3, "");
                                    }
                                    if (urlConfigBean.getHouseholdInspection() != null) {

                                        Log.v("tag", "-fsdfsaffsfsdfda" + urlConfigBean.getHouseholdInspection().getCheckMode() + "");

                                        // When the inspection block exists, every inspection
                                        // setting below is copied from it.
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_NONRESIDENTDAYSOFADVANCEREMINDER,
                                                urlConfigBean.getHouseholdInspection().getNonResidentDaysofAdvanceReminder());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_DAYSOFADVANCEREMINDER,
                                                urlConfigBean.getHouseholdInspection().getDaysofAdvanceReminder());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_RESIDENTINSPECTIONPERIOD,
                                                urlConfigBean.getHouseholdInspection().getResidentInspectionPeriod());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_NONRESIDENTINSPECTIONPERIOD,
                                                urlConfigBean.getHouseholdInspection().getNonResidentInspectionPeriod());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.UPLOADIMGCOUNT,
                                                urlConfigBean.getHouseholdInspection().getRequiredImageCount());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.UPLOADIMGCOUNT_RESIDENT,
                                                urlConfigBean.getHouseholdInspection().getResidentRequiredImageCount());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.UPLOADIMGCOUNT_NONRESIDENT,
                                                urlConfigBean.getHouseholdInspection().getNonResidentRequiredImageCount());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.CHECKHOUSEHOLDINSPECTIONMODE,
                                                urlConfigBean.getHouseholdInspection().getCheckMode());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_SIGN,
                                                urlConfigBean.getHouseholdInspection().getCustomerSign());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_INSPECTOR_SIGN,
                                                urlConfigBean.getHouseholdInspection().getInspectorSign());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_USE_OLD_VERSION,
                                                urlConfigBean.getHouseholdInspection().isUseOldVersion());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_VALIDITY,
                                                urlConfigBean.getHouseholdInspection().isNeedValidity());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_RECTIFICATION,
                                                urlConfigBean.getHouseholdInspection().isHasRectification());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_RESIDENTINSPECTIONMINIMUMPERIOD,
                                                urlConfigBean.getHouseholdInspection().getResidentInspectionMinimumPeriod());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_NONRESIDENTINSPECTIONMINIMUMPERIOD,
                                                urlConfigBean.getHouseholdInspection().getNonResidentInspectionMinimumPeriod());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_PROMPTOFMINIMUMPERIODNOTREACHED,
                                                urlConfigBean.getHouseholdInspection().getPromptOfMinimumPeriodNotReached());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ISWHETHERTOOVERWRITETHEDATAOFTHEDAY,
                                                urlConfigBean.getHouseholdInspection().isWhetherToOverwriteTheDataOfTheDay());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.ALLOW_TO_UPDATE_VALIDITY,
                                                urlConfigBean.getHouseholdInspection().isAllowToUpdateValidity());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ISNEEDTIMEWATERMARKINIMAGES,
                                                urlConfigBean.getHouseholdInspection().isNeedTimeWatermarkInImages());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.NEW_INSPECTION_TEMPLATE, urlConfigBean.getHouseholdInspection().isNewInspectionTemplate());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.NEW_INSPECTION_WITH_BOTTLE_TEMPLATE, urlConfigBean.getHouseholdInspection().isNewInspectionWithBottleTemplate());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.ENABLE_INSPECTION_WITH_BOTTLE_BY_RESIDENT_CUSTOMER, urlConfigBean.getHouseholdInspection().isEnableInspectionWithBottleByResidentCustomer());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.EnableInspectionWithBottle, urlConfigBean.getHouseholdInspection().isEnableInspectionWithBottle());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_SECURITYCHECKHINT,
                                                urlConfigBean.getHouseholdInspection().getSecurityCheckHint());
                                    } else {
                                        // Without an inspection block only some settings are
                                        // reset: the minimum periods and the prompt go to 0,
                                        // rectification and validity updates are allowed, the
                                        // template and watermark flags are switched off, and the
                                        // hint goes to 0. Reminder days, inspection periods, image
                                        // counts, check mode and signature settings are not
                                        // written here and keep their earlier values.
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_RESIDENTINSPECTIONMINIMUMPERIOD, 0);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_NONRESIDENTINSPECTIONMINIMUMPERIOD, 0);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_PROMPTOFMINIMUMPERIODNOTREACHED, 0);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_RECTIFICATION, true);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ISWHETHERTOOVERWRITETHEDATAOFTHEDAY, false);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.ALLOW_TO_UPDATE_VALIDITY, true);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ISNEEDTIMEWATERMARKINIMAGES, false);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.NEW_INSPECTION_TEMPLATE, false);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.NEW_INSPECTION_WITH_BOTTLE_TEMPLATE, false);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.ENABLE_INSPECTION_WITH_BOTTLE_BY_RESIDENT_CUSTOMER, false);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.EnableInspectionWithBottle, false);
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_SECURITYCHECKHINT, 0);
                                    }
                                    //配送配置
                                    if (urlConfigBean.getDelivery() != null) {
                                        // Without a delivery block, only the gas-contract
                                        // signature requirement is reset to false. The sign,
                                        // force-scan and photo flags keep their earlier values.
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_NEEDTOSIGN, urlConfigBean.getDelivery().isNeedToSign());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_FORCE_SCAN, urlConfigBean.getDelivery().isForceScan());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_NEEDTOPHOTO, urlConfigBean.getDelivery().isNeedToPhoto());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_NEEDGASCONTRACTSIGN, urlConfigBean.getDelivery().isNeedGasContractSign());
                                    } else {
                                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_NEEDGASCONTRACTSIGN, false);
                                    }
                                    if (urlConfigBean.getOssConfig() != null) {
                                        // The three object-storage values are written only when
                                        // the block exists.
                                        SPForHBUtil.getInstance().save(SPForHBUtil.ACCESS_KEY_ID,
                                                urlConfigBean.getOssConfig().getAccessKeyId());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.ACCESS_KEY_SECRET,
                                                urlConfigBean.getOssConfig().getAccessKeySecret());
                                        SPForHBUtil.getInstance().save(SPForHBUtil.PUBLIC_ENDPOINT,
                                                urlConfigBean.getOssConfig().getPublicEndpoint());
                                    }

                                    // Chooses the last step. The call-center login runs only when
                                    // the flag written above is true and an address is known, and
                                    // it is given the operator guid, company id and token saved by
                                    // SaveLogInfo. Otherwise the flag is forced to false,
                                    // MenuActivity is opened and this screen finishes, which ends
                                    // the chain.
                                    if (SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesUtil.K_NEED_HJZX, false) && !TextUtils.isEmpty(HJZX_URL)) {//需要呼叫中心
                                        getHJZXUserAndPwd(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_OPERATOR_INFO_GUID),
                                                SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID),
                                                SPForHBUtil.getInstance().getString(SPForHBUtil.HB_TOKEN));
                                    } else {
                                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_NEED_HJZX, false);
                                        Intent intent = new Intent(GasManagerActivity.this, MenuActivity.class);
                                        startActivity(intent);
                                        DialogUtil.getInstance().loadingHide();
                                        finish();
                                    }
                                } else {
                                    ToastUtil.showErr("登录出现错误：获取不到HB_URL");
                                    DialogUtil.getInstance().loadingHide();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Object e) {
                            // The failure object is cast to Throwable for its message. The dialog
                            // is hidden so the operator can try again.
                            ToastUtil.showErr("获取APP配置出现错误" + ((Throwable) e).getMessage());
                            DialogUtil.getInstance().loadingHide();
                        }
                    });
        } else {
            // When offline, no request is sent: the dialog is hidden and a toast asks the user to
            // check the network settings.
            DialogUtil.getInstance().loadingHide();
            Toast.makeText(this, "网络不可用，请检查网络设置！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取闭环配置
     */
    private CloseLoopBean getCloseLoopBean(Object o) {
        // Converts a loosely typed map into a CloseLoopBean. The forced flag is false when the key
        // is missing or the value is an empty string; otherwise it is Boolean.parseBoolean of the
        // value, so "true" in any letter case gives true and "1" gives false. A missing procs
        // entry leaves the bean's process list unset.
        Map<String, Object> config = (Map<String, Object>) o;
        String biForce = "false";
        if (config.get("forced") == null) {
            biForce = "false";
        } else {
            biForce = config.get("forced").toString();
        }
        boolean forced = "".equals(biForce) ? false : Boolean.parseBoolean(biForce);

        Object procs = config.get("procs");
        CloseLoopBean closeLoopBean = new CloseLoopBean();
        closeLoopBean.setForced(forced);
        if (procs != null) {
            closeLoopBean.setProcs(getProcesList((List<Map<String, Object>>) procs));
        }
        return closeLoopBean;
    }

    /**
     * 获取闭环配置New
     */
    private List<CloseLoopBeanV2> getCloseLoopBean2(Object o) {
        Map<String, Object> config = (Map<String, Object>) o;
        List<Object> beans = (List<Object>) config.get("procs");
        List<CloseLoopBeanV2> closeLoopBeanV2List = new ArrayList<>();
        return closeLoopBeanV2List;
    }

    /**
     * 获取procs集合
     */
    private List<CloseLoopBean.ProcsBean> getProcesList(List<Map<String, Object>> list) {
        // Builds one ProcsBean for each map and never skips an entry. type is parsed through
        // Double, so text such as "2.0" is accepted and truncated to 2 where Integer.parseInt
        // would throw. A missing type or desc throws, and the catch sets type to 0. For example,
        // {type: 2.0} with no desc gives type 0 and desc "", because the failed desc read also
        // resets the type that was already parsed.
        List<CloseLoopBean.ProcsBean> procsBeanList = new ArrayList<CloseLoopBean.ProcsBean>();
        for (Map<String, Object> m : list) {
            int type = 0;
            String desc = "";
            try {
                type = (int) Double.parseDouble(m.get("type").toString());
                desc = m.get("desc").toString();
            } catch (Exception ex) {
                type = 0;
            }
            CloseLoopBean.ProcsBean procsBean = new CloseLoopBean.ProcsBean();
            procsBean.setType(type);
            procsBean.setDesc(desc);
            procsBeanList.add(procsBean);
        }
        return procsBeanList;
    }

    /**
     * 登录
     */
    private void doLogin() {
        // Second step of the chain, reached from getURL once HB_URL is known. It reads the three
        // input fields and sends them to the business API with the push registration id and the
        // platform "android". On success it stores the operator's role data and login details,
        // then starts CylinderCount and getConfig. Each early exit hides the loading dialog that
        // getURL opened.
        String ComName = edit_CompanyCode.getText().toString().trim();
        // The station code is saved before any check below, so it stays stored even when the login
        // fails.
        SPForHBUtil.getInstance().save(SPForHBUtil.COMPANY_CODE, ComName);
        String WorkCode = edit_WorkCode.getText().toString().trim();
        String Pwd = edit_Pwd.getText().toString().trim();
        String deviceToken = JPushInterface.getRegistrationID(this);
        // When no push registration id is available yet, a fixed literal is sent instead, so the
        // login request always carries a non-empty device token.
        if (deviceToken == null || deviceToken.equals("")) {
            deviceToken = "AAAAAA";
        }
        if (ComName.equals("") || WorkCode.equals("") || Pwd.equals("")) {
            ToastUtil.showErr("请输入账号密码！");
            DialogUtil.getInstance().loadingHide();
            return;
        } else {
            // getURL normally sets HB_URL just before this call; the saved copy is used when it is
            // still empty.
            if (HB_URL == null || HB_URL.equals("")) {
                HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
            }
        }
        // Any non-empty result from checkLoginInfo2 stops the login here. Apart from hiding the
        // dialog, this method shows no message for that case.
        String res_comCode = CheckLoginInfoUtils.checkLoginInfo2(ComName);
        if (!res_comCode.equals("")) {
            DialogUtil.getInstance().loadingHide();
            return;
        }
        //检测网络是否可用
        if (NetUtil.isNetworkConnectionActive(this)) {
            RetrofitHelper.getServiceApiHB(HB_URL).login(ComName, WorkCode, Pwd, deviceToken, "android")
                    .compose(RetrofitHelper.applySchedulers())
                    .subscribe(new BaseObserver<HBLoginInfo>() {
                        @Override
                        public void onSuccess(HBLoginInfo userInfo) {
                            // role and posts must be set before getConfig runs, because its role
                            // matching reads them. IS_ASPIRATOR and IS_AJG record whether post
                            // codes 1 and 6 are in the list; both are false when the list is null.
                            role = userInfo.getPosition();
                            posts = userInfo.getPosts();
                            SPForHBUtil.getInstance().save(SPForHBUtil.IS_ASPIRATOR, posts != null && posts.contains(1));
                            SPForHBUtil.getInstance().save(SPForHBUtil.IS_AJG, posts != null && posts.contains(6));
                            SPForHBUtil.getInstance().save(SPForHBUtil.LOGINSTATIONCODE, ComName);
                            // Reset on every business login, so no call-center token from an
                            // earlier session stays in the application object.
                            ApplicationGas.HJZX_TOKEN = null;
                            ischecked = cb_show.isChecked() ? 1 : 0;
                            // SaveLogInfo must run before getConfig and getHJZXUserAndPwd, because
                            // they read the saved company id, operator guid and token back from
                            // preferences.
                            SaveLogInfo(userInfo, ischecked);
                            myToken.setToken(userInfo.getToken());
                            myToken.setCompanyId(userInfo.getCompanyId());
                            ApplicationGas.HB_Token = userInfo.getToken();
                            // Both requests start here and run independently. Opening the menu
                            // waits only for getConfig, so the cylinder settings may still be
                            // arriving when the menu opens.
                            CylinderCount(userInfo.getCompanyId().trim());
                            getConfig();
                        }


                        @Override
                        public void onFailure(Object error) {
                            // Error messages are chosen in this order: a message containing
                            // "Unauthorized" means wrong credentials; then 409 means the
                            // operator's post may not log in, 429 means no delivery qualification,
                            // and 410 means the account is already signed in on another device.
                            // Anything else shows the raw message. Errors that are not HTTP errors
                            // get code 0 and fall through to the message checks.
                            int code = error instanceof HttpException ? ((HttpException) error).code() : 0;
                            Throwable ex = (Throwable) error;
                            if (ex.getMessage() != null && ex.getMessage().contains("Unauthorized")) {
                                ToastUtil.showErr("账号密码错误");
                            } else if (code == 409) {
                                ToastUtil.showErr("该操作工的岗位不允许登录");
                            } else if (code == 429) {
                                ToastUtil.showErr("未取得配送资质");
                            } else if (code == 410) {
                                ToastUtil.showErr("同一账户不能同时登录多台设备,请注销后重新登录");
                            } else {
                                ToastUtil.showErr("HB登录：" + ex.getMessage());
                            }
                            DialogUtil.getInstance().loadingHide();
                        }
                    });
        } else {
            DialogUtil.getInstance().loadingHide();
            Toast.makeText(this, "网络不可用，请检查网络设置！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取HJZX用户名及密码，以及对应用户信息
     */
    private void getHJZXUserAndPwd(String operatorGuid, String companyID, String token) {
        // Final, optional step. It fetches call-center credentials for the operator guid, logs in
        // to the call-center service with them on a background thread, and then, on the main
        // thread, stores the session and opens MenuActivity. getConfig reaches it only when
        // call-center support is on and an address is known. The saved base URL is used if the
        // static value is empty.
        if (HJZX_URL == null || HJZX_URL.equals("")) {
            HJZX_URL = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_BASE_URL);
        }
        RetrofitHelper.getServiceApiHB(HJZX_URL).hjzxLogin(operatorGuid).compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<HJZXLoginBean>() {
                    @Override
                    public void onSuccess(HJZXLoginBean hjzxLoginBean) {
                        if (hjzxLoginBean != null) {
                            String userName = hjzxLoginBean.getUserId();
                            String pwd = hjzxLoginBean.getPwd();
                            // HttpHelper.doLogin returns its result directly, so it runs on an
                            // xUtils task thread. The result is passed back with x.task().post,
                            // where the views, preferences and activities are used.
                            x.task().run(new Runnable() {
                                @Override
                                public void run() {
                                    final ResultData resultDate = HttpHelper.getInstance().doLogin(companyID, userName, pwd);
                                    x.task().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("test", resultDate.getStatus() + "-----" + resultDate.getData());
                                            if (Result.Status_Success == resultDate.getStatus()) {
                                                // When a different call-center user logs in, the
                                                // locally stored orders and notices are cleared;
                                                // when the same user logs in again, they are kept.
                                                if (mPref != null && mPref.getUserName() != null && !mPref.getUserName().equals(userName)) {
                                                    //不同的用户 则清空本地的配送单
                                                    OrderBillDAO.getInstance().clearAll();
                                                    NoticeDAO.getInstance().clearAll();
                                                }
                                                LoginInfo loginInfo = (LoginInfo) resultDate.getData();
                                                // The account is saved into mPref and then copied
                                                // key by key into SharedPreferencesUtil, so both
                                                // stores describe the same session.
                                                mPref.setRemembPwd(true);
                                                mPref.setUserName(hjzxLoginBean.getUserId());
                                                mPref.setUserPwd(hjzxLoginBean.getPwd());

                                                mPref.setCompanyCode(loginInfo.getCompanyCode());
                                                mPref.setCompanyName(loginInfo.getCustomer());
                                                mPref.setLoginDate(loginInfo.getLoginTime());
                                                mPref.setUser(loginInfo.getUser());


                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_CompanyCode, mPref.getCompanyCode());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_RemembPwd, mPref.isRemembPwd());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_UserName, mPref.getUserName());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_USER_CODE, loginInfo.getUserCode());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_User, loginInfo.getUser());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_LOGIN_DATE, loginInfo.getLoginTime());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_LOGIN, true);
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_OPERATOR_INFO_GUID, loginInfo.getOperatorInfoGuid());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_STATION_CODE, loginInfo.getNewStationCode());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_STATION_SUPPLY, loginInfo.getSupplyStationGuid());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_CLICKORDER, loginInfo.getClickOrder());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_ORDER_RECEIVE, loginInfo.getOrderR());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_ORDER_FINISH, loginInfo.getOrderF());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_REPAIR_RECEIVE, loginInfo.getRepairR());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_REPAIR_FINISH, loginInfo.getRepairF());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_UserPwd, mPref.getUserPwd());
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_JHY_STORE_FLAG, loginInfo.getStoreFlag());
                                                // HttpHelper's static switches are refreshed for
                                                // this session after url_domain has been set to the
                                                // call-center address.
                                                HttpHelper.url_domain = HJZX_URL;
                                                HttpHelper.needConfirmUser = HttpHelper.getInstance().isNeedConfirmUser();
                                                HttpHelper.needLoop = HttpHelper.getInstance().biHuan();
                                                HttpHelper.needShengShiQu = HttpHelper.getInstance().shangShi();
                                                HttpHelper.needCode = HttpHelper.getInstance().shangShi();
                                                HttpHelper.needSecurity = HttpHelper.getInstance().security();
                                                HttpHelper.needOrder = HttpHelper.getInstance().isNeedOrder();
                                                HttpHelper.needYueJie = HttpHelper.getInstance().isNeedYueJie();
                                                HttpHelper.needShowWeiXin = HttpHelper.getInstance().isNeedShowWeiXin();
                                                HttpHelper.needShowSign = HttpHelper.getInstance().isNeedShowSign();
                                                HttpHelper.needCheckCode = HttpHelper.getInstance().isNeedCheckCode();
                                                HttpHelper.needCheckCode_nthy = HttpHelper.getInstance().isNeedCheckCode_nthy();
                                                HttpHelper.needCheckLength_xjklxy = HttpHelper.getInstance().isNeedCheckLength_xjKLXY();
                                                HttpHelper.needJumptoSecurity = HttpHelper.getInstance().isNeedJumptoSecurity();
                                                HttpHelper.needMustSecurity = HttpHelper.getInstance().isNeedMustSecurity();

                                                // Background services start only after a successful
                                                // call-center login: data loading, the guard
                                                // service, and, on API 21 and later, the job wake-up
                                                // service.
                                                Intent startLoad = new Intent(GasManagerActivity.this, LoadDataService.class);
                                                startService(startLoad);

                                                Intent intent = new Intent(GasManagerActivity.this, GuardService.class);
                                                startService(intent);
                                                if (android.os.Build.VERSION.SDK_INT >= 21) {
                                                    startService(new Intent(GasManagerActivity.this, JobWakeUpService.class));
                                                }

                                                //设置可以使用定位服务
                                                ApplicationGas.isOpenLocationService = true;
                                                // The business token goes to the menu as the "token"
                                                // extra, and this screen finishes so that going back
                                                // does not return to the login form.
                                                Intent intentMainMenuActivity = new Intent(GasManagerActivity.this, MenuActivity.class);
                                                intentMainMenuActivity.putExtra("token", token);
                                                startActivity(intentMainMenuActivity);
                                                GasManagerActivity.this.finish();
                                            }
                                            DialogUtil.getInstance().loadingHide();
                                            // Each result that is not a success is handled below:
                                            // a network error, an exception or a failure shows a
                                            // toast and marks the call-center session as logged
                                            // out.
                                            if (ExceptionUtil.Status_Exception_NetWork == resultDate.getStatus()) {
                                                ToastUtil.show(getResources().getString(R.string.exception_network), 1);
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_LOGIN, false);
                                            } else if (ExceptionUtil.Status_Exception == resultDate.getStatus()) {// 异常
                                                ToastUtil.show("登录失败:" + resultDate.getStatusText(), 1);
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_LOGIN, false);
                                            } else if (Result.Status_Fail == resultDate.getStatus()) {// 失败
                                                ToastUtil.show("登录异常:" + resultDate.getStatusText(), 1);
                                                SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_LOGIN, false);
                                            }
                                            DialogUtil.getInstance().loadingHide();
                                        }
                                    });
                                }
                            });
                        } else {
                            // A null body clears the saved business token. autoLogin requires a
                            // token, so no automatic login starts again until the operator logs in
                            // by hand.
                            ToastUtil.showErr("获取呼叫中心信息出现错误");
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_TOKEN, "");
                            DialogUtil.getInstance().loadingHide();
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        // HTTP failures add the status code to the toast, for example 500 for a
                        // server error; other failures show the message without a code.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            ToastUtil.showErr("登录呼叫中心信息出现错误 " + httpException.code());
                        } else {
                            ToastUtil.showErr("登录呼叫中心信息出现错误");
                        }
                        DialogUtil.getInstance().loadingHide();
                    }
                });
    }

    /**
     * Request code 288 comes from the camera capture screen opened by the scan button, and its
     * "result" extra becomes the station code. Code 1 is handled the same way, with an extra null
     * check on the data and on the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getStringExtra("result") != null)
                        edit_CompanyCode.setText(data.getStringExtra("result"));
                }
                break;
            case 288:
                if (resultCode == RESULT_OK) {
                    edit_CompanyCode.setText(data.getStringExtra("result"));
                }
                break;
        }
    }


    //自动登陆
    private void autoLogin() {
        // Called from onCreate only when the stored remember flag is 1. It checks the app-name
        // station restriction again, then calls getURL only if the station code, worker code,
        // password, token and company id are all saved. getURL reads the codes from the fields
        // onCreate has just filled. A cleared token, as set when the call-center credentials are
        // missing, stops the automatic login.
        String savedCompanyCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE);
        String savedWorkerCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
        String savedPassword = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
        String token = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_TOKEN);
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        //瓶安到家不能登陆的气站
        if (getResources().getString(R.string.app_name).equals("瓶安到家") && !StationCodeUtils.isAllowNJ(savedCompanyCode)) {
            Toast.makeText(this, GasManagerActivity.this.getResources().getString(R.string.appVersionError), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!savedCompanyCode.equals("") && !savedWorkerCode.equals("") && !savedPassword.equals("") && !token.equals("") && !companyId.equals("")) {
            getURL();
        }
    }

    /**
     * 闭环状态
     */
    private void closedLoop(String companyId) {
        // Stores the forced flag from the company's closed-loop status as HB_ISAREACODE. A null
        // body or any failure stores false, so once the call completes the flag never holds a
        // value from an earlier company.
        RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL)
                .closedLoop(companyId)
                .compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<CloseLoopBean>() {
                    @Override
                    public void onSuccess(CloseLoopBean closeLoopBean) {
                        if (closeLoopBean != null) {
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_ISAREACODE, closeLoopBean.isForced());
                        } else {
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_ISAREACODE, false);
                        }
                    }

                    @Override
                    public void onFailure(Object e) {
                        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ISAREACODE, false);
                    }
                });
    }


    /**
     * 获取钢瓶抵押配置
     */
    private void CylinderCount(String companyId) {
        // Fetches the company's mortgage-based cylinder limits. A non-null body stores 1 or -1 for
        // the based-on-mortgage flag, plus the resident and non-resident amounts and the excess
        // prompt. A null body stores 0 for all four, so readers can tell "no data" (0) from "not
        // mortgage based" (-1). A failure only shows a toast and keeps the earlier values.
        RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).cylinderCount(companyId)
                .compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<CylinderCountBean>() {
                    @Override
                    public void onSuccess(CylinderCountBean cylinderCountBean) {
                        if (cylinderCountBean != null) {
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_BASEONMORTGAGE, cylinderCountBean.isBasedOnMortgage() ? 1 : -1);
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_RESIDENTAMOUNT, cylinderCountBean.getResidentAmount());
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_NONRESIDENTAMOUNT, cylinderCountBean.getNonResidentAmount());
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_PROMPTOFBOTTLESINEXCESS, cylinderCountBean.getPromptOfBottlesInExcess());
                        } else {
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_BASEONMORTGAGE, 0);
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_RESIDENTAMOUNT, 0);
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_NONRESIDENTAMOUNT, 0);
                            SPForHBUtil.getInstance().save(SPForHBUtil.HB_PROMPTOFBOTTLESINEXCESS, 0);
                        }

                    }

                    @Override
                    public void onFailure(Object e) {
                        ToastUtil.show("获取配送配置失败");
                    }
                });
    }

    /**
     * Called on the scanner's callback thread. It plays the tip sound, stops the scanner so it
     * does not keep reading, and stores the code in scode before switching to the UI thread,
     * because views may only be changed there.
     */
    private void afterScanAction(final String Scode) {
        sound.play();
        scanner.closeScan();
        this.scode = Scode;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A code that is empty after trimming shows a retry toast and leaves the field
                // unchanged. Any other code replaces the station code.
                if (scode == null || StringUtil.trimString(scode).length() <= 0) {
                    Toast.makeText(GasManagerActivity.this, "扫描错误,请重新扫描!", Toast.LENGTH_SHORT).show();
                } else {
                    edit_CompanyCode.setText(scode);
                }
            }
        });
    }

    /**
     * F5 acts as the hardware scan key and starts a serial read on any device model. The event is
     * still passed to the superclass, so default key handling is kept.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_F5) {//扫码按键
            scanner.scan();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from onResume, so the title shows the app name resource every time the screen
     * returns.
     */
    private void setMainTitle() {
        gaslog_title.setText(getResources().getString(R.string.app_name));
    }

    // 保存登录信息
    private void SaveLogInfo(HBLoginInfo user, int ischecked) {
        // Saves the typed credentials and the business login response. If the station code or
        // worker code differs from the saved one, NEW_TOKEN is cleared, so that comparison must
        // happen before the new codes are written below. The password is stored whatever the state
        // of the remember box; the stored ischecked value alone decides whether onCreate restores
        // it later.
        String CompanyCode = edit_CompanyCode.getText().toString().trim();
        String WorkCode = edit_WorkCode.getText().toString().trim();
        String Pwd = edit_Pwd.getText().toString().trim();

        if (!SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE, "").equals(CompanyCode)
                || !SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE, "").equals(WorkCode))
            SPForHBUtil.getInstance().save(SPForHBUtil.NEW_TOKEN, "");//如果不是同一个账号则清空token
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_COMANYCODE, CompanyCode);//记住气站
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_WORKERCODE, WorkCode);//记住工号
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_PASSWORD, Pwd);//记住密码
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_TOKEN, user.getToken());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_AREADID, user.getAreaId());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_AREANAME, user.getAreaName());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_COMPANYID, user.getCompanyId());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_COMPANYNAME, user.getCompanyName());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_STATIONID, user.getStationId());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_STATIONNAME, user.getStationName());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_USERID, user.getUserId());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_USERNAME, user.getUserName());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_INSPECTORID, user.getInspectorId());
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_OPERATOR_INFO_GUID, user.getOperatorInfoGuid());
        // 1 or 0 from the remember box. onCreate reads it to restore the password and to start
        // autoLogin.
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ISCHECKED, ischecked);

        SPForHBUtil.getInstance().save(SPForHBUtil.HB_BELONG, user.getBelongTo());
        // The belong-to type is stored as text, so a value of 2 is saved as "2".
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_BELONGTOTYPE, String.valueOf(user.getBelongToType()));

        // commit writes synchronously, so the image flag is on disk before the chain moves on to
        // its network calls.
        Editor editor = sp.edit();
        editor.putBoolean("image", false);
        editor.commit();
    }


    /**
     * Runs each time the screen returns: it refreshes the title and, when scan_company holds a
     * code, puts that code into the station-code field.
     */
    @Override
    protected void onResume() {
        setMainTitle();

        if (!scan_company.equals("")) {
            edit_CompanyCode.setText(scan_company);
        }

        super.onResume();
    }

    /**
     * Scan callback from the base scan activity. CaptureActivity.getstore turns the raw code into
     * the value shown as the station code.
     */
    @Override
    public void DeviceScan(String code) {
        edit_CompanyCode.setText(CaptureActivity.getstore(code));
    }

    /**
     * Closes the serial scan port and hides any loading dialog the login chain opened, so it is
     * not left showing after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanner != null) {
            scanner.close();// 关闭扫码口
        }
        DialogUtil.getInstance().loadingHide();
    }


    /**
     * Resets to false every switch the role path in getConfig can grant, plus the call-center
     * flag. It covers exactly the keys of that role mapping, so a feature added there must also be
     * reset here, or it would stay true from an earlier session.
     */
    private void clearConfig() {
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_DELIVERY, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_CUSTOMER_CREATION, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_CYLINDER_MORTGAGE, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_DELIVER_QUERY, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_HOUSEHOLD_INSPECTION, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_OPERATOR_DETAIL, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_OPERATOR_DELIVERY, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_CYLINDER_CREATION, false);
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_NEED_HJZX, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_RESIDUAL_RETURN, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_ALLOT_ORDER, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_SALE_ORDER, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_INSPECTION_ORDER, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_RENTAL, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_BIND_QRCODE, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_SUPPLYSTATIONSALESVEHICLE, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_SUPPLYSTATIONTRANSVEHICLE, false);

        SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_ORDER_ASSIGN, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_FILLINGSTATIONTRANSVHICLE, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_OPSTOREOPERATOR, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_DISPATCH_ORDER, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_NFC_BIND, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_FILLINGSTATIONSALES, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_HAS_STOCK_QUERY, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_STORE_STATISTICS, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_DIRECT_SELLING_CAR, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CITY_SAFETY, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_SCAN_RECIVE_BOTTLE, false);
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_ENABLE_SAFE_CHECK_REPLACE, false);
    }

}
