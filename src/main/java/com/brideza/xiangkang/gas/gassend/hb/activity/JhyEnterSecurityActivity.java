/*
 * Runs one household gas safety inspection form on Android and submits it to a remote service.
 * Radio groups write each choice into an int or boolean field through onCheckedChanged, and the
 * seven collapsible sections open one at a time. Cylinder barcodes come from a serial-port scan
 * module, a bound scan service, the camera capture screen, or the base class's DeviceScan hook. On
 * confirm, the code checks the stored photo count and offers a customer signature, which is
 * uploaded before the rest. startPostData then reads the text fields, folds the three checkboxes
 * into one number, validates, and posts the EnterSecurity object built by packageData.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.JsonArray;
import com.smartdevice.aidl.ICallBack;
import com.smartdevice.aidl.IZKCService;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.hb.utils.PublicWay;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper2;
import com.brideza.xiangkang.gas.gassend.model.Cooker;
import com.brideza.xiangkang.gas.gassend.model.Cylinder;
import com.brideza.xiangkang.gas.gassend.model.Detail;
import com.brideza.xiangkang.gas.gassend.model.EnterSecurity;
import com.brideza.xiangkang.gas.gassend.model.FlexibleHose;
import com.brideza.xiangkang.gas.gassend.model.LeakInspection;
import com.brideza.xiangkang.gas.gassend.model.PressureRegualtor;
import com.brideza.xiangkang.gas.gassend.model.Rectification;
import com.brideza.xiangkang.gas.gassend.model.RigidTube;
import com.brideza.xiangkang.gas.gassend.model.WaterHeater;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Delete_BarCode_Security;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Login;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Activity that is its own listener for radio groups and clicks. Every RadioGroup is sent to
 * onCheckedChanged, and the date fields and the confirm button are sent to onClick. The form
 * values live in fields, which are read only when packageData builds the request.
 */
public class JhyEnterSecurityActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    //安检类型
    private int isSecurity=0;

    /**
     * These edit texts are not watched while the user types. getData copies their text into the
     * matching fields only when a submit starts.
     */
    private EditText et_checkleakage, et_voltage_regulator_model, et_shiyongzhouqi, et_pingpaixinghao, et_reshuiqipingpaixinghao,
            et_chushihuashiyongshijian, et_heater_chushishiyongshijian, et_voltage_regulator_date, et_zhenggaidanbianhao, et_count, et_zhenggai;

    private ImageView iv_checkleakage, iv_voltage_regulator, iv_hose, iv_hard_tube, iv_cylinder, iv_kitchen, iv_water_heater;
    private View line_zhenggai;

    /**
     * Each section is a header ll_X that is always shown plus an ll_X_gone body that gets toggled.
     * SetProLinearHide collapses every body, so at most one is open after any header click.
     */
    private LinearLayout ll_checkleakage, ll_checkleakage_gone, ll_voltage_regulator, ll_voltage_regulator_gone, ll_hose,
            ll_hose_gone, ll_hard_tube, ll_hard_tube_gone, ll_cylinder, ll_cylinder_gone, ll_kitchen, ll_kitchen_gone,
            ll_water_heater, ll_water_heater_gone, ll_jianlou, ll_zhenggaidan, ll_cooker, ll_heater;

    private TextView tv_pressure_time, tv_hose_time, tv_barcodes;


    /**
     * Every group listed here is registered to this activity in initView. A group the user never
     * touches keeps the default value that initView gave its field.
     */
    private RadioGroup rg_shifoulouqi, rg_mifengquan, rg_ruanguanleixing, rg_shifouguanka, rg_guankashifoulaokao, rg_jietoushifoulouqi,
            rg_shifoulaohua, rg_changdu, rg_youwujietou, rg_caizhi, rg_fangfu, rg_pushefangshi, rg_youwulouqi, rg_gangpingxinghao,
            rg_jiaofashifoulouqi, rg_shifouyouerweima, rg_cunfangzhuangtaihuanjing, rg_shifouyouzaoju, rg_shiyongzhuangtai,
            rg_xihuobaohuzhuangzhi, rg_shifouchaoqi, rg_xianjieguanleixing, rg_xianjieguanshifoulouqi, rg_shifouyoureshuiqi,
            rg_ruanguanlianjiefangshi, rg_reshuiqizhuangtai, rg_reshuiqi_anzhuangweizhi, rg_reshuiqi_shifouchaoqi,
            rg_reshuiqi_xianjieguanleixing, rg_reshuiqi_shifoulouqi, rg_reshuiqi_xianjieguanlianjiefangshi, rg_reshuiqi_paiyanfangshi,
            rg_reshuiqi_yandaoanzhuang,rg_youwuzhenggaixiang;

    /**
     * setCheckBox reads these three only at submit time and packs them as bits into
     * safetyPropagandaType.
     */
    private CheckBox cb_safe1, cb_safe2, cb_safe3;

    private LinearLayout ll_btn_confirm;

    //检查漏气部位
    private String leakPoint;
    //检测点是否漏气
    private boolean leakInspectionHasLeak;
    //减压阀型号
    private String spec;
    //橡胶垫圈
    private int gasketRing;
    //橡胶使用年限
    private String serviceCycle;
    //软管类型
    private int flexibleHoseType;
    //是否配管卡
    private boolean hasPipeStrap;
    //管卡是否牢靠
    private boolean pipeStrapFixed;
    //接头是否漏气
    private boolean jointHasLeak;
    //是否老化
    private boolean ageing;
    //长度类型
    private int lengthType;
    //有无接头
    private boolean hasJointMiddle;
    //材质
    private int materialType;
    //防腐
    private int antiCorrision;
    //铺设方式
    private int layingType;
    //有无漏气
    private boolean hasLeak;
    //气罐型号
    private int cylinderSpec;
    //角阀阀门漏气
    private boolean angleValveHasLeak;
    //是否有二维码
    private boolean hasQrCode;
    //贮存环境
    private int storageEnvType;
    //条码串
    private String barcode;
    //是否有灶具
    private boolean hasCookingUtensil;
    //灶具厨电与燃气表连接方式
    private int linkTubeType;
    //灶具厨电与燃气表连接软管上是否存在龟裂、老化等情形
    private boolean cookerHasLeak;
    //使用状态
    private boolean usageStatus;
    //是否配备熄火保护装置
    private boolean hasFlameoutSafeguard;
    //灶具是否超期
    private boolean isOverdue;
    //软管连接方式
    private int flexibleTubeLinkType;
    //灶具使用起始日期
    private String usageStartDate;
    //灶具规格型号
    private String cookerSpec;
    //是否有燃气热水器
    private boolean hasHeater;
    //热水器是否超期
    private boolean heaterIsOverdue;
    //热水器使用状态
    private boolean heaterUsageStatus;
    //热水器连接软管类型
    private int heaterLinkTubeType;
    //灶具厨电与热水器连接软管上是否存在龟裂、老化等情形
    private boolean heaterHasLeak;
    //热水器安装位置
    private int setupLocation;
    //热水器软管连接方式
    private int heaterFlexibleTubeLinkType;
    //热水器规格型号
    private String heaterSpec;
    //热水器数量
    private int count;
    //热水器排烟方式
    private int ventilationType;
    //检测结果
    private int validity;
    //安全宣传确认项
    private int safetyPropagandaType;
    //热水器使用起始时间
    private String heaterUsageStartDate;
    //减压阀产品出厂日期
    private String manufactureDate;
    //热水器烟道安装方式
    private int flueSetuoType;

    //是否有整改单
    private boolean has;
    //整改单编号
    private String itemNo;

    //码
    public String scode;

    //热水器数量输入
    private String countString;

    /**
     * Offers three fixed entries, and the listener in setSpinner copies the selected position
     * directly into validity.
     */
    private Spinner sp_result;

    /**
     * Scroll container that the section toggles move, using offsets computed from viewHeigth.
     */
    private ScrollView scrollView1;

    /**
     * Opens PhotoActivity with TAKE_PHONE_CODE. The photos are later counted and sent from the
     * K_IMG1..K_IMG7 preference values, not from a returned intent.
     */
    private LinearLayout take_phone_liner;

    /**
     * CustomerId comes from the intent and goes into the payload. HB_URL is read from SPForHBUtil
     * in onCreate and is the base address that postData passes to RetrofitHelper2.
     */
    private String CustomerId, HB_URL;
    private final int TAKE_PHONE_CODE = 999;
    /**
     * Request code for the signature screen. onActivityResult acts on it only when the result code
     * equals CustomerSignActivity.RESPONSE.
     */
    private final int CUSTOMER_SIGN_ACTIVITY_TAG = 0x1002;
    /**
     * The activity itself, used as the context for the sign dialog and the loading dialog.
     */
    private Context mContext = this;

    /**
     * comcode is passed as the corp code in packageData.
     */
    private String token = "", comcode = "", govpwd = "";
    private String password = "";
    /**
     * Loaded from SPForHBUtil in initView and sent as the inspector id.
     */
    private String inspectorId = "";
    /**
     * packageData clears and refills this list on every call, so repeated submits do not pile up
     * duplicate image paths.
     */
    private ArrayList<String> filelist = new ArrayList<String>();
    /**
     * Set only by the two TimePickerView callbacks for the pressure and hose times. They stay ""
     * and are sent as "" until the user picks a date.
     */
    private String prvSetupDate = "", rubberSetupDate = "";
    private LinearLayout layout_zhenggai;
    /**
     * Trimmed text from et_zhenggai, set by getData. Choosing "no rectification" resets it to "".
     */
    private String zhenggaiXiangmu = "";
    /**
     * Holds the validated cylinder barcodes. Duplicates are refused on add, and the whole list is
     * replaced when the delete screen returns.
     */
    private ArrayList<String> barcodeList = new ArrayList<>();
    /**
     * URL of the uploaded signature. packageData sends null while this is "", so it stays null if
     * there was no signature or the upload returned nothing.
     */
    private String mImagePath = "";

    /**
     * Set to true in onCreate only when the company id starts with the six characters checked
     * there. When false, the rectification description row never becomes visible.
     */
    private boolean isZhenggaiXiangmu = false;

    /**
     * Read by isShowZhenggaiXiangmu(int) before it changes the row's visibility.
     */
    private boolean isShowZhenggaiXiangmu() {
        return isZhenggaiXiangmu;
    }

    /****单点扫描*****/
    String mtype = Build.MODEL;    //设备类型，用于判断类型

    /**
     * Created only by initScanner, so it is null on other devices. onDestroy checks it before
     * closing the port.
     */
    BaseScan scanner = null;  //扫描模块父类接口
    /**
     * initScanner sets it to 1. afterScanAction resets it to 0 after closing the scan light once.
     */
    private int scan_flag = 0;

    /**
     * The order matters. Extras and the company flag are read first, and the scanner is set up
     * before initView. setListener runs last because it attaches to views that initView finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entersecurity_jhy);



        // The substring(0, 6) call needs an id of at least six characters.
        String comid = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        isSecurity = getIntent().getIntExtra("isSecurity", 0);
        CustomerId = getIntent().getStringExtra("CustomerId");

        //仅区划代码 330382 显示整改项目
        if ("330382".equals(comid.substring(0, 6))) {
            isZhenggaiXiangmu = true;
        }
        // Adds this screen to the static activity list kept by PublicWay.
        PublicWay.activityList.add(this);

        // Fetched on every device, because mCallback vibrates through this field when the bound
        // scan service returns an empty code.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The serial scan module is set up only for this one model string. Other devices go
        // through the service or the camera route in startScan.
        if (mtype.equalsIgnoreCase("ww808_emmc")) {
            initScanner();
        }

        initView();

        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        setListener();
    }

    /**
     * Wires the seven section headers to their toggle methods. The photo row opens PhotoActivity
     * for a result.
     */
    private void setListener() {
        ll_checkleakage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leakInspectionShow();
            }
        });
        ll_voltage_regulator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressureRegualtorShow();
            }
        });
        ll_hose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flexibleHoseShow();
            }
        });
        ll_hard_tube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rigidTubeShow();
            }
        });
        ll_cylinder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cylinderShow();
            }
        });
        ll_kitchen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cookerShow();
            }
        });
        ll_water_heater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heaterShow();
            }
        });
        take_phone_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JhyEnterSecurityActivity.this, PhotoActivity.class);
                startActivityForResult(intent, TAKE_PHONE_CODE);
            }
        });
    }

    /**********
     * 扫一扫
     ************/

    TipSound sound;//手持机扫描提示音

    /**
     * Powers on the serial scan module and then closes the scan, so the module is powered but idle
     * until startScan calls scan(). The port and baud rate come from the static Act_Login.devInfo,
     * which must already be filled.
     */
    private void initScanner() {//初始化扫描

        sound = new TipSound(JhyEnterSecurityActivity.this, R.raw.scan);
        scan_flag = 1;        //手持机标识=1

        String serialport = Act_Login.devInfo.getScannerSerialport();//扫描串口
        int baudrate = Act_Login.devInfo.getScannerBaudrate();//波特率

        if (mtype.equalsIgnoreCase("ww808_emmc")) {
            scanner = new BaseScan(serialport, baudrate);   //初始化扫描模块
            scanner.setBack(scanListener);  //设置回调接口
            scanner.openPower();    //打开扫描模块电源
            scanner.closeScan();    //关闭扫描模块
        }
        // Released in onDestroy.
        player = MediaPlayer.create(getApplicationContext(), R.raw.scan);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The module's callback trims the code and hands it to afterScanAction, which does the UI work
     * through runOnUiThread.
     */
    ScanCallBackListener scanListener = new ScanCallBackListener() {     //扫描回调接口
        @Override
        public void RevDataOn(String barcode) {
            afterScanAction(barcode.trim());
        }

    };
    MediaPlayer player;
    Vibrator vibrator;

    /**
     * 扫描后处理函数
     *
     * @param barcode
     */
    private void afterScanAction(String barcode) {

        // Plays the tip sound and closes the scan light on the first scan only. The code is then
        // stored in scode, and the Runnable reads scode when it runs. This path calls only
        // addBarCode, so unlike onActivityResult and DeviceScan it checks neither length nor
        // duplicates and does not add the code to barcodeList.
        TipSound.play();//调用声音播放
        if (scan_flag == 1) { //关闭扫描灯
            scanner.closeScan();
            scan_flag = 0;
        }
        this.scode = barcode;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String code = JhyEnterSecurityActivity.this.scode;
                LogUtils.e("codecjq", code);
                if (code != null && StringUtil.trimString(code).length() > 0) {
                    addBarCode(code);
                } else {
                    errSound();
                }
            }
        });
    }

    /**
     * Vibrates for 2000 ms. errSound calls it for an empty scan.
     */
    private void onVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //判断是否有振动器
        vibrator.hasVibrator();
        vibrator.vibrate(2000);
    }



    /**
     * Vibrates, then plays the scan sound three times with a 100 ms sleep and a stop after each
     * play. That is at least 300 ms of sleeping on the calling thread, which is the UI thread when
     * one of the scan Runnables calls it.
     */
    private void errSound() {
        try {
            onVibrate();
            //循环扫描枪声音
            for (int i = 0; i < 3; i++) {
                //扫描一次
                TipSound.playScanSound(JhyEnterSecurityActivity.this);
                Thread.sleep(100);//停止声音0.1s
                TipSound.onCompletion1();//停止播放

            }
        } catch (InterruptedException error) {
            error.printStackTrace();
        }


    }

    /**
     * Chooses the scan route by device model. With the serial module it triggers the scan. With
     * the bound service it scans only once message 17 has set mIzkcService. Otherwise it opens
     * MyCaptureActivity with request code 0, and onActivityResult handles that result.
     */
    private void startScan() {
        if (mtype.equals("ww808_emmc")) {
            scanner.scan();
        } else if (mtype.equalsIgnoreCase("msm8909")) {    //手持机
            try {
                if (mIzkcService != null) {
                    mIzkcService.scan();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // The capture screen gets an empty number and type 0 for both orderType and
            // barCodeType.
            Intent intent = new Intent(this, MyCaptureActivity.class);
            intent.putExtra("number", "");
            intent.putExtra("orderType", 0);
            intent.putExtra("barCodeType", 0);
            startActivityForResult(intent, 0);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    // 扫描结果回调
    ICallBack.Stub mCallback = new ICallBack.Stub() {

        @Override
        public void onReturnValue(byte[] buffer, int size) throws RemoteException {
            // Decodes the first size bytes and keeps only the text before the first '{'. For
            // example, "12345678{...}" becomes "12345678".
            String value = new String(buffer, 0, size);
            final String code = value.substring(0, value.indexOf("{"));
            // An empty code vibrates for 100 ms here, and errSound runs as well once the Runnable
            // reaches the UI thread.
            if (code.equals("")) {
                vibrator.vibrate(100);// 震动100毫秒
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("codecjq", code);
                    if (code != null && StringUtil.trimString(code).length() > 0) {
                        addBarCode(code);
                    } else {
                        errSound();
                    }
                }
            });

            // Hands message 23 with android.R.attr.text to BaseActivity.sendMessage.
            // handleStateMessage in this class has no case for 23.
            sendMessage(23, android.R.attr.text);
        }

    };

    /**
     * The base class delivers service binding results here. Case 17 stores the IZKCService from
     * msg.obj and starts scanning, and case 18 only shows a toast. Any other message id is ignored
     * after super.
     */
    @Override
    protected void handleStateMessage(Message msg) {

        super.handleStateMessage(msg);
        switch (msg.what) {
            case 17:
                Toast.makeText(JhyEnterSecurityActivity.this, "服务绑定成功", Toast.LENGTH_SHORT).show();
                mIzkcService = (IZKCService) msg.obj;
                registerCallbackAndInitScan();//注册扫码接口并使用扫描头扫描
                break;
            case 18:
                Toast.makeText(JhyEnterSecurityActivity.this, "服务绑定失败", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /*** 注册扫描接口并使用扫描头扫描** */
    private void registerCallbackAndInitScan() {
        // The module flag is set, mCallback is registered under "Scanner", and only then is
        // scanning opened, so each decoded code arrives in mCallback.onReturnValue.
        try {
            mIzkcService.setModuleFlag(4);// 设置当前使用的扫描头
            mIzkcService.registerCallBack("Scanner", mCallback);
            mIzkcService.openScan(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the single barcode field, which packageData sends as the cylinder barcode, and
     * refreshes the label. It does not change barcodeList.
     */
    private void addBarCode(String barCode) {
        barcode = barCode;
        setBarCode();
    }

    /**
     * Builds the label only from barcodeList. For example, ["12345678","87654321"] shows
     * "气瓶条码:12345678,87654321," with a trailing comma. A null or empty list shows the prompt text.
     */
    private void setBarCode() {
        StringBuffer sb = new StringBuffer();
        if (barcodeList != null && barcodeList.size() > 0) {
            sb.append("气瓶条码:");
            for (String str : barcodeList) {
                sb.append(str).append(",");
            }

            tv_barcodes.setText(sb.toString());
        } else {
            tv_barcodes.setText("气瓶条码: 点击输入或删除条码");
        }
    }

    /**
     * Toggles the first section. Opening it first collapses all sections, so only this body is
     * open, and both outcomes scroll to the top because this section comes first.
     */
    private void leakInspectionShow() {


        if (ll_checkleakage_gone.getVisibility() == View.VISIBLE) {
            ll_checkleakage_gone.setVisibility(View.GONE);
            iv_checkleakage.setImageDrawable(getResources().getDrawable(R.drawable.down));

        } else {

            SetProLinearHide();
            ll_checkleakage_gone.setVisibility(View.VISIBLE);

            iv_checkleakage.setImageDrawable(getResources().getDrawable(R.drawable.up));
        }
        scrollView1.scrollTo(0, 0);
    }

    /**
     * Forces the section open with no toggle and no scroll. checkNoData uses it, and the parameter
     * is ignored.
     */
    private void leakInspectionShow(boolean isChecked) {

        SetProLinearHide();
        ll_checkleakage_gone.setVisibility(View.VISIBLE);

        iv_checkleakage.setImageDrawable(getResources().getDrawable(R.drawable.up));
    }


    /**
     * When opened, this scrolls to viewHeigth × 1 + 1. With a measured header of 120 px that is
     * 121, which is just past the first header. Each later section uses its own index the same
     * way.
     */
    private void pressureRegualtorShow() {
        if (ll_voltage_regulator_gone.getVisibility() == View.VISIBLE) {
            ll_voltage_regulator_gone.setVisibility(View.GONE);

            iv_voltage_regulator.setImageDrawable(getResources().getDrawable(R.drawable.down));
            scrollView1.scrollTo(0, 0);
        } else {
            SetProLinearHide();
            ll_voltage_regulator_gone.setVisibility(View.VISIBLE);

            iv_voltage_regulator.setImageDrawable(getResources().getDrawable(R.drawable.up));
            scrollView1.scrollTo(0, viewHeigth * 1 + 1);
        }
    }

    /**
     * Opens the section unconditionally. The parameter is not read.
     */
    private void pressureRegualtorShow(boolean isChecked) {

        SetProLinearHide();
        ll_voltage_regulator_gone.setVisibility(View.VISIBLE);

        iv_voltage_regulator.setImageDrawable(getResources().getDrawable(R.drawable.up));
    }

    /**
     * Index 2, so with viewHeigth 120 opening scrolls to 242, and closing returns to 0.
     */
    private void flexibleHoseShow() {
        if (ll_hose_gone.getVisibility() == View.VISIBLE) {
            ll_hose_gone.setVisibility(View.GONE);

            iv_hose.setImageDrawable(getResources().getDrawable(R.drawable.down));
            scrollView1.scrollTo(0, 0);
        } else {
            SetProLinearHide();
            ll_hose_gone.setVisibility(View.VISIBLE);

            iv_hose.setImageDrawable(getResources().getDrawable(R.drawable.up));
            scrollView1.scrollTo(0, viewHeigth * 2 + 2);
        }
    }

    /**
     * Opens the hose section without toggling or scrolling.
     */
    private void flexibleHoseShow(boolean isChecked) {


        SetProLinearHide();
        ll_hose_gone.setVisibility(View.VISIBLE);

        iv_hose.setImageDrawable(getResources().getDrawable(R.drawable.up));
    }


    /**
     * Index 3, so with viewHeigth 120 opening scrolls to 363.
     */
    private void rigidTubeShow() {

        if (ll_hard_tube_gone.getVisibility() == View.VISIBLE) {
            ll_hard_tube_gone.setVisibility(View.GONE);

            iv_hard_tube.setImageDrawable(getResources().getDrawable(R.drawable.down));
            scrollView1.scrollTo(0, 0);

        } else {
            SetProLinearHide();
            ll_hard_tube_gone.setVisibility(View.VISIBLE);

            iv_hard_tube.setImageDrawable(getResources().getDrawable(R.drawable.up));
            scrollView1.scrollTo(0, viewHeigth * 3 + 3);
        }

    }


    /**
     * Opens the hard tube section unconditionally.
     */
    private void rigidTubeShow(boolean f) {


        SetProLinearHide();
        ll_hard_tube_gone.setVisibility(View.VISIBLE);

        iv_hard_tube.setImageDrawable(getResources().getDrawable(R.drawable.up));
    }


    /**
     * Index 4, so with viewHeigth 120 opening scrolls to 484. If viewHeigth is still 0 because the
     * layout has not been measured, it scrolls only to 4.
     */
    private void cylinderShow() {
        if (ll_cylinder_gone.getVisibility() == View.VISIBLE) {
            ll_cylinder_gone.setVisibility(View.GONE);

            iv_cylinder.setImageDrawable(getResources().getDrawable(R.drawable.down));
            scrollView1.scrollTo(0, 0);
        } else {
            SetProLinearHide();
            ll_cylinder_gone.setVisibility(View.VISIBLE);

            iv_cylinder.setImageDrawable(getResources().getDrawable(R.drawable.up));
            scrollView1.scrollTo(0, viewHeigth * 4 + 4);
        }

    }

    /**
     * Opens the cylinder section unconditionally.
     */
    private void cylinderShow(boolean f) {
        SetProLinearHide();
        ll_cylinder_gone.setVisibility(View.VISIBLE);
        iv_cylinder.setImageDrawable(getResources().getDrawable(R.drawable.up));
    }

    /**
     * Index 5, so with viewHeigth 120 opening scrolls to 605.
     */
    private void cookerShow() {
        if (ll_kitchen_gone.getVisibility() == View.VISIBLE) {
            ll_kitchen_gone.setVisibility(View.GONE);

            iv_kitchen.setImageDrawable(getResources().getDrawable(R.drawable.down));
            scrollView1.scrollTo(0, 0);
        } else {
            SetProLinearHide();
            ll_kitchen_gone.setVisibility(View.VISIBLE);

            iv_kitchen.setImageDrawable(getResources().getDrawable(R.drawable.up));
            scrollView1.scrollTo(0, viewHeigth * 5 + 5);
        }

    }

    /**
     * Opens the cooker section unconditionally.
     */
    private void cookerShow(boolean f) {
        SetProLinearHide();
        ll_kitchen_gone.setVisibility(View.VISIBLE);
        iv_kitchen.setImageDrawable(getResources().getDrawable(R.drawable.up));
    }

    /**
     * Index 6, the last section, so with viewHeigth 120 opening scrolls to 726.
     */
    private void heaterShow() {
        if (ll_water_heater_gone.getVisibility() == View.VISIBLE) {
            ll_water_heater_gone.setVisibility(View.GONE);

            iv_water_heater.setImageDrawable(getResources().getDrawable(R.drawable.down));
            scrollView1.scrollTo(0, 0);
        } else {
            SetProLinearHide();
            ll_water_heater_gone.setVisibility(View.VISIBLE);

            iv_water_heater.setImageDrawable(getResources().getDrawable(R.drawable.up));
            scrollView1.scrollTo(0, viewHeigth * 6 + 6);
        }

    }

    /**
     * Opens the heater section unconditionally.
     */
    private void heaterShow(boolean f) {
        SetProLinearHide();
        ll_water_heater_gone.setVisibility(View.VISIBLE);
        iv_water_heater.setImageDrawable(getResources().getDrawable(R.drawable.up));
    }

    /**
     * Height of the first section header in pixels. It stays 0 until the Runnable posted at the
     * end of initView runs after layout.
     */
    private int viewHeigth = 0;

    /**
     * Runs after getData, so leakPoint and itemNo hold the current edit text contents. A reported
     * leak requires a leak point, and the method then opens the first section and scrolls to the
     * top. A rectification marked "yes" requires its number, but on that failure only a toast is
     * shown. Returning false stops the submit.
     */
    private boolean checkNoData() {
        if (leakInspectionHasLeak) {
            if (leakPoint.equals("")) {
                leakInspectionShow(true);
                scrollView1.scrollTo(0, 0);
                Toast.makeText(getApplicationContext(), "漏气部位未填写", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (has) {
            if (itemNo.equals("")) {
                Toast.makeText(getApplicationContext(), "整改单编号未填写", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Collapses all seven section bodies and resets their arrows to "down". Every toggle method
     * calls it before opening a section.
     */
    private void SetProLinearHide() {
        ll_checkleakage_gone.setVisibility(View.GONE);
        iv_checkleakage.setImageDrawable(getResources().getDrawable(R.drawable.down));

        ll_voltage_regulator_gone.setVisibility(View.GONE);
        iv_voltage_regulator.setImageDrawable(getResources().getDrawable(R.drawable.down));

        ll_hose_gone.setVisibility(View.GONE);
        iv_hose.setImageDrawable(getResources().getDrawable(R.drawable.down));

        ll_hard_tube_gone.setVisibility(View.GONE);
        iv_hard_tube.setImageDrawable(getResources().getDrawable(R.drawable.down));

        ll_cylinder_gone.setVisibility(View.GONE);
        iv_cylinder.setImageDrawable(getResources().getDrawable(R.drawable.down));

        ll_kitchen_gone.setVisibility(View.GONE);
        iv_kitchen.setImageDrawable(getResources().getDrawable(R.drawable.down));

        ll_water_heater_gone.setVisibility(View.GONE);
        iv_water_heater.setImageDrawable(getResources().getDrawable(R.drawable.down));
    }


    /**
     * Finds the views, wires the listeners, and sets the starting values. onCheckedChanged fires
     * only on a change, so the defaults assigned at the end are what gets submitted for any group
     * the user leaves alone.
     */
    private void initView() {


        inspectorId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_INSPECTORID);
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        // The intent's barcode is the initial cylinder barcode. It is kept until a scan calls
        // addBarCode, while barcodeList starts empty.
        barcode = getIntent().getStringExtra("barcode");

        ll_checkleakage = (LinearLayout) findViewById(R.id.ll_checkleakage);//检测检查点选择
        ll_checkleakage_gone = (LinearLayout) findViewById(R.id.ll_checkleakage_gone);

        ll_voltage_regulator = (LinearLayout) findViewById(R.id.ll_voltage_regulator);//调压器
        ll_voltage_regulator_gone = (LinearLayout) findViewById(R.id.ll_voltage_regulator_gone);

        ll_hose = (LinearLayout) findViewById(R.id.ll_hose);//软管
        ll_hose_gone = (LinearLayout) findViewById(R.id.ll_hose_gone);

        ll_hard_tube = (LinearLayout) findViewById(R.id.ll_hard_tube);//硬管
        ll_hard_tube_gone = (LinearLayout) findViewById(R.id.ll_hard_tube_gone);

        take_phone_liner = (LinearLayout) findViewById(R.id.take_phone_liner);//拍照

        ll_cylinder = (LinearLayout) findViewById(R.id.ll_cylinder);//气罐
        ll_cylinder_gone = (LinearLayout) findViewById(R.id.ll_cylinder_gone);

        ll_kitchen = (LinearLayout) findViewById(R.id.ll_kitchen);//灶具
        ll_kitchen_gone = (LinearLayout) findViewById(R.id.ll_kitchen_gone);

        ll_water_heater = (LinearLayout) findViewById(R.id.ll_water_heater);//燃气热水器
        ll_water_heater_gone = (LinearLayout) findViewById(R.id.ll_water_heater_gone);

        ll_jianlou = (LinearLayout) findViewById(R.id.ll_jianlou);//漏气
        ll_zhenggaidan = (LinearLayout) findViewById(R.id.ll_zhenggaidan);//整改单编号

        ll_cooker = (LinearLayout) findViewById(R.id.ll_cooker);//灶具
        ll_heater = (LinearLayout) findViewById(R.id.ll_heater);//热水器

        iv_checkleakage = (ImageView) findViewById(R.id.iv_checkleakage);
        iv_voltage_regulator = (ImageView) findViewById(R.id.iv_voltage_regulator);
        iv_hose = (ImageView) findViewById(R.id.iv_hose);
        iv_hard_tube = (ImageView) findViewById(R.id.iv_hard_tube);
        iv_cylinder = (ImageView) findViewById(R.id.iv_cylinder);
        iv_kitchen = (ImageView) findViewById(R.id.iv_kitchen);
        iv_water_heater = (ImageView) findViewById(R.id.iv_water_heater);

        rg_shifoulouqi = (RadioGroup) findViewById(R.id.rg_shifoulouqi);//检测检查点选择
        rg_mifengquan = (RadioGroup) findViewById(R.id.rg_mifengquan);//橡胶垫圈
        rg_ruanguanleixing = (RadioGroup) findViewById(R.id.rg_ruanguanleixing);//软管类型
        rg_shifouguanka = (RadioGroup) findViewById(R.id.rg_shifouguanka);//是否配管卡
        rg_guankashifoulaokao = (RadioGroup) findViewById(R.id.rg_guankashifoulaokao);//管卡牢靠
        rg_jietoushifoulouqi = (RadioGroup) findViewById(R.id.rg_jietoushifoulouqi);//接头是否漏气
        rg_shifoulaohua = (RadioGroup) findViewById(R.id.rg_shifoulaohua);//是否老化
        rg_changdu = (RadioGroup) findViewById(R.id.rg_changdu);//长度
        rg_youwujietou = (RadioGroup) findViewById(R.id.rg_youwujietou);//有无接头
        rg_caizhi = (RadioGroup) findViewById(R.id.rg_caizhi);//材质
        rg_fangfu = (RadioGroup) findViewById(R.id.rg_fangfu);//防腐
        rg_pushefangshi = (RadioGroup) findViewById(R.id.rg_pushefangshi);//铺设方式
        rg_youwulouqi = (RadioGroup) findViewById(R.id.rg_youwulouqi);//有无漏气
        rg_gangpingxinghao = (RadioGroup) findViewById(R.id.rg_gangpingxinghao);//钢瓶型号
        rg_jiaofashifoulouqi = (RadioGroup) findViewById(R.id.rg_jiaofashifoulouqi);//角阀是否漏气
        rg_shifouyouerweima = (RadioGroup) findViewById(R.id.rg_shifouyouerweima);//是否有二维码
        rg_cunfangzhuangtaihuanjing = (RadioGroup) findViewById(R.id.rg_cunfangzhuangtaihuanjing);//存放状态
        rg_shifouyouzaoju = (RadioGroup) findViewById(R.id.rg_shifouyouzaoju);//是否有灶具
        rg_shiyongzhuangtai = (RadioGroup) findViewById(R.id.rg_shiyongzhuangtai);//使用状态
        rg_xihuobaohuzhuangzhi = (RadioGroup) findViewById(R.id.rg_xihuobaohuzhuangzhi);//是否配备熄火保护装置
        rg_shifouchaoqi = (RadioGroup) findViewById(R.id.rg_shifouchaoqi);//是否超期
        rg_xianjieguanleixing = (RadioGroup) findViewById(R.id.rg_xianjieguanleixing);//连接管类型
        rg_xianjieguanshifoulouqi = (RadioGroup) findViewById(R.id.rg_xianjieguanshifoulouqi);//连接管是否漏气
        rg_shifouyoureshuiqi = (RadioGroup) findViewById(R.id.rg_shifouyoureshuiqi);//是否有燃气热水器
        rg_ruanguanlianjiefangshi = (RadioGroup) findViewById(R.id.rg_ruanguanlianjiefangshi);//软管连接方式
        rg_reshuiqizhuangtai = (RadioGroup) findViewById(R.id.rg_reshuiqizhuangtai);//使用状态
        rg_reshuiqi_anzhuangweizhi = (RadioGroup) findViewById(R.id.rg_reshuiqi_anzhuangweizhi);//安装位置
        rg_reshuiqi_shifouchaoqi = (RadioGroup) findViewById(R.id.rg_reshuiqi_shifouchaoqi);//热水器是否超期
        rg_reshuiqi_xianjieguanleixing = (RadioGroup) findViewById(R.id.rg_reshuiqi_xianjieguanleixing);//连接方式
        rg_reshuiqi_shifoulouqi = (RadioGroup) findViewById(R.id.rg_reshuiqi_shifoulouqi);//是否漏气
        rg_reshuiqi_xianjieguanlianjiefangshi = (RadioGroup) findViewById(R.id.rg_reshuiqi_xianjieguanlianjiefangshi);//软管连接方式
        rg_reshuiqi_paiyanfangshi = (RadioGroup) findViewById(R.id.rg_reshuiqi_paiyanfangshi);//排烟方式
        rg_reshuiqi_yandaoanzhuang = (RadioGroup) findViewById(R.id.rg_reshuiqi_yandaoanzhuang);//烟道安装
        rg_youwuzhenggaixiang = (RadioGroup) findViewById(R.id.rg_youwuzhenggaixiang);//是否有整改项目

        et_checkleakage = (EditText) findViewById(R.id.et_checkleakage);//检测检查点选择
        et_voltage_regulator_model = (EditText) findViewById(R.id.et_voltage_regulator_model);//调压器
        et_shiyongzhouqi = (EditText) findViewById(R.id.et_shiyongzhouqi);//使用周期
        et_pingpaixinghao = (EditText) findViewById(R.id.et_pingpaixinghao);//品牌型号
        et_zhenggaidanbianhao = (EditText) findViewById(R.id.et_zhenggaidanbianhao);//整改单编号
        et_count = (EditText) findViewById(R.id.et_count);//热水器数量
        et_reshuiqipingpaixinghao = (EditText) findViewById(R.id.et_reshuiqipingpaixinghao);//热水器品牌型号
        et_zhenggai = (EditText) findViewById(R.id.et_zhenggai);

        et_voltage_regulator_date = (EditText) findViewById(R.id.et_voltage_regulator_date);//出厂时间
        et_voltage_regulator_date.setOnClickListener(this);//点击编辑事件
        et_chushihuashiyongshijian = (EditText) findViewById(R.id.et_chushihuashiyongshijian);//初次使用时间
        et_chushihuashiyongshijian.setOnClickListener(this);//点击编辑事件
        et_heater_chushishiyongshijian = (EditText) findViewById(R.id.et_heater_chushishiyongshijian);
        et_heater_chushishiyongshijian.setOnClickListener(this);
        tv_pressure_time = (TextView) findViewById(R.id.tv_pressure_time);
        tv_pressure_time.setOnClickListener(this);
        tv_hose_time = (TextView) findViewById(R.id.tv_hose_time);
        tv_hose_time.setOnClickListener(this);

        tv_barcodes = (TextView) findViewById(R.id.tv_barcodes);
        // Opens the delete screen with the current list under "codes" and request code 4613.
        // onActivityResult takes back the edited list only when the result code is 1210.
        tv_barcodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JhyEnterSecurityActivity.this, Act_Delete_BarCode_Security.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("codes", barcodeList);
                bundle.putString("number", "");
                bundle.putInt("orderType", 0);
                bundle.putInt("barCodeType", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4613);
            }
        });

        // The scan icon starts whichever scan route startScan picks for this device.
        findViewById(R.id.im_er_wei_ma_send_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });

        sp_result = (Spinner) findViewById(R.id.sp_result);

        cb_safe1 = (CheckBox) findViewById(R.id.cb_safe1);
        cb_safe2 = (CheckBox) findViewById(R.id.cb_safe2);
        cb_safe3 = (CheckBox) findViewById(R.id.cb_safe3);


        ll_btn_confirm = (LinearLayout) findViewById(R.id.ll_btn_confirm);//完成登记
        ll_btn_confirm.setOnClickListener(this);

        layout_zhenggai = (LinearLayout) findViewById(R.id.layout_zhenggai);
        line_zhenggai = findViewById(R.id.line_zhenggai);
        // The rectification description row starts hidden. Only the "yes" choice in
        // rg_youwuzhenggaixiang can show it, and only if isZhenggaiXiangmu is true.
        layout_zhenggai.setVisibility(View.GONE);
        line_zhenggai.setVisibility(View.GONE);

        //设置点击监听
        rg_shifoulouqi.setOnCheckedChangeListener(this);
        rg_mifengquan.setOnCheckedChangeListener(this);
        rg_ruanguanleixing.setOnCheckedChangeListener(this);
        rg_shifouguanka.setOnCheckedChangeListener(this);
        rg_guankashifoulaokao.setOnCheckedChangeListener(this);
        rg_jietoushifoulouqi.setOnCheckedChangeListener(this);
        rg_shifoulaohua.setOnCheckedChangeListener(this);
        rg_changdu.setOnCheckedChangeListener(this);
        rg_youwujietou.setOnCheckedChangeListener(this);
        rg_caizhi.setOnCheckedChangeListener(this);
        rg_fangfu.setOnCheckedChangeListener(this);
        rg_pushefangshi.setOnCheckedChangeListener(this);
        rg_youwulouqi.setOnCheckedChangeListener(this);
        rg_gangpingxinghao.setOnCheckedChangeListener(this);
        rg_jiaofashifoulouqi.setOnCheckedChangeListener(this);
        rg_shifouyouerweima.setOnCheckedChangeListener(this);
        rg_cunfangzhuangtaihuanjing.setOnCheckedChangeListener(this);
        rg_shifouyouzaoju.setOnCheckedChangeListener(this);
        rg_shiyongzhuangtai.setOnCheckedChangeListener(this);
        rg_xihuobaohuzhuangzhi.setOnCheckedChangeListener(this);
        rg_shifouchaoqi.setOnCheckedChangeListener(this);
        rg_xianjieguanleixing.setOnCheckedChangeListener(this);
        rg_xianjieguanshifoulouqi.setOnCheckedChangeListener(this);
        rg_shifouyoureshuiqi.setOnCheckedChangeListener(this);
        rg_ruanguanlianjiefangshi.setOnCheckedChangeListener(this);
        rg_reshuiqizhuangtai.setOnCheckedChangeListener(this);
        rg_reshuiqi_anzhuangweizhi.setOnCheckedChangeListener(this);
        rg_reshuiqi_shifouchaoqi.setOnCheckedChangeListener(this);
        rg_reshuiqi_xianjieguanleixing.setOnCheckedChangeListener(this);
        rg_reshuiqi_shifoulouqi.setOnCheckedChangeListener(this);
        rg_reshuiqi_xianjieguanlianjiefangshi.setOnCheckedChangeListener(this);
        rg_reshuiqi_paiyanfangshi.setOnCheckedChangeListener(this);
        rg_reshuiqi_yandaoanzhuang.setOnCheckedChangeListener(this);
        rg_youwuzhenggaixiang.setOnCheckedChangeListener(this);

        // The spinner is set up before the defaults below, so the assignment of validity = 1
        // further down matches the preselected middle entry.
        setSpinner();

        // With no leak reported at start, the leak point input stays hidden and checkNoData does
        // not require it.
        leakInspectionHasLeak = false;//检测点上的燃气专用软管是否存在老化开裂、折叠堵塞、烧坏等情形
        ll_jianlou.setVisibility(View.GONE);
        gasketRing = 0;//橡胶垫圈有无破损缺失老化等情形
        flexibleHoseType = 0;//软管类型
        hasPipeStrap = true;//是否配管卡
        pipeStrapFixed = true;//管卡是否牢固，无破损
        jointHasLeak = false;//接头是否漏气
        ageing = false;//使用年限内是否老化
        lengthType = 0;//长度
        hasJointMiddle = false;//有无接头（两端接口除外、二通、三通、四通）
        materialType = 1;//高压输气软管、无缝钢管、不锈钢波纹管
        antiCorrision = 0;//防腐措施是否完善
        layingType = 0;//铺设方式是否规范合理
        hasLeak = false;//有无漏气
        cylinderSpec = 4;//钢瓶型号
        angleValveHasLeak = false;//角阀阀门状态是否漏气
        hasQrCode = true;//有无APP电子条码信息
        storageEnvType = 0;//储存环境是否满足储存要求
        hasCookingUtensil = true;//是否有燃气灶具及厨电
        usageStatus = true;//使用状态
        hasFlameoutSafeguard = true;//是否配备熄火保护装置
        isOverdue = false;//是否超期使用
        linkTubeType = 0;//连接方式
        cookerHasLeak = false;//软管是否有老化
        flexibleTubeLinkType = 0;//软管连接方式
        hasHeater = true;
        heaterUsageStatus = true;//使用状态
        setupLocation = 3;//安装位置是否符合安全规定
        heaterIsOverdue = false;//是否超期使用
        heaterLinkTubeType = 0;//连接方式
        heaterHasLeak = false;//软管是否有老化
        heaterFlexibleTubeLinkType = 0;//软管连接方式
        ventilationType = 0;//排烟方案是否满足要求
        flueSetuoType = 0;//烟道安装方式是否完整合理
        // Starting with has = false means checkNoData does not ask for a rectification number
        // until "yes" is chosen.
        has = false;//是否有整改单
        // Matches position 1 of sp_result, so a form submitted without touching the spinner
        // reports validity 1.
        validity = 1;//默认合格
        ll_zhenggaidan.setVisibility(View.GONE);

        // Posting defers the measurement until after the first layout pass. Reading the height
        // directly here would give 0.
        ll_checkleakage.post(new Runnable() {
            @Override
            public void run() {
                viewHeigth = ll_checkleakage.getMeasuredHeight(); //获取条目高度，用于滚动定位
            }
        });
    }

    /**
     * Shows or hides the rectification description row and its divider, but only when
     * isShowZhenggaiXiangmu() is true. Otherwise it does nothing and the row stays GONE.
     */
    private void isShowZhenggaiXiangmu(int hideOrVisible) {
        if (isShowZhenggaiXiangmu()) {
            layout_zhenggai.setVisibility(hideOrVisible);
            line_zhenggai.setVisibility(hideOrVisible);
        }
    }


    private void postData() {
        // defer runs call() only on subscription, so packageData() and the read of
        // ApplicationGas.HB_Token happen then. Any resubscription also builds a fresh request.
        Observable.defer(new Callable<ObservableSource<Response<Void>>>() {
            @Override
            public ObservableSource<Response<Void>> call() throws Exception {
                return RetrofitHelper2
                        .getServiceApiHB(HB_URL).householdInspectionResident(ApplicationGas.HB_Token, packageData());
            }
        })
                .compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // After a successful post, the local images are deleted and all seven
                        // stored image paths are blanked. The next inspection therefore starts
                        // with a photo count of 0 at confirm.
                        deleteFile();
                        // ToastUtil.showErr is also used for the success message.
                        ToastUtil.showErr("提交成功");
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG1, "");
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG2, "");
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG3, "");
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG4, "");
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG5, "");

                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG6, "");
                        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_IMG7, "");

                        DialogUtil.getInstance().loadingHide();
                      // With isSecurity 1 the caller gets the chosen validity: 0 and 2 return
                      // 100002 with "不合格" or "需复检", anything else 100001 with "合格".
                      // Otherwise the screen just closes.
                      if(isSecurity==1){
                          Intent intent = getIntent();
                          intent.putExtra("result",validity==0?"不合格":validity==2?"需复检":"合格");
                          setResult(validity==0||validity==2?100002:100001,intent);
                          finish();
                      }else {
                          finish();
                      }


                    }

                    @Override
                    public void onFailure(Object throwable) {
                        // On failure the loading dialog is closed and the error message is shown.
                        // The screen stays open with all values kept, so confirm can be pressed
                        // again.
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("上传数据失败" + ((Throwable) throwable).getMessage());
                    }
                });
    }


    /**
     * The list order is the code scheme for validity. Position 0 gives 0 ("不合格"), 1 gives 1 ("合格")
     * and 2 gives 2 ("需复检"), and postData's result mapping relies on the same numbers.
     */
    private void setSpinner() {
        final String[] results = {"不合格", "合格", "需复检"};

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, results);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_result.setAdapter(spinnerAdapter);//下拉结果
        // Passing true animates the preselection. Any resulting onItemSelected call writes 1 into
        // validity, which matches the default.
        sp_result.setSelection(1, true);//默认选中

        sp_result.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        validity = 0;
                        break;
                    case 1:
                        validity = 1;
                        break;
                    case 2:
                        validity = 2;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reads the three boxes as a binary string with cb_safe1 as the highest bit. For example,
     * checked, unchecked, checked gives "101", which is 5. All three checked give 7, and none
     * gives 0.
     */
    private void setCheckBox() {


        String b1 = cb_safe1.isChecked() ? "1" : "0";
        String b2 = cb_safe2.isChecked() ? "1" : "0";
        String b3 = cb_safe3.isChecked() ? "1" : "0";
        //三个勾选项按二进制位组合
        String bytes = b1 + b2 + b3;

        // Integer.valueOf(bytes, 2) does the base-2 parse, and the later toString and parseInt
        // return the same int.
        safetyPropagandaType = Integer.parseInt(Integer.valueOf(bytes, 2).toString());
    }


    /**
     * Handles three results: the signature screen, the camera scan with request code 0, and the
     * barcode delete screen with 4613 and 1210. The photo request has no branch here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A signature screen result with a file path leads to a signature upload when the file
        // exists. With no data, or no file at that path, the inspection is submitted without
        // uploading a signature.
        if (requestCode == CUSTOMER_SIGN_ACTIVITY_TAG && resultCode == CustomerSignActivity.RESPONSE) {
            if (data != null) {
                String path = data.getStringExtra("sign_file_path");
                File file = new File(path);
                if (file.exists()) {
                    postSignPicture(file);
                } else {
                    startPostData();
                }
            } else {
                startPostData();
            }
        } else if (data != null && resultCode == Activity.RESULT_OK && requestCode == 0) {
            Bundle bundle = data.getExtras();
            // 显示扫描到的内容
            String scanCode = bundle.getString("result");
            LogUtils.e("codesj", scanCode);
            // A code containing '/' is cut to its last segment. For example, "a/b/12345678"
            // becomes "12345678", while a code ending in '/' leaves an array whose last segment
            // may not pass the checks.
            if (scanCode.contains("/")) {
                String[] str = scanCode.split("/");
                if (str.length > 0) {
                    scanCode = str[str.length - 1];
                }
            }
            // Accepts only non-blank codes of length 8, 10 or 12 that isInteger matches.
            // "12345678" passes, and "1234567" (7 chars) or "1234ABCD" is refused with "条码扫码出错！".
            if (scanCode != null && StringUtil.trimString(scanCode).length() > 0
                    && (scanCode.length() == 10 || scanCode.length() == 8 || scanCode.length() == 12)
                    && isInteger(scanCode)) {
                // A new code is added to the list and also becomes the single barcode field
                // through addBarCode. A repeat only shows "条码重复".
                if (!barcodeList.contains(scanCode)) {
                    barcodeList.add(scanCode);
                    addBarCode(scanCode);
                } else {
                    ToastUtil.showErr("条码重复");
                }
            } else {
                ToastUtil.showErr("条码扫码出错！");
            }
        }else if (resultCode == 1210 && requestCode == 4613) {
            if (data != null) {
                barcodeList = data.getStringArrayListExtra("codes_list");
                setBarCode();
            }
        }
    }

    /**
     * 匹配是否为数字
     *
     * @param str 可能为中文，也可能是数字
     * @return
     */
    public static boolean isInteger(String str) {
        // The pattern allows an optional sign followed by any number of digits, including none.
        // "", "-" and "+1234567" all match, so the length checks in the callers do the real
        // limiting.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * 自定义是否需要签名
     */
    private void showNeedSignDialog() {
        // "是" opens the signature screen, and the submit continues from onActivityResult. "否"
        // submits at once. Cancelling the dialog in any other way submits nothing.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("是否需要客户签名?");
        alertDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, CustomerSignActivity.class);
                startActivityForResult(intent, CUSTOMER_SIGN_ACTIVITY_TAG);
                dialog.dismiss();
            }
        });
        alertDialog.setNeutralButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startPostData();
            }
        });
        alertDialog.create().show();
    }


    /**
     * Shows the loading dialog and uploads the signature file as a multipart form part named
     * "data" to the file service URL kept in SPForHBUtil. Both outcomes continue to startPostData,
     * so the inspection is still posted when the signature upload fails.
     */
    private void postSignPicture(File file) {
        DialogUtil.getInstance().loadingShow(mContext, "检测数据提交中，请稍后...");

        File image = new File(file.getPath());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), image);
        builder.addFormDataPart("data", image.getName(), imageBody);
        List<MultipartBody.Part> parts;
        parts = builder.build().parts();
        RetrofitHelper.
                getServiceApiHB(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_FILE_SERVICE_URL)).postSignPicture(parts)
                .compose(RetrofitHelper.applySchedulers())
                .subscribe(new BaseObserver<JsonArray>() {
            @Override
            public void onSuccess(JsonArray data) {
                // Takes the first element of the returned array as the signature URL. An empty
                // array leaves mImagePath at "", which packageData sends as null.
                if (data.size() > 0 && data.get(0).getAsString() != null) {
                    mImagePath = data.get(0).getAsString();
                } else {
                    mImagePath = "";
                }
                startPostData();
            }

            @Override
            public void onFailure(Object throwable) {
                // mImagePath is not changed on failure, so the value already held is what gets
                // sent.
                ToastUtil.showErr("上传签名图片：" + ((Throwable) throwable).getMessage());
                startPostData();
            }
        });
    }

    /**
     * The order is required. getData must fill leakPoint and itemNo before checkNoData reads them,
     * and setCheckBox must set safetyPropagandaType before packageData runs inside postData. On a
     * failed check the loading dialog is closed here; otherwise postData's callbacks close it.
     */
    private void startPostData() {
        DialogUtil.getInstance().loadingShow(mContext, "检测数据提交中，请稍后...");
        getData();
        setCheckBox();
        if (checkNoData()) {
            postData();

        } else {
            DialogUtil.getInstance().loadingHide();
        }
    }

    /**
     * Five fields open a year-month-day picker that starts at today and cannot be cancelled by
     * tapping outside. ButtonUtils.isFastDoubleClick drops rapid repeat taps. The confirm button
     * runs the photo count check and then the sign dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.et_chushihuashiyongshijian://灶具初次使用时间
                if (!ButtonUtils.isFastDoubleClick()) {
                    //时间选择器

                    TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The chosen date is shown in the edit text. getData later reads that
                            // text back into usageStartDate, so the text is what gets sent.
                            usageStartDate = DateUtil.getYearMonthDate(date);
                            et_chushihuashiyongshijian.setText(usageStartDate);
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setOutSideCancelable(false)
                            .build();
                    pvTime.setDate(Calendar.getInstance());
                    pvTime.show();
                }
                break;
            case R.id.et_heater_chushishiyongshijian: {
                if (!ButtonUtils.isFastDoubleClick()) {
                    //时间选择器

                    TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // As with the cooker date, getData re-reads
                            // et_heater_chushishiyongshijian at submit, so its text is the value
                            // sent.
                            heaterUsageStartDate = DateUtil.getYearMonthDate(date);
                            et_heater_chushishiyongshijian.setText(heaterUsageStartDate);
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setOutSideCancelable(false)
                            .build();
                    pvTime.setDate(Calendar.getInstance());
                    pvTime.show();
                }
                break;
            }
            case R.id.et_voltage_regulator_date://调压器出厂时间
                if (!ButtonUtils.isFastDoubleClick()) {
                    //时间选择器

                    TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // getData overwrites manufactureDate with et_voltage_regulator_date's
                            // text at submit.
                            manufactureDate = DateUtil.getYearMonthDate(date);
                            et_voltage_regulator_date.setText(manufactureDate);
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setOutSideCancelable(false)
                            .build();
                    pvTime.setDate(Calendar.getInstance());
                    pvTime.show();
                }

                break;

            case R.id.ll_btn_confirm://完成登记
                //防止重复点击
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }

                //判断是否有图片，如果图片小于要求上传的数量，提交无效，先选择拍照
                int PHOTO_UPLOAD_COUNT = SPForHBUtil.getInstance().getInt(SPForHBUtil.UPLOADIMGCOUNT, 0);
                int photoCount = 0;
                // Each of the seven preference slots counts once when it holds a non-empty path.
                // For example, slots 1, 2 and 5 filled give photoCount 3.
                String img1 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1);
                if (!TextUtils.isEmpty(img1)) {
                    photoCount++;
                }

                String img2 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2);
                if (!TextUtils.isEmpty(img2)) {
                    photoCount++;
                }

                String img3 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3);
                if (!TextUtils.isEmpty(img3)) {
                    photoCount++;
                }
                String img4 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4);
                if (!TextUtils.isEmpty(img4)) {
                    photoCount++;
                }
                String img5 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5);
                if (!TextUtils.isEmpty(img5)) {
                    photoCount++;
                }
                String img6 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6);
                if (!TextUtils.isEmpty(img6)) {
                    photoCount++;
                }
                String img7 = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7);
                if (!TextUtils.isEmpty(img7)) {
                    photoCount++;
                }


                // With 3 required and only 2 stored, this shows "至少上传3张照片" and returns before the
                // sign dialog.
                if (photoCount < PHOTO_UPLOAD_COUNT) {
                    Toast.makeText(this, "至少上传" + PHOTO_UPLOAD_COUNT + "张照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                //需要客户签名
                showNeedSignDialog();
                break;
            case R.id.tv_hose_time://橡胶使用时间
                if (!ButtonUtils.isFastDoubleClick()) {
                    //时间选择器

                    TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // rubberSetupDate is set only here, because getData does not read
                            // tv_hose_time.
                            rubberSetupDate = DateUtil.getYearMonthDate(date);
                            tv_hose_time.setText(rubberSetupDate);
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setOutSideCancelable(false)
                            .build();
                    pvTime.setDate(Calendar.getInstance());
                    pvTime.show();
                }
                break;
            case R.id.tv_pressure_time:
                if (!ButtonUtils.isFastDoubleClick()) {

                    //时间选择器

                    TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // prvSetupDate is set only here, because tv_pressure_time is not read
                            // back by getData.
                            prvSetupDate = DateUtil.getYearMonthDate(date);
                            tv_pressure_time.setText(prvSetupDate);
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setOutSideCancelable(false)
                            .build();
                    pvTime.setDate(Calendar.getInstance());
                    pvTime.show();
                }
                break;
            default:
                break;

        }

    }

    /**
     * Copies the form fields into eight Detail sub-objects and the top-level EnterSecurity. Values
     * from hidden sections are included too: choosing "no cooker" or "no heater" hides their
     * inputs but still sends their field values.
     */
    private EnterSecurity packageData() {

        Cooker cooker = new Cooker();//灶具
        Cylinder cylinder = new Cylinder();//气瓶
        FlexibleHose flexibleHose = new FlexibleHose();//橡胶软管
        LeakInspection leakInspection = new LeakInspection();//检查检测点选择，有无漏气
        PressureRegualtor pressureRegualtor = new PressureRegualtor();//调压阀型号
        Rectification rectification = new Rectification();//整改单
        RigidTube rigidTube = new RigidTube();//硬质管
        WaterHeater waterHeater = new WaterHeater();//热水器
        Detail detail = new Detail();//其他
        //灶具
        cooker.setFlexibleTubeLinkType(flexibleTubeLinkType);
        cooker.setHasCookingUtensil(hasCookingUtensil);
        cooker.setHasFlameoutSafeguard(hasFlameoutSafeguard);
        cooker.setHasLeak(cookerHasLeak);
        cooker.setIsOverdue(isOverdue);
        cooker.setLinkTubeType(linkTubeType);
        cooker.setSpec(cookerSpec);
        cooker.setUsageStartDate(usageStartDate);
        cooker.setUsageStatus(usageStatus);
        //气瓶
        cylinder.setSpec(cylinderSpec);
        cylinder.setAngleValveHasLeak(angleValveHasLeak);
        cylinder.setHasQrCode(hasQrCode);
        cylinder.setStorageEnvType(storageEnvType);
        // Sends the single latest barcode, either from the intent or from the last addBarCode. The
        // full list goes separately through setBarcodes below.
        cylinder.setBarcode(barcode);
        ////////////////橡胶软管
        flexibleHose.setAgeing(ageing);
        flexibleHose.setHasJointMiddle(hasJointMiddle);
        flexibleHose.setHasPipeStrap(hasPipeStrap);
        flexibleHose.setJointHasLeak(jointHasLeak);
        flexibleHose.setLengthType(lengthType);
        flexibleHose.setPipeStrapFixed(pipeStrapFixed);
        flexibleHose.setServiceCycle(serviceCycle);
        flexibleHose.setType(flexibleHoseType);
        ///检查检测点选择，有无漏气
        leakInspection.setHasLeak(leakInspectionHasLeak);
        // leakPoint is sent whether or not a leak was reported, so text typed before switching to
        // "no leak" is still included.
        leakInspection.setLeakPoint(leakPoint);
        /////调压阀型号情况
        pressureRegualtor.setGasketRing(gasketRing);
        pressureRegualtor.setManufactureDate(manufactureDate);
        pressureRegualtor.setSpec(spec);
        ////是否有整改单
        rectification.setHas(has);
        // itemNo is read from its edit text at submit even when has is false, because choosing
        // "no" hides that input but does not clear it.
        rectification.setItemNo(itemNo);
        ////硬质管
        rigidTube.setHasLeak(hasLeak);
        rigidTube.setAntiCorrisionType(antiCorrision);
        rigidTube.setLayingType(layingType);
        rigidTube.setMaterialType(materialType);
        ////热水器
        waterHeater.setHasLeak(heaterHasLeak);
        waterHeater.setSpec(heaterSpec);
        // An empty count leaves the heater number unset. Otherwise Integer.valueOf parses it, for
        // example "2" gives 2, and text that is not an int throws NumberFormatException.
        if (!countString.equals("")) {
            count = Integer.valueOf(countString);
            waterHeater.setNumber(count);
        }
        waterHeater.setFlexibleTubeLinkType(heaterFlexibleTubeLinkType);
        waterHeater.setFlueSetupType(flueSetuoType);
        waterHeater.setHasHeater(hasHeater);
        waterHeater.setIsOverdue(heaterIsOverdue);
        waterHeater.setLinkTubeType(heaterLinkTubeType);
        waterHeater.setSetupLocation(setupLocation);
        waterHeater.setUsageStartDate(heaterUsageStartDate);
        waterHeater.setUsageStatus(heaterUsageStatus);
        waterHeater.setVentilationType(ventilationType);

        detail.setCooker(cooker);
        detail.setCylinder(cylinder);
        detail.setFlexibleHose(flexibleHose);
        detail.setLeakInspection(leakInspection);
        detail.setPressureRegualtor(pressureRegualtor);
        detail.setRectification(rectification);
        detail.setRigidTube(rigidTube);
        detail.setWaterHeater(waterHeater);
        detail.setSafetyPropagandaType(safetyPropagandaType);


        EnterSecurity enterSecurity = new EnterSecurity();

        // The image list always has seven entries in slot order. Empty slots are sent as whatever
        // the preference returns for them.
        filelist.clear();
        //图片
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG2));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG3));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG4));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG5));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG6));
        filelist.add(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG7));

        enterSecurity.setImages(filelist);

        enterSecurity.setDetail(detail);//详情
        enterSecurity.setPrvSetupDate(prvSetupDate);//调压阀使用时间
        enterSecurity.setRubberSetupDate(rubberSetupDate);//橡胶使用时间
        enterSecurity.setValidity(validity);//状态
        //条码列表
        enterSecurity.setBarcodes(barcodeList);
        enterSecurity.setCustomerId(CustomerId);//客户ID
        enterSecurity.setCorpCode(comcode);//单位代码
        enterSecurity.setInspectorId(inspectorId);//检查人员ID
        // The inspection time is the device clock at the moment of packaging, formatted with the
        // pattern "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curdate = new Date();
        enterSecurity.setInspectionTime(sdf.format(curdate));//检测时间
        enterSecurity.setRectificationDesc(zhenggaiXiangmu);
        // An empty signature path becomes null, so no empty URL is sent.
        enterSecurity.setSignatureImageUrl(mImagePath.equals("") ? null : mImagePath);//客户签名图片

        return enterSecurity;
    }


    /**
     * Deletes img1.jpg through img7.jpg at the external storage root when they exist. It uses
     * these fixed names, not the paths held in the preferences, and postData runs it only after a
     * successful post.
     */
    private void deleteFile() {
        //删除本地保存的图片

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
     * Each of these DatePickerDialog listeners stores the picked parts in the shared dateYear,
     * dateMonth and dateDay fields. It formats the date with getDate, writes it into its own field
     * and view, and re-enables that view.
     */
    private DatePickerDialog.OnDateSetListener onManufactureDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            dateYear = year;
            dateMonth = month;
            dateDay = dayOfMonth;

            String date = getDate(dayOfMonth, month, year);
            manufactureDate = date;
            et_voltage_regulator_date.setText(date);
            et_voltage_regulator_date.setEnabled(true);
        }
    };


    /**
     * Same flow for the cooker start date, writing usageStartDate and et_chushihuashiyongshijian.
     */
    private DatePickerDialog.OnDateSetListener onCookerDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            dateYear = year;
            dateMonth = month;
            dateDay = dayOfMonth;
            String date = getDate(dayOfMonth, month, year);
            usageStartDate = date;
            et_chushihuashiyongshijian.setText(date);
            et_chushihuashiyongshijian.setEnabled(true);
        }
    };


    /**
     * Same flow for the heater start date, writing heaterUsageStartDate and its edit text.
     */
    private DatePickerDialog.OnDateSetListener onHeaterDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            dateYear = year;
            dateMonth = month;
            dateDay = dayOfMonth;
            String date = getDate(dayOfMonth, month, year);
            heaterUsageStartDate = date;
            et_heater_chushishiyongshijian.setText(date);
            et_heater_chushishiyongshijian.setEnabled(true);
        }
    };

    /**
     * Hold the last date chosen through any of the DatePickerDialog listeners. All five listeners
     * overwrite the same three fields.
     */
    private int dateYear, dateMonth, dateDay;

    /**
     * Same flow for the pressure regulator time, writing prvSetupDate and tv_pressure_time.
     */
    private DatePickerDialog.OnDateSetListener onPRVDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            dateYear = year;
            dateMonth = month;
            dateDay = dayOfMonth;
            String date = getDate(dayOfMonth, month, year);
            prvSetupDate = date;
            tv_pressure_time.setText(date);
            tv_pressure_time.setEnabled(true);
        }
    };

    /**
     * Same flow for the hose time, writing rubberSetupDate and tv_hose_time.
     */
    private DatePickerDialog.OnDateSetListener onRubberDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            dateYear = year;
            dateMonth = month;
            dateDay = dayOfMonth;
            String date = getDate(dayOfMonth, month, year);
            rubberSetupDate = date;
            tv_hose_time.setText(date);
            tv_hose_time.setEnabled(true);
        }
    };


    /**
     * DatePicker months start at 0, so one is added, and the month and day are zero-padded below
     * 10. For example, day 5 with month index 2 gives "-03-05" after the year, and day 15 with
     * month index 10 gives "-11-15".
     */
    private String getDate(int day, int month, int year) {
        String date = "";
        int numMonth = month + 1;
        if (numMonth < 10) {
            if (day < 10) {
                date = new StringBuffer().append(year).append("-").append("0").append(numMonth).append("-").append("0").append(day).toString();
            } else {
                date = new StringBuffer().append(year).append("-").append("0").append(numMonth).append("-").append(day).toString();
            }
        } else {
            if (day < 10) {
                date = new StringBuffer().append(year).append("-").append(numMonth).append("-").append("0").append(day).toString();
            } else {
                date = new StringBuffer().append(year).append("-").append(numMonth).append("-").append(day).toString();
            }
        }
        return date;
    }


    /**
     * Pulls every free-text value at submit time. getText().toString() gives "" rather than null
     * for an empty field, which checkNoData's equals("") checks rely on. The three date edit texts
     * are read back too, so their text replaces anything a picker callback stored.
     */
    private void getData() {
        leakPoint = et_checkleakage.getText().toString();
        spec = et_voltage_regulator_model.getText().toString();
        serviceCycle = et_shiyongzhouqi.getText().toString();
        cookerSpec = et_pingpaixinghao.getText().toString();
        itemNo = et_zhenggaidanbianhao.getText().toString();
        countString = et_count.getText().toString();
        heaterSpec = et_reshuiqipingpaixinghao.getText().toString();
        manufactureDate = et_voltage_regulator_date.getText().toString();
        usageStartDate = et_chushihuashiyongshijian.getText().toString();
        heaterUsageStartDate = et_heater_chushishiyongshijian.getText().toString();
        // Blank rectification text is stored as "". Otherwise the trimmed text is kept, for
        // example "  pipe loose " becomes "pipe loose".
        if (!TextUtils.isEmpty(et_zhenggai.getText().toString())) {
            zhenggaiXiangmu = et_zhenggai.getText().toString().trim();
        } else {
            zhenggaiXiangmu = "";
        }
    }


    /**
     * Dispatches first on the group id and then on the checked button id. For every yes/no group
     * here, the button ending in 0 sets true and the one ending in 1 sets false. For the coded
     * groups, the button ending in n sets n. An unmatched id leaves the field unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (group.getId()) {
            case R.id.rg_shifoulouqi:
                switch (checkedId) {//检测点是否漏气
                    case R.id.rb_shifoulouqi0:
                        // Choosing "leak" also reveals the leak point input, and checkNoData then
                        // requires it to be filled.
                        leakInspectionHasLeak = true;
                        ll_jianlou.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_shifoulouqi1:
                        leakInspectionHasLeak = false;
                        // Hiding the input does not clear et_checkleakage, so its text still
                        // reaches leakPoint through getData.
                        ll_jianlou.setVisibility(View.GONE);
                        break;


                }
                break;
            case R.id.rg_mifengquan:
                switch (checkedId) {//橡胶垫圈
                    case R.id.rb_mifengquan0:
                        gasketRing = 0;
                        break;
                    case R.id.rb_mifengquan1:
                        gasketRing = 1;
                        break;
                    case R.id.rb_mifengquan2:
                        gasketRing = 2;
                        break;
                    case R.id.rb_mifengquan3:
                        gasketRing = 3;
                        break;
                    case R.id.rb_mifengquan4:
                        gasketRing = 4;
                        break;


                }
                break;
            case R.id.rg_ruanguanleixing:
                switch (checkedId) {//软管类型
                    case R.id.rb_ruanguanleixing0:
                        flexibleHoseType = 0;
                        break;
                    case R.id.rb_ruanguanleixing1:
                        flexibleHoseType = 1;
                        break;
                    case R.id.rb_ruanguanleixing2:
                        flexibleHoseType = 2;
                        break;
                    case R.id.rb_ruanguanleixing3:
                        flexibleHoseType = 3;
                        break;


                }
                break;
            case R.id.rg_shifouguanka:
                switch (checkedId) {//是否配管卡
                    case R.id.rb_shifouguanka0:
                        hasPipeStrap = true;
                        break;
                    case R.id.rb_shifouguanka1:
                        hasPipeStrap = false;
                        break;


                }
                break;
            case R.id.rg_guankashifoulaokao:
                switch (checkedId) {//管卡是否牢靠
                    case R.id.rb_guankashifoulaokao0:
                        pipeStrapFixed = true;
                        break;
                    case R.id.rb_guankashifoulaokao1:
                        pipeStrapFixed = false;
                        break;


                }
                break;
            case R.id.rg_jietoushifoulouqi:
                switch (checkedId) {//接头是否漏气
                    case R.id.rb_jietoushifoulouqi0:
                        jointHasLeak = true;
                        break;
                    case R.id.rb_jietoushifoulouqi1:
                        jointHasLeak = false;
                        break;
                }
                break;
            case R.id.rg_shifoulaohua:
                switch (checkedId) {//是否老化
                    case R.id.rb_shifoulaohua0:
                        ageing = true;
                        break;
                    case R.id.rb_shifoulaohua1:
                        ageing = false;
                        break;
                }
                break;
            case R.id.rg_changdu:
                switch (checkedId) {//长度
                    case R.id.rb_changdu0:
                        lengthType = 0;
                        break;
                    case R.id.rb_changdu1:
                        lengthType = 1;
                        break;
                }
                break;
            case R.id.rg_youwujietou:
                switch (checkedId) {//有无接头
                    case R.id.rb_youwujietou0:
                        hasJointMiddle = true;
                        break;
                    case R.id.rb_youwujietou1:
                        hasJointMiddle = false;
                        break;
                }
                break;
            case R.id.rg_caizhi:
                switch (checkedId) {//材质
                    case R.id.rb_caizhi0:
                        materialType = 0;
                        break;
                    case R.id.rb_caizhi1:
                        materialType = 1;
                        break;
                    case R.id.rb_caizhi2:
                        materialType = 2;
                        break;
                    case R.id.rb_caizhi3:
                        materialType = 3;
                        break;
                }
                break;
            case R.id.rg_fangfu:
                switch (checkedId) {//防腐
                    case R.id.rb_fangfu0:
                        antiCorrision = 0;
                        break;
                    case R.id.rb_fangfu1:
                        antiCorrision = 1;
                        break;
                    case R.id.rb_fangfu2:
                        antiCorrision = 2;
                        break;
                }
                break;
            case R.id.rg_pushefangshi:
                switch (checkedId) {//铺设方式
                    case R.id.rb_pushefangshi0:
                        layingType = 0;
                        break;
                    case R.id.rb_pushefangshi1:
                        layingType = 1;
                        break;
                    case R.id.rb_pushefangshi2:
                        layingType = 2;
                        break;
                }
                break;
            case R.id.rg_youwulouqi:
                switch (checkedId) {//有无漏气
                    case R.id.rb_youwulouqi0:
                        hasLeak = true;
                        break;
                    case R.id.rb_youwulouqi1:
                        hasLeak = false;
                        break;
                }
                break;
            case R.id.rg_gangpingxinghao:
                switch (checkedId) {//钢瓶型号
                    case R.id.rb_gangpingxinghao0:
                        cylinderSpec = 0;
                        break;
                    case R.id.rb_gangpingxinghao1:
                        cylinderSpec = 1;
                        break;
                    case R.id.rb_gangpingxinghao2:
                        cylinderSpec = 2;
                        break;
                    case R.id.rb_gangpingxinghao3:
                        cylinderSpec = 3;
                        break;
                    case R.id.rb_gangpingxinghao4:
                        cylinderSpec = 4;
                        break;
                    case R.id.rb_gangpingxinghao5:
                        cylinderSpec = 5;
                        break;
                    case R.id.rb_gangpingxinghao6:
                        cylinderSpec = 6;
                        break;
                    case R.id.rb_gangpingxinghao7:
                        cylinderSpec = 7;
                        break;
                }
                break;
            case R.id.rg_jiaofashifoulouqi:
                switch (checkedId) {//角阀是否漏气
                    case R.id.rb_jiaofashifoulouqi0:
                        angleValveHasLeak = true;
                        break;
                    case R.id.rb_jiaofashifoulouqi1:
                        angleValveHasLeak = false;
                        break;
                }
                break;
            case R.id.rg_shifouyouerweima:
                switch (checkedId) {//是否有二维码
                    case R.id.rb_shifouyouerweima0:
                        hasQrCode = true;
                        break;
                    case R.id.rb_shifouyouerweima1:
                        hasQrCode = false;
                        break;
                }
                break;
            case R.id.rg_cunfangzhuangtaihuanjing:
                switch (checkedId) {//存放环境
                    case R.id.rb_cunfangzhuangtaihuanjing0:
                        storageEnvType = 0;
                        break;
                    case R.id.rb_cunfangzhuangtaihuanjing1:
                        storageEnvType = 1;
                        break;
                    case R.id.rb_cunfangzhuangtaihuanjing2:
                        storageEnvType = 2;
                        break;
                    case R.id.rb_cunfangzhuangtaihuanjing3:
                        storageEnvType = 3;
                        break;
                    case R.id.rb_cunfangzhuangtaihuanjing4:
                        storageEnvType = 4;
                        break;
                    case R.id.rb_cunfangzhuangtaihuanjing5:
                        storageEnvType = 5;
                        break;
                    case R.id.rb_cunfangzhuangtaihuanjing6:
                        storageEnvType = 6;
                        break;

                }
                break;
            case R.id.rg_shifouyouzaoju:
                switch (checkedId) {//是否有灶具
                    case R.id.rb_shifouyouzaoju0:
                        hasCookingUtensil = true;
                        // Only the visibility of the cooker inputs changes. Their field values
                        // stay and are still packaged.
                        ll_cooker.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_shifouyouzaoju1:
                        hasCookingUtensil = false;
                        ll_cooker.setVisibility(View.GONE);
                        break;
                }
                break;
            case R.id.rg_shiyongzhuangtai:
                switch (checkedId) {////使用状态
                    case R.id.rb_shiyongzhuangtai0:
                        usageStatus = true;
                        break;
                    case R.id.rb_shiyongzhuangtai1:
                        usageStatus = false;
                        break;
                }
                break;
            case R.id.rg_xihuobaohuzhuangzhi:
                switch (checkedId) {//是否配备熄火保护装置
                    case R.id.rb_xihuobaozhuangzhi0:
                        hasFlameoutSafeguard = true;
                        break;
                    case R.id.rb_xihuobaozhuangzhi1:
                        hasFlameoutSafeguard = false;
                        break;
                }
                break;
            case R.id.rg_shifouchaoqi:
                switch (checkedId) {//是否超期
                    case R.id.rb_shifouchaoqi0:
                        isOverdue = true;
                        break;
                    case R.id.rb_shifouchaoqi1:
                        isOverdue = false;
                        break;
                }
                break;
            case R.id.rg_xianjieguanleixing:
                switch (checkedId) {//连接管类型
                    case R.id.rb_xianjieguanleixing0:
                        linkTubeType = 0;
                        break;
                    case R.id.rb_xianjieguanleixing1:
                        linkTubeType = 1;
                        break;
                }
                break;
            case R.id.rg_xianjieguanshifoulouqi:
                switch (checkedId) {//连接管是否漏气
                    case R.id.rb_xianjieguanshifoulouqi0:
                        cookerHasLeak = true;
                        break;
                    case R.id.rb_xianjieguanshifoulouqi1:
                        cookerHasLeak = false;
                        break;
                }
                break;
            case R.id.rg_shifouyoureshuiqi:
                switch (checkedId) {//是否有热水器
                    case R.id.rb_shifouyoureshuiqi0:
                        hasHeater = true;
                        // Hiding the heater inputs also keeps et_count, so its text is still
                        // parsed in packageData.
                        ll_heater.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_shifouyoureshuiqi1:
                        hasHeater = false;
                        ll_heater.setVisibility(View.GONE);
                        break;
                }
                break;
            case R.id.rg_ruanguanlianjiefangshi:
                switch (checkedId) {//软管连接方式
                    case R.id.rb_ruanguanlianjiefangshi0:
                        flexibleTubeLinkType = 0;
                        break;
                    case R.id.rb_ruanguanlianjiefangshi1:
                        flexibleTubeLinkType = 1;
                        break;
                    case R.id.rb_ruanguanlianjiefangshi2:
                        flexibleTubeLinkType = 2;
                        break;
                }
                break;
            case R.id.rg_reshuiqizhuangtai:
                switch (checkedId) {//热水器使用状态
                    case R.id.rb_reshuiqizhuangtai0:
                        heaterUsageStatus = true;
                        break;
                    case R.id.rb_reshuiqizhuangtai1:
                        heaterUsageStatus = false;
                        break;
                }
                break;
            case R.id.rg_reshuiqi_anzhuangweizhi:
                switch (checkedId) {//热水器安装位置
                    case R.id.rb_reshuiqi_anzhuangweizhi0:
                        setupLocation = 0;
                        break;
                    case R.id.rb_reshuiqi_anzhuangweizhi1:
                        setupLocation = 1;
                        break;
                    case R.id.rb_reshuiqi_anzhuangweizhi2:
                        setupLocation = 2;
                        break;
                    case R.id.rb_reshuiqi_anzhuangweizhi3:
                        setupLocation = 3;
                        break;
                    case R.id.rb_reshuiqi_anzhuangweizhi4:
                        setupLocation = 4;
                        break;
                    case R.id.rb_reshuiqi_anzhuangweizhi5:
                        setupLocation = 5;
                        break;
                }
                break;
            case R.id.rg_reshuiqi_shifouchaoqi:
                switch (checkedId) {//热水器是否超期
                    case R.id.rb_reshuiqi_shifouchaoqi0:
                        heaterIsOverdue = true;
                        break;
                    case R.id.rb_reshuiqi_shifouchaoqi1:
                        heaterIsOverdue = false;
                        break;
                }
                break;
            case R.id.rg_reshuiqi_xianjieguanleixing:
                switch (checkedId) {//热水器连接管类型
                    case R.id.rb_reshuiqi_xianjieguanleixing0:
                        heaterLinkTubeType = 0;
                        break;
                    case R.id.rb_reshuiqi_xianjieguanleixing1:
                        heaterLinkTubeType = 1;
                        break;
                }
                break;
            case R.id.rg_reshuiqi_shifoulouqi:
                switch (checkedId) {//热水器是否漏气
                    case R.id.rb_reshuiqi_shifoulouqi0:
                        heaterHasLeak = true;
                        break;
                    case R.id.rb_reshuiqi_shifoulouqi1:
                        heaterHasLeak = false;
                        break;
                }
                break;
            case R.id.rg_reshuiqi_xianjieguanlianjiefangshi:
                switch (checkedId) {//热水器软管连接方式
                    case R.id.rb_reshuiqi_xianjieguanlianjiefangshi0:
                        heaterFlexibleTubeLinkType = 0;
                        break;
                    case R.id.rb_reshuiqi_xianjieguanlianjiefangshi1:
                        heaterFlexibleTubeLinkType = 1;
                        break;
                    case R.id.rb_reshuiqi_xianjieguanlianjiefangshi2:
                        heaterFlexibleTubeLinkType = 2;
                        break;
                }
                break;
            case R.id.rg_reshuiqi_paiyanfangshi:
                switch (checkedId) {//排烟方式
                    case R.id.rb_reshuiqi_paiyanfangshi0:
                        ventilationType = 0;
                        break;
                    case R.id.rb_reshuiqi_paiyanfangshi1:
                        ventilationType = 1;
                        break;
                    case R.id.rb_reshuiqi_paiyanfangshi2:
                        ventilationType = 2;
                        break;
                    case R.id.rb_reshuiqi_paiyanfangshi3:
                        ventilationType = 3;
                        break;
                }
                break;
            case R.id.rg_reshuiqi_yandaoanzhuang:
                switch (checkedId) {//烟道安装情况
                    case R.id.rb_reshuiqi_yandaoanzhuang0:
                        flueSetuoType = 0;
                        break;
                    case R.id.rb_reshuiqi_yandaoanzhuang1:
                        flueSetuoType = 1;
                        break;
                    case R.id.rb_reshuiqi_yandaoanzhuang2:
                        flueSetuoType = 2;
                        break;
                }
                break;
            case R.id.rg_youwuzhenggaixiang:
                switch (checkedId) {//有无整改项
                    case R.id.rb_youwuzhenggaixiang0:
                        // "yes" makes checkNoData require a rectification number and shows the
                        // description row when the company flag allows it.
                        has = true;
                        ll_zhenggaidan.setVisibility(View.VISIBLE);
                        isShowZhenggaiXiangmu(View.VISIBLE);
                        break;
                    case R.id.rb_youwuzhenggaixiang1:
                        has = false;
                        ll_zhenggaidan.setVisibility(View.GONE);
                        isShowZhenggaiXiangmu(View.GONE);
                        // Clearing both the edit text and the field keeps an old description from
                        // being sent. The number input et_zhenggaidanbianhao is not cleared.
                        et_zhenggai.setText("");
                        zhenggaiXiangmu = "";
                        break;
                }
                break;

        }
    }

    /**
     * Releases the sound player and closes the scan module's serial port before the base class
     * tears down.
     */
    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (scanner != null) {
            scanner.close();//关闭扫描模块串口
        }
        super.onDestroy();
    }

    /**
     * BaseActivity delivers device scans here. The same last-segment cut, length check (8, 10 or
     * 12), digit check and duplicate refusal as the camera branch of onActivityResult apply, and
     * an accepted code joins barcodeList and becomes the barcode field.
     */
    @Override
    public void DeviceScan(String barcode) {
        super.DeviceScan(barcode);

        if (barcode.contains("/")) {
            String[] str = barcode.split("/");
            if (str.length > 0) {
                barcode = str[str.length - 1];
            }
        }
        if (barcode != null && StringUtil.trimString(barcode).length() > 0
                && (barcode.length() == 10 || barcode.length() == 8 || barcode.length() == 12)
                && isInteger(barcode)) {
            if (!barcodeList.contains(barcode)) {
                barcodeList.add(barcode);
                addBarCode(barcode);
            } else {
                ToastUtil.showErr("条码重复");
            }
        } else {
            ToastUtil.showErr("条码扫码出错！");
        }

    }
}
