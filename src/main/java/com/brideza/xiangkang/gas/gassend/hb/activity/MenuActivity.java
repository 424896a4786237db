/*
 * MenuActivity is the worker's home screen: it reads per-account feature flags from SPForHBUtil,
 * turns each enabled flag into a tile in a GridView, and opens the matching screen when a tile is
 * tapped. onCreate runs a fixed start-up sequence: optional location tracking, the cylinder upload
 * service, view and data setup, a GPS prompt, a clock check, a token refresh and an update check.
 * Server replies come back through the UpdateUI callbacks onSucess and onFailure, told apart by
 * the REQUEST_* codes. A tile is identified only by its label text, so initMenuItem and the click
 * listener must read the same label fields. The call-center tile's badge number is recounted from
 * OrderBillDAO on every resume and on every OrderNumber EventBus event.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.event.OrderNumber;
import com.brideza.xiangkang.gas.gassend.hb.adapter.GridViewItemAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.BadRecordsBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CheckUpdateBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.MenuItemBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.BadgeUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.GetNetworkTime;
import com.brideza.xiangkang.gas.gassend.hb.utils.NetUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.widget.UpdateManager;
import com.brideza.xiangkang.gas.gassend.http.biz.LoginBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.YPBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.service.GuardService;
import com.brideza.xiangkang.gas.gassend.service.JobWakeUpService;
import com.brideza.xiangkang.gas.gassend.service.LoadDataService;
import com.brideza.xiangkang.gas.gassend.service.LocationService;
import com.brideza.xiangkang.gas.gassend.service.UploadCylinderService;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.ui.activity.DisplaceActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.ScanLeadBottleActivity;
import com.brideza.xiangkang.gas.gassend.util.APKUtil;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Implements UpdateUI so that the LoginBiz and YPBiz instances built with "this" report their
 * results to onSucess and onFailure here. Implements View.OnClickListener for the logout button
 * and the bad-record banner.
 */
public class MenuActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {
    /**
     * The label fields below serve two purposes: they are the text shown on a tile, and they are
     * the key the grid click listener compares against to decide which screen to open. They are
     * static and not final, and initData and initMenuItem overwrite some of them. Any value
     * assigned stays in place for later instances of this activity until it is assigned again.
     */
    private static String CUSTOMER_CREATION_STRING = "开户";//入户开户
    private static String CREARTE_RECORD_STRING = "建档";//创建气户
    private static String DELIVERY_STRING = "客户现场配送";//直接配送和自取
    /**
     * Shown instead of DELIVERY_STRING when the self-pickup setting ZTTYPE is anything other than
     * 1. Tapping it saves flow index 4 before the customer picker opens.
     */
    private static String KHSMZT = "来站换气";//直接配送和自取 客户配送模式选择
    private static String OPERATOR_DELIVERY_STRING = "送气工上门配送";//送气工上门配送
    /**
     * The leading and trailing spaces make this string differ from OPERATOR_DELIVERY_STRING, so
     * the equals chain in the click listener can tell the mode-choice tile from the plain delivery
     * tile. Removing the spaces would send taps on this tile into the delivery branch, which
     * appears earlier.
     */
    private static String KHPS = " 送气工上门配送 ";//送气工上门配送 客户配送模式选择
    private static String DELIVERY_QUERY_STRING = "送气工收发统计";//送气工收发统计
    private static String OPERATOR_DETAIL_STRING = "送气工档案";
    private static String CUSTOMER_MANAGE = "用户管理";//用户管理
    /**
     * The heavy-mode tile. initData enables it when the mortgage feature is on and the stored
     * mortgage version is anything other than 1.
     */
    private static String CYLINDER_MORTGAGE_RETURN = "押瓶/退瓶";//重模式下退瓶/押瓶
    /**
     * The light-mode tile. It is enabled when the mortgage version equals 1, which is also the
     * value used when none is stored.
     */
    private static String CYLINDER_MORTGAGE_STRING = "押瓶";//轻模式下押瓶
    private static String EMPTYFULL_QUERY_QUERY_STRING = "送气工气瓶结存";//送气工气瓶结存
    private static String GAS_RETURN = "退余气";//退余气
    private static String CYLINDER_RENTAL = "租金";//租金
    private static String BIND_QRCODE = "二维码绑定";//绑定二维码
    private static String NFC_BIND = "条码绑定";//条码绑定
    private static String CALL_CENTER_STRING = "呼叫中心订单";//呼叫中心
    private static String HOUSEHOLD_INSPECTION_STRING = "入户安检";//入户安检
    private static String IMPLEMTATION = "调拨单";//调拨单
    private static String SALES_ORDER = "配送单";//配送
    /**
     * Like KHPS, the surrounding spaces keep this label distinct from HOUSEHOLD_INSPECTION_STRING,
     * so the sales-style security tile goes to SecurityBJActivity and not to the customer picker.
     */
    private static String HOUSEHOLD_SECURITY = " 入户安检 ";//入户安检
    /**
     * In the "3303" layout, initMenuItem replaces this label and several of the following labels
     * with string resources. The click listener reads the same fields, so the replaced text still
     * reaches the right branch.
     */
    private static String STORAGE_STATION_TRANSPORTTION = "储配站运输车收发";//服务站运输车收发
    private static String STORAGE_DIRECTION_TRANSPORTTION = "储配站直销车收发";//服务站直销车收发
    private static String STORAGE_SENDER_TRANSPORTTION = "储配站送气工收发";//服务站送气工收发
    private static String GAS_SENDER_REMAIN = "送气工收发结存统计";//送气工收发结存统计
    private static String SHOP_TRANSPORTTION = "供应站送气工收发";//商户送气工收发
    private static String SHOP_DIRECT_SELLING = "供应站直销车收发";//商户直销车收发
    private static String STORE_STATISTICS = "门店收发统计";//门店收发统计
    private static String DISPATCH_ORDER = "派单";//派单
    private static String BUSINESS_ORDER = "业务派单";//业务派单
    private static String SHOP_YSSF = "供应站运输车收发";//运输车收发
    private static String DIRECT_SELLING_CAR_IN_OUT = "直销车收发";//直销车收发
    private static String CITY_SECURITY_CODE = "城市安全码";//城市安全码
    private static String SCAN_LEAD_BOTTLE = "扫码领瓶";//扫码领瓶
    private static String REASSURING_TUBE_DISPLACE = "安心管置换";//安管置换
    /**
     * The adapter is built once in initData over mMenuItemBeans. Later badge changes modify the
     * beans in place and then call notifyDataSetChanged.
     */
    private GridViewItemAdapter adapter;
    /**
     * A banner that is visible only after the bad-record query reports a positive score.
     */
    private LinearLayout badRecordsLayout;
    private TextView badRecordsText;
    private GridView gvMenu;
    private TextView logout;
    private TextView textView1;
    /**
     * The list backing the grid. A grid position i indexes this list directly in onItemClick, so
     * the tile order is the order in which initMenuItem adds entries.
     */
    private ArrayList<MenuItemBean> mMenuItemBeans = new ArrayList<>();

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Created first because getToken, logout and the update check all depend on it. Its
        // results are delivered to this activity's onSucess and onFailure.
        loginBiz = new LoginBiz(this, this);
        // The intent is built whether or not the service is started, so onDestroy can always pass
        // a non-null intent to stopService.
        locationService = new Intent(MenuActivity.this, LocationService.class);
        String companyid = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        // Location tracking starts only when the application-wide switch is on and the stored
        // company id equals one of the literal ids listed below. Any other id, or a missing one,
        // skips the service.
        if (ApplicationGas.isOpenLocationService) {
            if ("44050101988".equals(companyid)
                    || "13068401302".equals(companyid)
                    || "32032401509".equals(companyid)
                    || "32032401503".equals(companyid)
                    || "32032401504".equals(companyid)
                    || "32032401505".equals(companyid)
                    || "32032401506".equals(companyid)
                    || "32032401508".equals(companyid)
                    || "32030501205".equals(companyid)
                    || "32032301105".equals(companyid)
                    || "34112501517".equals(companyid)
                    || "34042101251".equals(companyid)
                    || "34042101252".equals(companyid)
                    || "34042101253".equals(companyid)
                    || "34042101254".equals(companyid)
                    || "34042101255".equals(companyid)
                    || "51010101040".equals(companyid)
                    || "51011401039".equals(companyid)
                    || "51011601023".equals(companyid)
                    || "32068101501".equals(companyid)
                    || "32068101503".equals(companyid)
                    || "32068101506".equals(companyid)
                    || "32068101508".equals(companyid)
                    || "32068101511".equals(companyid)
                    || "32068101512".equals(companyid)
                    || "32068101514".equals(companyid)
                    || "32068101515".equals(companyid))
            {//上面是需要定位的公司
                startService(locationService);
            }
        }
        // Registered before onResume runs, so an OrderNumber event posted at any time while the
        // activity exists reaches onEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        try {
            // Starts the cylinder-data upload service for the whole time this menu exists. A
            // logout reply or onDestroy stops it again.
            uploadService = new Intent(MenuActivity.this, UploadCylinderService.class);//上传气瓶数据的service
            startService(uploadService);
        } catch (Exception e) {
            e.getStackTrace();
        }
        // initView must run first because initData writes into gvMenu and tvVersionName.
        // initListener comes last because its listeners read the label fields that initData and
        // initMenuItem may have rewritten.
        initView();
        initData();
        initListener();
        // Shows a non-cancelable prompt if neither the GPS provider nor the network location
        // provider is enabled.
        initAPPConfig();//判断gps
        // Compares the device clock with network time on a background thread. If they drift apart,
        // a prompt is shown later through the handler.
        checkTime();
        // Logs in again if the stored session is incomplete. Otherwise it goes straight to the
        // bad-record query.
        getToken();
        // This call does nothing until a NEW_TOKEN is stored. A successful login in getToken calls
        // it again, so the push id is still uploaded when the token arrives later.
        uploadPushId();
        // The update channel comes from the company code prefix: codes starting with "3201" ask
        // for "PADJ_NJ", all others for "PADJ". The reply arrives in onSucess under
        // REQUEST_CHECK_UPDATE.
        String code = SPForHBUtil.getInstance().getString(SPForHBUtil.COMPANY_CODE);
        if (code.startsWith("3201")) {
            loginBiz.checkUpdate(REQUEST_CHECK_UPDATE, "PADJ_NJ");
        } else {
            loginBiz.checkUpdate(REQUEST_CHECK_UPDATE, "PADJ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as visible. The handler checks this flag so that the clock-drift dialog
        // is shown only while the user can see the activity.
        isFront = true;
        // Recounts pending orders on every return to this screen, so the call-center badge
        // reflects work done in other activities.
        orderNumber();
    }

    /**
     * Runs only when NetUtil reports an active connection, and does the network time fetch on its
     * own thread to keep it off the main thread. A drift of more than 5*60*1000 = 300000 ms in
     * either direction posts message 0. For example, network time 10:00:00 with device time
     * 10:06:00 gives 360000 ms and posts the message, while a 4-minute gap of 240000 ms does not.
     */
    private void checkTime() {
        if (NetUtil.isNetworkConnectionActive(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long webTime = GetNetworkTime.getWebsiteDatetime(0);
                    // A non-positive result is treated as a failed fetch. The method then returns
                    // early without comparing, so a failure never triggers the time prompt.
                    if (webTime <= 0) {
                        ToastUtil.show("获取网络时间失败，无法校准时间");
                        return;
                    }
                    long now = System.currentTimeMillis();
                    // Math.abs makes a device clock that is fast and one that is slow count the
                    // same way.
                    long diff = Math.abs(webTime - now);
                    if (diff > 5 * 60 * 1000) {
                        // The dialog has to be built on the main thread, so the worker only posts
                        // a message. The handler decides whether to show anything.
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }
    }

    /**
     * Non-cancelable prompt. The positive button opens the system date settings, and the neutral
     * button closes the dialog without further action. The message text refers to a five-minute
     * threshold, which matches the limit used in checkTime.
     */
    private void chooseSetTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("经检测，您的时间与北京时间相差超过五分钟，是否进入设置界面修改")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNeutralButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Triggers the GPS prompt only when gPSIsOPen returns false.
     */
    private void initAPPConfig() {
        if (!gPSIsOPen(MenuActivity.this)) {
            checkOpenGPS();
        }
    }

    /**
     * Returns true when either the GPS provider or the network provider is enabled, so
     * network-only location is enough to avoid the prompt. It returns false only when both
     * providers are off.
     */
    public final boolean gPSIsOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * The dialog cannot be cancelled and has a single button, so the user must go to the location
     * source settings to leave it. GPSINTENT is the request code passed to startActivityForResult.
     */
    private void checkOpenGPS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("请打开GPS!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPSINTENT);
            }
        })
                .setCancelable(false)
                .show();
    }

    /**
     * Request code used when opening the location settings from checkOpenGPS.
     */
    private static int GPSINTENT = 1;

    /**
     * Binds the layout views. The bad-record image and text both route to onClick: the text opens
     * the details screen, and the image hides the banner.
     */
    private void initView() {
        gvMenu = findViewById(R.id.gv_menu);
        logout = findViewById(R.id.logout);
        textView1 = findViewById(R.id.textView1);
        tvVersionName = findViewById(R.id.tv_version_name);
        badRecordsLayout = findViewById(R.id.bad_records_layout);
        badRecordsText = findViewById(R.id.bad_records_text);
        findViewById(R.id.bad_records_img).setOnClickListener(this);
        badRecordsText.setOnClickListener(this);
    }

    private YPBiz ypBiz;
    /**
     * Every feature flag starts out false, and only initData sets them from stored preferences. A
     * flag stays off if it is read as false.
     */
    private boolean enableDelivery = false;
    private boolean enableOperatorStockQuery = false;
    private boolean enableCusomerCreation = false;
    private boolean enableCylinderMortgage = false;
    private boolean enableCustomerManage = false;
    private boolean enableDeliveryQuery = false;
    private boolean enableHouseholdInspection = false;
    private boolean enableOperatorDetail = false;
    private boolean enableOperatorDelivery = false;
    private boolean enableCallCenter = false;//呼叫中心
    private boolean enableCylinderCreation = false;
    private boolean enableCylinderMortgageReturn = false;
    private boolean enableGasReturn = false;
    private boolean enableCylinderRental = false;
    private boolean enableBindQrcode = false;//绑定二维码
    private boolean enableDispatch = false;//派单
    private boolean enableOrderAssign = false;//业务派单
    private boolean enableNfcBind = false;//nfc绑定
    private boolean enableScanReciveBottle = false;//扫码领瓶
    private boolean enableSafeCheckReplace = false;//安心管置换
    /**
     * Filled with the stored company id in initData. It selects the pickup label variant there.
     */
    private String stationCode = "";
    /**
     * Request codes passed to LoginBiz and YPBiz. The same code comes back as "type" in onSucess
     * and onFailure and picks the branch that handles the reply.
     */
    public int REQUEST_UPLOAD_PID = 8000;
    public int REQUEST_CHECK_UPDATE = 8888;
    public int REQUEST_LOGOUT = 8889;
    public int REQUEST_BAD_RECORD = 8890;
    private boolean enableSale = false;//销售订单
    private boolean enableSecurity = false;//安健
    private boolean enableImplementation = false;//调拨单
    private boolean enableStorageTransportation = false;//服务站运输车
    private boolean enableStorageDirectTransportation = false;//服务站直销车收发
    private boolean enableShopTransportation = false;//供应站送气工收发
    private boolean enableSupplyStationTransVehicle = false;//供应站运输车
    /**
     * A value of 1 selects the ordinary self-pickup tile. Any other value shows the mode-choice
     * tile KHSMZT instead.
     */
    private int ZTTYPE = -1;//客户自提配置
    /**
     * A value of 1 selects the ordinary operator-delivery tile. Any other value shows the
     * mode-choice tile KHPS instead.
     */
    private int SFTYPE = -1;//客户配送配置
    private boolean enableShopDirectSelling = false;//供应站直销车
    private boolean enableFillingStationOperator = false;
    private boolean enableStoreStatistics;
    private boolean enableOperatorSalesVehicle;
    private boolean enableCitySafety;
    private String token = "";
    private LoginBiz loginBiz;

    Intent locationService;

    /**
     * Loads every feature flag from SPForHBUtil, except the call-center flag, which comes from
     * SharedPreferencesUtil. It then starts call-center services if needed, builds the tile list
     * and attaches the adapter. All flags must be read before initMenuItem runs, because that
     * method only consults these fields.
     */
    private void initData() {
        ypBiz = new YPBiz(this, this);
        enableDelivery = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_DELIVERY);
        enableCusomerCreation = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_CUSTOMER_CREATION);
        enableOperatorStockQuery = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_HAS_STOCK_QUERY);
        enableDeliveryQuery = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_DELIVER_QUERY);
        enableHouseholdInspection = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_HOUSEHOLD_INSPECTION);
        enableOperatorDetail = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_OPERATOR_DETAIL);
        enableOperatorDelivery = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_OPERATOR_DELIVERY);
        enableCallCenter = SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesUtil.K_NEED_HJZX);
        enableCylinderCreation = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_CYLINDER_CREATION);
        enableStorageDirectTransportation = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_FILLINGSTATIONSALES);//储配站直销车收发
        enableGasReturn = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_RESIDUAL_RETURN);//退余气
        enableStoreStatistics = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_STORE_STATISTICS);
        enableOperatorSalesVehicle = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_DIRECT_SELLING_CAR);
        enableCitySafety = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_CITY_SAFETY);
        enableScanReciveBottle = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_SCAN_RECIVE_BOTTLE);
        enableSafeCheckReplace = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_SAFE_CHECK_REPLACE);
        enableCustomerManage = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.IS_AJG);
        // The mortgage feature has two mutually exclusive tiles. Version 1, which is also the
        // default when no value is stored, enables the light "押瓶" tile. Any other version, for
        // example 2, enables the heavy "押瓶/退瓶" tile instead. With the feature off, both tiles stay
        // disabled.
        if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_CYLINDER_MORTGAGE)) {
            int version = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_MORTGAGE_BOTTLE_VERSION_NUMBER, 1);
            if (version == 1) {
                enableCylinderMortgage = true;//轻模式
                enableCylinderMortgageReturn = false;
            } else {
                enableCylinderMortgage = false;
                enableCylinderMortgageReturn = true;//重模式
            }
        } else {
            enableCylinderMortgage = false;
            enableCylinderMortgageReturn = false;
        }

        enableCylinderRental = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_HAS_RENTAL);
        enableBindQrcode = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_CUSTOMER_BIND_QRCODE);
        enableNfcBind = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_CUSTOMER_NFC_BIND);
        enableDispatch = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_DISPATCH_ORDER);//派单
        enableOrderAssign = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_HAS_ORDER_ASSIGN);//业务派单
        stationCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        enableImplementation = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_ALLOT_ORDER);//调拨单
        enableSale = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_SALE_ORDER);//销售订单
        enableSecurity = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_ENABLE_INSPECTION_ORDER);//安健订单
        // Because && binds tighter than ||, this reads as (length > 6 and contains "330110") or
        // equals "32058101702". For example, an id of "33011012345" has 11 characters and contains
        // the substring, so it takes the pickup label. The else branch resets the static field, so
        // a label set by an earlier instance for another account does not carry over.
        if (stationCode.length() > 6 && stationCode.contains("330110") || stationCode.equals("32058101702")) {
            DELIVERY_STRING = "客户到店自提";
        } else {
            DELIVERY_STRING = "客户现场配送";//直接配送和自取
        }
        // With the call center enabled, the order-loading and guard services are started.
        // JobWakeUpService is started only on API 21 and above. The user is prompted if
        // notifications are blocked for the app. Without the call center, the launcher badge count
        // is set to 0, and any failure there is only printed.
        if (enableCallCenter) {
            startService(new Intent(this, LoadDataService.class));
            startService(new Intent(this, GuardService.class));
            if (Build.VERSION.SDK_INT >= 21) {
                startService(new Intent(this, JobWakeUpService.class));
            }

            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                showTip();
            }
        } else {
            try {
                BadgeUtils.setCount(0, ApplicationGas.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These transport flags are read after the call-center branch. They still come before
        // initMenuItem, which is the only consumer.
        enableStorageTransportation = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_FILLINGSTATIONTRANSVHICLE);//储配站运输车
        enableShopTransportation = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_OPSTOREOPERATOR);//供应站送气工收发
        enableShopDirectSelling = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_SUPPLYSTATIONSALESVEHICLE);//供应站直销车收发
        enableSupplyStationTransVehicle = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_SUPPLYSTATIONTRANSVEHICLE);//供应站运输车收发
        // Mode settings for self-pickup and delivery. They are compared with 1 in initMenuItem to
        // choose between the plain tile and the mode-choice tile.
        ZTTYPE = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_KEHUZITI_TYPE);
        SFTYPE = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_KEHUPEISONG_TYPE);
        // The adapter is given the same list object that initMenuItem fills. Later edits to the
        // beans show up after notifyDataSetChanged, without building a new adapter.
        initMenuItem();
        adapter = new GridViewItemAdapter(this, mMenuItemBeans);
        gvMenu.setAdapter(adapter);
        // Debug builds get a "debug" suffix after the version text, so testers can tell the build
        // types apart on this screen.
        if (HttpClosedLoopUtil.isApkInDebug(this)) {
            tvVersionName.setText("V " + APKUtil.getAppVersionName(this) + "  版本说明 - debug");
        } else {
            tvVersionName.setText("V " + APKUtil.getAppVersionName(this) + "  " + "版本说明");
        }
    }

    /**
     * Builds the tiles in display order from the flags. Company ids starting with "3303" get a
     * three-column grid with 1-pixel grey gaps, white tiles and labels from string resources. All
     * other ids get coloured tiles with the static labels. The last MenuItemBean argument is the
     * badge number. It is -1 on ordinary tiles and 0 on the call-center tile, whose number
     * orderNumber later replaces.
     */
    private void initMenuItem() {
        String companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        // A null company id skips the three-column layout and falls through to the coloured
        // layout.
        if (companyId != null && companyId.startsWith("3303")) {
            int columns = 3;
            gvMenu.setNumColumns(columns);
            gvMenu.setBackgroundColor(Color.parseColor("#f0f0f0"));
            gvMenu.setHorizontalSpacing(1);
            gvMenu.setVerticalSpacing(1);//设置水平垂直间距为1像素
            if(enableStorageTransportation){
                // Replacing the static label with the resource text keeps display and dispatch in
                // step, because the click listener compares against this same field. The equals
                // chain takes the first branch whose label matches, so two tiles with identical
                // text would both open the earlier branch's screen.
                STORAGE_STATION_TRANSPORTTION = getString(R.string.truck_load_scan);//运输车收发
                mMenuItemBeans.add(new MenuItemBean(R.color.white, R.drawable.storage_transportation_wz,
                        STORAGE_STATION_TRANSPORTTION, -1));
            }
            if (enableDelivery) {
                // The label is replaced even when ZTTYPE is not 1 and the KHSMZT tile is added
                // instead. In that case the new text only affects dispatch of a tile that is not
                // in the list.
                DELIVERY_STRING = getString(R.string.pick_up);//客户上门自提
                if (ZTTYPE == 1) {
                    mMenuItemBeans.add(new MenuItemBean(R.color.white, R.drawable.new_sqgsmps_wz,
                            DELIVERY_STRING, -1));
                } else {
                    mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_customer_zt, R.drawable.smzt,
                            KHSMZT, -1));
                }
            }
            if (enableHouseholdInspection) {
                HOUSEHOLD_INSPECTION_STRING = getString(R.string.security_check);//入户安检
                mMenuItemBeans.add(new MenuItemBean(R.color.white, R.drawable.new_rhaj_wz,
                        HOUSEHOLD_INSPECTION_STRING, -1));
            }
            // Same split as self-pickup: SFTYPE equal to 1 adds the plain delivery tile, and any
            // other value adds the KHPS mode-choice tile.
            if (enableOperatorDelivery) {
                OPERATOR_DELIVERY_STRING = getString(R.string.distribute_gas);//上门配送
                if (SFTYPE == 1) {
                    mMenuItemBeans.add(new MenuItemBean(R.color.white, R.drawable.new_ps_wz,
                            OPERATOR_DELIVERY_STRING, -1));
                } else {
                    mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_customer_sf, R.drawable.khsf,
                            KHPS, -1));
                }
            }
            if (enableShopTransportation) {
                //供应站送气工收发
                SHOP_TRANSPORTTION = getString(R.string.in_out_storage);
                mMenuItemBeans.add(new MenuItemBean(R.color.white, R.drawable.shop_transportation_wz,
                        SHOP_TRANSPORTTION, -1));
            }
            if (enableDeliveryQuery) {
                DELIVERY_QUERY_STRING = getString(R.string.send_receive_statistics);//送货收发查询
                mMenuItemBeans.add(new MenuItemBean(R.color.white, R.drawable.new_pscx_wz,
                        DELIVERY_QUERY_STRING, -1));
            }
            if (enableOperatorDetail) {
                OPERATOR_DETAIL_STRING = getString(R.string.personal_center);//个人中心
                mMenuItemBeans.add(new MenuItemBean(R.color.white, R.drawable.new_sqgxx_wz,
                        OPERATOR_DETAIL_STRING, -1));
            }
            if (enableSupplyStationTransVehicle) {
                //运输车收发
                SHOP_YSSF = getString(R.string.in_out_shop);
                mMenuItemBeans.add(new MenuItemBean(R.color.white, R.drawable.mdyssf_wz,
                        SHOP_YSSF, -1));
            }
            // STORE_STATISTICS keeps its static Chinese label here, because no resource text
            // replaces it in this layout.
            if (enableStoreStatistics) {
                mMenuItemBeans.add(new MenuItemBean(R.color.white, R.drawable.mdsftj,
                        STORE_STATISTICS, -1));
            }
            if (enableStorageDirectTransportation) {
                STORAGE_DIRECTION_TRANSPORTTION = getString(R.string.in_out_gas_shop);//直销车收发
                mMenuItemBeans.add(new MenuItemBean(R.color.white, R.drawable.storage_direct_wz,
                        STORAGE_DIRECTION_TRANSPORTTION, -1));
            }
            if (enableOperatorSalesVehicle) {
                mMenuItemBeans.add(new MenuItemBean(R.color.white, R.drawable.zxcsf_wz,
                        DIRECT_SELLING_CAR_IN_OUT, -1));
            }
            // Requires the field flag and a fresh read of the same K_NEED_HJZX preference with an
            // explicit false default. The tile is added last with badge 0, so it sits at the end
            // of the grid, and orderNumber finds it by its label.
            if (enableCallCenter && SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesUtil.K_NEED_HJZX, false)) {
//                放到最后
                mMenuItemBeans.add(new MenuItemBean(R.color.white, R.drawable.wenzhou_hujiaozhongxin,
                        CALL_CENTER_STRING, 0));//展示呼叫中心的小红点
            }

        } else {
            // The default coloured layout. Each enabled flag adds one tile, and a tile's position
            // depends on which flags before it are on.
            if (enableDeliveryQuery) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_orange, R.drawable.new_pscx,
                        this.DELIVERY_QUERY_STRING, -1));
            }
            if (enableOperatorStockQuery) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_yellow, R.drawable.search,
                        this.EMPTYFULL_QUERY_QUERY_STRING, -1));
            }
            if (enableCustomerManage) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_hl, R.drawable.yhgl,
                        this.CUSTOMER_MANAGE, -1));
            }
            if (enableHouseholdInspection) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_red, R.drawable.new_rhaj,
                        this.HOUSEHOLD_INSPECTION_STRING, -1));
            }
            if (enableOperatorDetail) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_green, R.drawable.new_sqgxx,
                        this.OPERATOR_DETAIL_STRING, -1));
            }
            if (enableOperatorDelivery) {
                if (SFTYPE == 1) {
                    mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_huang, R.drawable.new_sqgsmps,
                            this.OPERATOR_DELIVERY_STRING, -1));
                } else {
                    mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_customer_sf, R.drawable.khsf,
                            KHPS, -1));
                }

            }
            if (enableDelivery) {
                if (ZTTYPE == 1) {
                    mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_violet, R.drawable.new_ps,
                            this.DELIVERY_STRING, -1));
                } else {
                    mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_customer_zt, R.drawable.smzt,
                            KHSMZT, -1));
                }
            }
            if (enableCusomerCreation) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_zi, R.drawable.new_create,
                        this.CUSTOMER_CREATION_STRING, -1));
            }
            if (enableCylinderMortgage) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_blue, R.drawable.new_yaping,
                        this.CYLINDER_MORTGAGE_STRING, -1));
            }
            // In this layout the call-center tile sits between the mortgage and record tiles, not
            // at the end. The badge lookup in orderNumber uses the label, so its position does not
            // matter.
            if (enableCallCenter && SharedPreferencesUtil.getInstance().getBoolean(SharedPreferencesUtil.K_NEED_HJZX, false)) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_hujiaozhongxin, R.drawable.hujiaozhongxin,
                        CALL_CENTER_STRING, 0));
            }
            if (enableCylinderCreation) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_jiandang, R.drawable.new_record,
                        this.CREARTE_RECORD_STRING, -1));//创建档案
            }
            if (enableCylinderMortgageReturn) {//重模式
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_yaping_tuiya, R.drawable.icon_yaping,
                        CYLINDER_MORTGAGE_RETURN, -1));
            }
            if (enableGasReturn) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_tuiyuqi, R.drawable.icon_yuqi,
                        GAS_RETURN, -1));
            }
            if (enableCylinderRental) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_zujin, R.drawable.icon_zujin,
                        CYLINDER_RENTAL, -1));
            }
            if (enableBindQrcode) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_bind_qrcode, R.drawable.bind_qrcode,
                        BIND_QRCODE, -1));
            }
            if (enableNfcBind) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_bind_qrcode, R.drawable.nfc_bind,
                        NFC_BIND, -1));
            }
            if (enableSale) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_sales_order, R.drawable.sales_order_icon,
                        SALES_ORDER, -1));
            }
            if (enableSecurity) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_security_bj, R.drawable.anjian_bj_icon,
                        HOUSEHOLD_SECURITY, -1));
            }
            if (enableImplementation) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_implementation_bj, R.drawable.implementation,
                        IMPLEMTATION, -1));
            }
            if (enableStorageTransportation) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_storage_transportation, R.drawable.storage_transportation,
                        STORAGE_STATION_TRANSPORTTION, -1));
            }
            if (enableStorageDirectTransportation) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_storage_direct, R.drawable.storage_direct,
                        STORAGE_DIRECTION_TRANSPORTTION, -1));
            }
            if (enableShopTransportation) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_shop_transportation, R.drawable.shop_transportation,
                        SHOP_TRANSPORTTION, -1));
            }
            if (enableShopDirectSelling) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_shop_direct_selling, R.drawable.shop_direct_selling,
                        SHOP_DIRECT_SELLING, -1));
            }
            if (enableSupplyStationTransVehicle) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_shop_yssf, R.drawable.mdyssf,
                        SHOP_YSSF, -1));
            }
            if (enableDispatch) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_dispatch, R.drawable.dispatch,
                        DISPATCH_ORDER, -1));
            }
            if (enableOrderAssign) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_dispatch, R.drawable.dispatch,
                        BUSINESS_ORDER, -1));
            }
            if (enableCitySafety) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_city_safety, R.drawable.city_safety,
                        CITY_SECURITY_CODE, -1));
            }
            if (enableScanReciveBottle) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_blue, R.drawable.module_scan_lead_bottle,
                        SCAN_LEAD_BOTTLE, -1));
            }
            if (enableSafeCheckReplace) {
                mMenuItemBeans.add(new MenuItemBean(R.drawable.bg_shape_blue, R.drawable.module_replacement,
                        REASSURING_TUBE_DISPLACE, -1));
            }
        }
    }

    /**
     * Wires the version label, the grid and the logout button. The grid listener resolves a tap to
     * a screen by comparing the tapped bean's label with the label fields.
     */
    private void initListener() {

        tvVersionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version-notes screen receives the page address in the "url" extra.
                Intent intent = new Intent(MenuActivity.this, VersionNotesActivity.class);
                intent.putExtra("url", "http://releases.example:80/Sys/Version/InitVerDetail?ProjID=22");
                startActivity(intent);
            }
        });
        // Branches are tested top to bottom, and the first label equal to the tapped tile's text
        // wins. Most screens require a non-empty NEW_TOKEN. Without one, the tap only shows the
        // loading dialog and opens nothing. That dialog is hidden by loadingHide calls elsewhere,
        // such as in getToken's callbacks once login finishes. A label that matches no branch does
        // nothing.
        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mMenuItemBeans.get(i).getTextName().equals(DELIVERY_QUERY_STRING)) {//送气工收发统计
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, DeliveryInfoNewActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(EMPTYFULL_QUERY_QUERY_STRING)) {//送气工气瓶结存
                    // This branch has no NEW_TOKEN check. It passes the separate HB_TOKEN value to
                    // the stock screen in the "token" extra.
                    startActivity(new Intent(MenuActivity.this, EmptyFullInfoActivity.class).putExtra("token", SPForHBUtil.getInstance().getString(SPForHBUtil.HB_TOKEN)));
                } else if (mMenuItemBeans.get(i).getTextName().equals(CUSTOMER_MANAGE)) {//用户管理
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        // Several tiles open the same JhySelectUserActivity. The saved
                        // HB_WHICH_ACTIVITY index records which flow was chosen: 0 for customer
                        // management and household inspection, 1 for direct delivery or pickup, 2
                        // for operator delivery, 3 for mortgage, 4 for the pickup mode choice and
                        // 5 for the delivery mode choice.
                        saveKeyType(0);
                        startActivity(new Intent(MenuActivity.this, CustomerManageActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(HOUSEHOLD_INSPECTION_STRING)) {//入户安检
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        saveKeyType(0);
                        startActivity(new Intent(MenuActivity.this, JhySelectUserActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(OPERATOR_DETAIL_STRING)) {//送气工档案
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, WorkerInfoActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(OPERATOR_DELIVERY_STRING)) {//送气工配送
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        saveKeyType(2);
                        startActivity(new Intent(MenuActivity.this, JhySelectUserActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(DELIVERY_STRING)) {//直接配送和自取
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        saveKeyType(1);
                        startActivity(new Intent(MenuActivity.this, JhySelectUserActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(CUSTOMER_CREATION_STRING)) {//入户开户
                    // Account opening has no NEW_TOKEN check and opens directly.
                    Intent intent = new Intent(MenuActivity.this, JhyCreateCustomerActivity.class);
                    startActivity(intent);
                } else if (mMenuItemBeans.get(i).getTextName().equals(CYLINDER_MORTGAGE_STRING)) {//入户押瓶
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        saveKeyType(3);
                        startActivity(new Intent(MenuActivity.this, JhySelectUserActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(CALL_CENTER_STRING)) {
                    startActivity(new Intent(MenuActivity.this, Act_Main.class));
                } else if (mMenuItemBeans.get(i).getTextName().equals(CREARTE_RECORD_STRING)) {
                    // The record-creation flow starts at the company chooser, with "key" set to
                    // "choose".
                    startActivity(new Intent(MenuActivity.this, ChooseCompanyActivity.class).putExtra("key", "choose"));
                } else if (mMenuItemBeans.get(i).getTextName().equals(CYLINDER_MORTGAGE_RETURN)) {//重模式 押瓶退瓶
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, CylinderMortgageReturnActivtiy.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(GAS_RETURN)) {//退余气
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, GasReturnActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(CYLINDER_RENTAL)) {//租金
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, CylinderRentalListActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(BIND_QRCODE)) {//绑定二维码
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        // The QR binding flow reuses the customer picker and marks it with the
                        // is_bind_qrcode extra.
                        startActivity(new Intent(MenuActivity.this, JhySelectUserActivity.class).putExtra("is_bind_qrcode", true));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(NFC_BIND)) {//条码绑定
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, NfcBindActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(SALES_ORDER)) {//销售订单
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, SalesOrderActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(HOUSEHOLD_SECURITY)) {//入户安检
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, SecurityBJActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(IMPLEMTATION)) {//调拨单
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, ImplementationListActivity2.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(KHSMZT)) {//客户上门自提模式选择
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        saveKeyType(4);
                        startActivity(new Intent(MenuActivity.this, JhySelectUserActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(KHPS)) {//客户配送模式选择
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        saveKeyType(5);
                        startActivity(new Intent(MenuActivity.this, JhySelectUserActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(STORAGE_STATION_TRANSPORTTION)) {//服务站运输车收发
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, AddStorageTransportationActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(SHOP_TRANSPORTTION)) {//供应站送气工收发
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, AddShopTransportationActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(SHOP_DIRECT_SELLING)) {//供应站直销车收发
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, AddShopDirectSellingActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(SHOP_YSSF)) {//运输车
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, AddShopYSSFActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(DISPATCH_ORDER)) {//派单
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, DispatchOrderActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(STORAGE_DIRECTION_TRANSPORTTION)) {//加油站直销车收发
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, AddStorageDirectSellingActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(GAS_SENDER_REMAIN)) {//加油站送气工结存
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, GasSenderRemainActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(STORAGE_SENDER_TRANSPORTTION)) {//加油站送气工收发
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, AddStorageSenderActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(STORE_STATISTICS)) {//门店收发统计
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, StoreStatisticsActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(BUSINESS_ORDER)) {//业务派单
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, BusinessOrderActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(DIRECT_SELLING_CAR_IN_OUT)) {//直销车
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        startActivity(new Intent(MenuActivity.this, DirectSellingCarActivity.class));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(CITY_SECURITY_CODE)) {//城市安全码
                    if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null ||
                            TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
                        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
                    } else {
                        // The city security code flow also reuses the customer picker, marked by
                        // the is_city_security_code extra.
                        startActivity(new Intent(MenuActivity.this, JhySelectUserActivity.class)
                                .putExtra("is_city_security_code", true));
                    }
                } else if (mMenuItemBeans.get(i).getTextName().equals(SCAN_LEAD_BOTTLE)) {//扫码领瓶
                    // Bottle collection and tube replacement open without a NEW_TOKEN check.
                    startActivity(new Intent(MenuActivity.this, ScanLeadBottleActivity.class));
                } else if (mMenuItemBeans.get(i).getTextName().equals(REASSURING_TUBE_DISPLACE)) {//安心管置换
                    startActivity(new Intent(MenuActivity.this, DisplaceActivity.class));
                }
            }
        });
        // Logout goes through onClick, so it gets the same double-tap guard as the banner views.
        logout.setOnClickListener(this);
    }

    /**
     * Writes the flow index into HB_WHICH_ACTIVITY just before the shared picker screen starts.
     */
    private void saveKeyType(int index) {
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_WHICH_ACTIVITY, index);
    }

    /**
     * Shows the loading dialog before the request. The REQUEST_LOGOUT branch of onSucess hides it,
     * and onFailure hides it if the request fails.
     */
    private void logout() {
        DialogUtil.getInstance().loadingShow(MenuActivity.this, "正在加载，请稍后...");
        loginBiz.logout(REQUEST_LOGOUT);
    }

    @Override
    public void onClick(View v) {
        // ButtonUtils.isFastDoubleClick decides, per view id, whether to ignore a tap. Ignored
        // taps return before any action, which keeps one logout tap from sending two requests.
        if(ButtonUtils.isFastDoubleClick(v.getId())){
            return;
        }
        switch (v.getId()) {
            case R.id.logout:
                logout();
                break;
            case R.id.bad_records_text:
                startActivity(new Intent(this, BadRecordsDetailsActivity.class));
                break;
            case R.id.bad_records_img:
                // Hides the banner for this activity instance only. A new instance shows it again
                // if the bad-record query returns a positive score.
                badRecordsLayout.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Adds up four OrderBillDAO counts, using the argument pairs (0,1), (0,2), (1,1) and (1,2), on
     * an io thread. The sum is then delivered on the main thread. For example, counts of 2, 0, 1
     * and 3 give 6, which becomes the call-center tile's number. Errors reach an empty onError, so
     * a failed query leaves the badge as it was.
     */
    private void orderNumber() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int num1 = OrderBillDAO.getInstance().queryOrderBillCount(0, 1);
                int num2 = OrderBillDAO.getInstance().queryOrderBillCount(0, 2);
                int num3 = OrderBillDAO.getInstance().queryOrderBillCount(1, 1);
                int num4 = OrderBillDAO.getInstance().queryOrderBillCount(1, 2);
                int total = num1 + num2 + num3 + num4;
                // A total of 0 is emitted too, so the tile clears its number once no orders
                // are pending.
                e.onNext(total);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer value) {
                        // Every tile whose label equals CALL_CENTER_STRING gets the total. When
                        // there is no such tile, nothing changes, but the adapter is still
                        // notified.
                        for (int i = 0; i < mMenuItemBeans.size(); i++) {
                            if (mMenuItemBeans.get(i).getTextName().equals(CALL_CENTER_STRING)) {
                                mMenuItemBeans.get(i).setNum(value);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs on the main thread. Any posted OrderNumber triggers a full recount; the event's content
     * is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderNumber typeEvent) {
        orderNumber();
    }

    // 当你的Activity退出的时候记得要毁掉，否则会造成内存泄漏
    @Override
    protected void onDestroy() {
        // Stops the location service even when it was never started for this company. Asking
        // Android to stop a service that is not running has no effect.
        super.onDestroy();
        stopService(locationService);
        try {
            stopService(uploadService);
        } catch (Exception e) {
            e.getStackTrace();
        }
        // The isRegistered guard avoids an unregister on an instance that is no longer subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the foreground flag, so a drift message that arrives while the screen is hidden
        // shows no dialog.
        isFront = false;
    }

    /**
     * Logs in again with the stored company id, worker code and password when there is no
     * NEW_TOKEN, HAS_LOGIN is false or the token the requests send (ApplicationGas.HJZX_TOKEN,
     * cleared by each login) is missing. Otherwise it only fetches the bad record.
     */
    private void getToken() {
        if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) == null
                || TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))
                || !SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HAS_LOGIN) || ApplicationGas.HJZX_TOKEN == null) {
            // The stored company id, worker code and password are sent as a LoginPostBean.
            String comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
            String workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
            String pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
            // defer builds the Retrofit call only at subscription time. applySchedulers sets the
            // threads used for the request and its result.
            Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                @Override
                public ObservableSource<Response<LoginInfoBean>> call() throws Exception {
                    return RetrofitHelper
                            .getServiceApiHB(HttpClosedLoopUtil.str_URL)
                            .loginGY(new LoginPostBean(comcode, workcode, pwd));
                }
            }).compose(RetrofitHelper.applySchedulers())
                    .subscribe(new BaseObserver<LoginInfoBean>() {
                        @Override
                        public void onSuccess(LoginInfoBean data) {
                            DialogUtil.getInstance().loadingHide();
                            // Stores the login result in ApplicationGas.HJZX_TOKEN and saves the
                            // token and operator details. The saved NEW_TOKEN is what unlocks the
                            // gated menu tiles.
                            ApplicationGas.HJZX_TOKEN = data;
                            SPForHBUtil.getInstance().save(SPForHBUtil.HAS_LOGIN, true);//登录
                            SPForHBUtil.getInstance().save(SPForHBUtil.NEW_TOKEN, data.getAccess_token());
                            SPForHBUtil.getInstance().save(SPForHBUtil.BELONG_TO, data.getDetail().getBelongTo());
                            SPForHBUtil.getInstance().save(SPForHBUtil.BELONG_TO_TYPE, data.getDetail().getBelongToType());
                            SPForHBUtil.getInstance().save(SPForHBUtil.OPERATOR_ID, data.getDetail().getOperatorId());
                            SPForHBUtil.getInstance().save(SPForHBUtil.OPERATOR_NAME, data.getDetail().getOperatorName());
                            // Re-sends the push id now that NEW_TOKEN exists. The bad-record query
                            // follows, so both run only after a successful login.
                            MenuActivity.this.uploadPushId();
                            loginBiz.badRecord(REQUEST_BAD_RECORD);
                        }

                        @Override
                        public void onFailure(Object data) {
                            DialogUtil.getInstance().loadingHide();
                            // A failure whose text contains "204" is reported as "user not found".
                            // Anything else shows the message of the Throwable.
                            if (data.toString().contains("204")) {
                                ToastUtil.showErr("未查询到用户");
                            } else {
                                ToastUtil.showErr("查询失败：" + ((Throwable) data).getMessage());
                            }
                        }
                    });
        } else {
            // With a complete session, only the bad-record query is sent.
            loginBiz.badRecord(REQUEST_BAD_RECORD);
        }
    }

    @Override
    public void onSucess(Object data, int type, long bizCode) {
        if (type == REQUEST_CHECK_UPDATE) {
            // The server's version number string is parsed as an int and compared with the
            // installed version code. For example, a local 41 and a server "42" open the update
            // dialog, passing the server's forced-upgrade flag. A number that cannot be parsed
            // throws and is swallowed, so no dialog appears.
            CheckUpdateBean checkUpdateBean = (CheckUpdateBean) data;
            int localVer = APKUtil.getAppVersionCode(this);
            try {
                int v = Integer.parseInt(checkUpdateBean.getVersionNumber());
                if (localVer < v) {
                    UpdateManager updateManager = new UpdateManager(this, checkUpdateBean.getMobileApkPath());
                    updateManager.showNoticeDialog(checkUpdateBean.isIsForcedUpgrade());
                }
            } catch (Exception e) {
            }
        } else if (type == REQUEST_LOGOUT) {
            // Logout clears HB_TOKEN and NEW_TOKEN and resets both login flags. It zeroes the
            // launcher badge, stops the upload service, then closes this screen and opens
            // GasManagerActivity.
            DialogUtil.getInstance().loadingHide();
            SPForHBUtil.getInstance().save(SPForHBUtil.HB_TOKEN, "");
            SPForHBUtil.getInstance().save(SPForHBUtil.NEW_TOKEN, "");
            SPForHBUtil.getInstance().save(SPForHBUtil.HAS_LOGIN, false);
            try {
                BadgeUtils.setCount(0, ApplicationGas.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IS_LOGIN, false);
            try {
                uploadService = new Intent(MenuActivity.this, UploadCylinderService.class);//上传气瓶数据的service
                stopService(uploadService);
            } catch (Exception e) {
                e.getStackTrace();
            }
            finish();
            startActivity(new Intent(this, GasManagerActivity.class));
        } else if (type == REQUEST_BAD_RECORD) {
            // The reply is printed as JSON to standard output. The banner is shown only for a
            // non-null score above 0. For example, a score of 3 is inserted into the fixed warning
            // text. A zero or missing score leaves the banner in its layout default.
            BadRecordsBean badRecordsBean = (BadRecordsBean) data;
            Gson gson = new Gson();
            System.out.println(gson.toJson(badRecordsBean));
            if (badRecordsBean.getTotalScore() != null && badRecordsBean.getTotalScore() > 0) {
                badRecordsLayout.setVisibility(View.VISIBLE);
                badRecordsText.setText("您已被记" + badRecordsBean.getTotalScore() + "分；" +
                        "记满12分将被关码，记入黑名单；限制送气，且两年内不得从业！" +
                        "查看不良记录");
            }
        }
    }

    @Override
    public void onFailure(Object data, int type, long bizCode) {
        DialogUtil.getInstance().loadingHide();
        if (type == REQUEST_UPLOAD_PID || type == REQUEST_CHECK_UPDATE) {
            if (type == REQUEST_BAD_RECORD) {
                ToastUtil.show(data.toString());
            }
        } else {
            ToastUtil.show(data.toString());
        }
    }

    /**
     * 上报推送pid
     */
    private void uploadPushId() {
        // Sends the JPush registration id only when a NEW_TOKEN is stored and the id is non-null
        // and non-empty. The reply uses REQUEST_UPLOAD_PID, whose failures are silent in
        // onFailure.
        if (SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN) != null
                && !TextUtils.isEmpty(SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN))) {
            if (JPushInterface.getRegistrationID(this) != null && !JPushInterface.getRegistrationID(this).equals("")) {
                ypBiz.pushRegistration(REQUEST_UPLOAD_PID, JPushInterface.getRegistrationID(this));
            }
        }
    }

    /**
     * Set in onCreate and rebuilt in the logout branch. onDestroy stops the service through this
     * field.
     */
    Intent uploadService;
    private TextView tvVersionName;

    /**
     * Set true in onResume and false in onPause. Read only by the handler.
     */
    private boolean isFront = false;

    /**
     * Offered only when the call center is enabled and notifications are off. The positive button
     * picks a settings intent by API level, and the negative button only dismisses the dialog.
     */
    private void showTip() {
        new AlertDialog
                .Builder(MenuActivity.this)
                .setTitle("提示")
                .setMessage("尚未开启通知权限，是否立即前往开启")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // API 26 and above open the app notification settings with the
                            // standard package extra. API 21 to 25 open the same screen with
                            // app_package and app_uid extras.
                            if (Build.VERSION.SDK_INT >= 26) {
                                // android 8.0引导
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                                startActivity(intent);
                            } else if (Build.VERSION.SDK_INT >= 21) {
                                // android 5.0-7.0
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("app_package", getPackageName());
                                intent.putExtra("app_uid", getApplicationInfo().uid);
                                startActivity(intent);
                            } else if (Build.VERSION.SDK_INT == 19) {
                                // android 4.4
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent);
                            } else if (Build.VERSION.SDK_INT >= 9) {
                                // android 2.3（9）
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            } else {
                                // android 2.2(8) 以下
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings",
                                        "com.android.setting.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Created during field initialisation on the main thread, so it runs on the main looper.
     * Message 0 from checkTime opens the time prompt only when isFront is true.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && isFront) {
                chooseSetTime();
            }
        }
    };
}
