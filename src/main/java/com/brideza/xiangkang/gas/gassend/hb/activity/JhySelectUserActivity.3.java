package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.Location;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.SaveDeliveryRequestModel;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaiduLocation;
import com.brideza.xiangkang.gas.gassend.hb.utils.HttpUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.ListDialog;
import com.brideza.xiangkang.gas.gassend.hb.utils.PublicWay;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SupplyAgreementBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.scan.ScanCallBackListener;
import com.brideza.xiangkang.gas.gassend.scan.TipSound;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Customer selection screen that reads its behaviour from settings in SPForHBUtil at startup. It
 * listens for AMap location and geocode results and uploads cylinder records that were saved
 * earlier.
 */
public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private EditText edit_CoustemId;
    public static BaiduLocation mLocClient;//百度sdk

    private TextView tv_selectuser_jhy_confirm;
    private boolean isCanAddress = false; //气源点是否可更改
    private SecurityBiz securityBiz;
    private CustomerBiz customerBiz;
    private GeocodeSearch geocoderSearch;
    private UploadImage uploadImage;
    private boolean isScanCustomerCardRequired;  // 是否扫描客户卡
    private boolean isJM = false;
    private boolean isCanManualInput; //是否可通过客户卡号手动输入查询客户信息  true: 可以,  false: 不可以
    private boolean useDigitalNumber;//是否使用数字，  true:是  false:否
    private boolean isCanUpdateCustomerCard = false;
    private boolean canVerifyIdentityNo;
    private boolean isSelectOld = false; //是否使用老模版
    private List<String> residentRequiredFileds;
    private List<String> nonresidentRequiredFileds;
    int daysofAdvanceReminder;
    int residentInspectionPeriod;
    int nonResidentInspectionPeriod;
    int Security_resident;
    int Security_nonresident;
    int Security_isCheck;
    private boolean isNeedForceSecurity;
    private int securityCheckHint;
    private boolean isMustGQXY;

    private boolean isNeedGasContractSign;
    private boolean isNewInspectionWithBottleTemplate; // 是否使用带气瓶的新模版
    private boolean isNewInspectionTemplate; // 是否使用新模版
    private boolean isCanPhone = false; //是否可以修改联系电话
    private boolean isCanType;
    private int IsAllowedNotMustEnd;

    private boolean isCanUpdateIDCARD;
    private boolean isCanSearchByCustomerCard;//是否可通过搜索客户卡查找用户

    private int which;  //当前模块，默认是-1

    private EditText use_address;
    private UploadImage uploadZhiZhaoImage;
    private String witch;
    UploadImage.CallBack uploadCallBack;
    UploadImage.CallBack uploadZhiZhaoCallBack;
    private String mImagePath;
    private GetSupplyAgreement getSupplyAgreementBroadCast;//监听供气协议广播
    private SupplyAgreementBiz supplyAgreementBiz;//供气协议
    private String companyId2;
    private boolean isShuZhou;
    TipSound sound;
    BaseScan scanner;
    ScanCallBackListener scanCallBack;
    UpdateUI updateUI;
    private boolean isXingJiang;
    private LinearLayout layout_verification_code;
    private LinearLayout layout_contract;


    private boolean isNeedSign;//是否需要用户签名
    public String customerId;
    private boolean is_bind_qrcode;//用户是否已绑卡
    private static JhyEmployee Employer;
    private boolean is_city_security_code;


    private String companyCode;
    private String HB_URL;
    private String card_num;
    private String signCustomerId;
    private ListDialog listDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every setting is read once here, so a change to a setting takes effect only when this
        // screen is next created.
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
        // which is -1 when no module has been stored. Later checks against 0 and 1 then all fail.
        which = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
        Gson gson = new Gson();
        // Gson returns null for a null JSON string, so both required-field lists are null when the
        // setting was never saved.
        residentRequiredFileds = gson.fromJson(resident, new TypeToken<List<String>>() {
        }.getType());
        nonresidentRequiredFileds = gson.fromJson(nonresident, new TypeToken<List<String>>() {
        }.getType());
        isJM = true;

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        customerBiz = new CustomerBiz(this, updateUI);
        securityBiz = new SecurityBiz(this, updateUI);
        getSupplyAgreementBroadCast = new GetSupplyAgreement();
        // This action string must match the one the sender uses, or the supply agreement is never
        // received.
        IntentFilter supplyAgreementFilter = new IntentFilter(
                "com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity.setgassupplyagreement"
        );
        // The overload that takes export flags exists from API 33. RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(getSupplyAgreementBroadCast, supplyAgreementFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(getSupplyAgreementBroadCast, supplyAgreementFilter);
        }
        setContentView(R.layout.activity_selectuser_jhy2);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        companyCode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        // The title is matched by company code prefix and changes only on the module 0 screen. A
        // null code keeps the title from the layout.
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
        // The stored integer is turned into a boolean by IsCanManualInput, so the mapping is set
        // there and not here.
        isCanManualInput = IsCanManualInput(SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_CANMANUALINPUT));
        isCanUpdateCustomerCard = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATACUSTOMERCARD);
        isCanPhone = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATECUSTOMERPHONE);
        isCanAddress = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATECUSTOMERGASPOINT);
        isCanType = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATECUSTOMERTYPE);
        isCanSearchByCustomerCard = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANSEARCHBYCUSTOMERCARD);
        isNeedSign = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_NEEDTOSIGN);
        isCanUpdateIDCARD = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.ISCANUPDATEIDENTITYNO);

        mLocClient = ((ApplicationGas) getApplication()).mBaiduLocation;
        // mLocClient is static and shared with the application's location client. Starting it here
        // starts it for every user of that client.
        mLocClient.start();

        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        initView();
        customerBiz.xifenData(6000);
        isSelectOld = SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HB_USE_OLD_VERSION, false);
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
        scanner = new BaseScan(devSerialportName, devSerialportBaudRate);
        scanner.setBack(scanCallBack);
        // The scanner is powered on but left idle. Scanning stays off until another step turns it
        // on.
        scanner.openPower();
        scanner.closeScan();
       witch = getIntent().getStringExtra("witch");
        getLocation();
        getToken();
        // A card number passed in the intent runs the lookup straight away, as if it had been
        // typed with code type 0.
        if (card_num != null) {
            saveCodeType(0);
            edit_CoustemId.setText(card_num);
            // If the passed number fails CheckString, onCreate ends here: buttons stay enabled and
            // no lookup runs.
            if (!CheckString(edit_CoustemId.getText().toString(), 0)){
                return;
            }else{
                SetButClickEbable(false);
                CloseInfo();
            }
            getUseInfo();
        }
    }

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



    class GetSupplyAgreement extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast replaces the stored agreement. An intent without an "INFO" extra
            // leaves it null.
            gasSupplyAgreement = (GasSupplyAgreement) intent.
                    getSerializableExtra("INFO");
        }
    }

    private void closeListDialog() {
        // This is null-safe and does nothing when the dialog was never built or is already hidden.
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
    }

    /*
     * 是否显示合同签署相关布局
     * */
    private boolean isSignContract() {
        // The contract and verification-code layouts in onCreate depend only on this flag.
        return isXingJiang;
    }

    private boolean isShowCounty() {
        return isShuZhou;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // The superclass saves state only in landscape. In portrait nothing is written to
        // outState, so nothing is restored from it.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            super.onSaveInstanceState(outState);
        }
    }


    private boolean checkShowAddButton() {
        // This returns false only on module 1 for the three listed company ids. A null companyId2
        // gives true, because equals is called on the literals.
        if (SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1) == 1) {
            if ("33028201432".equals(companyId2) || "33028201433".equals(companyId2) || "33028201434".equals(companyId2)) {
                return false;
            }

        }
        return true;

    }



    private void checkOldData(String customerId) {
        // The id is kept in signCustomerId before any dialog opens, so it is still available after
        // the signature screen returns.
        signCustomerId = customerId;
        GasCylinderDao gasCylinderDao = new GasCylinderDao();
        // These are records for this customer that are not uploaded yet, limited to the current
        // module.
        final List<GasCylinderBean> data = gasCylinderDao.queryCustomerIdNotUpload(customerId, which);
        // The counts below are by gas type. data1 holds type 0, data3 type 1 and data2 type 2, and
        // they are passed on in the order data1, data2, data3.
        List<GasCylinderBean> data1 = gasCylinderDao.queryGasTypeNotUpload(customerId, 0);
        List<GasCylinderBean> data3 = gasCylinderDao.queryGasTypeNotUpload(customerId, 1);
        List<GasCylinderBean> data2 = gasCylinderDao.queryGasTypeNotUpload(customerId, 2);
        // With no pending records for this module, no dialog is shown and nothing is uploaded.
        if (data != null && data.size() > 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("提示");
            alert.setMessage("您有" + data.size() + "条数据未上传，是否上传");
            // The dialog cannot be cancelled, so the user must press one of the two buttons.
            alert.setCancelable(false);
            // The upload action is on the negative button and the cancel action is on the positive
            // one. Swapping them changes what each label does.
            alert.setNegativeButton("上传", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    int type = SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_WHICH_ACTIVITY, -1);
                    // On module 1, when a signature is required, the user signs first under
                    // request code 2000. This press uploads nothing.
                    if(isNeedSign && type==1){
                        Intent intent=new Intent(JhySelectUserActivity.this,CustomerSignActivity.class);
                        startActivityForResult(intent,2000);
                       ToastUtil.showErr("请用户签名");
                        return;
                    }
                    // Every record is filed under the same customerId key, so the map always has
                    // exactly one entry and only one upload thread starts.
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
                       // The network upload runs off the UI thread. Any UI work in postData or
                       // IsAllowedUpload must move back to the main thread itself.
                       new Thread(new Runnable() {
                           @Override
                           public void run() {
                               // The location is read once per thread and shared by both uploads.
                               // A null address is sent as an empty string.
                               LocationData localData = ((ApplicationGas) getApplication()).mBaiduLocation.getlocalData();
                               List<GasCylinderBean> type1Data = new ArrayList<>();
                               List<GasCylinderBean> otherData = new ArrayList<>();
                               for (GasCylinderBean gasCylinderBean : entry.getValue()) {
                                   // Records with type 1 are posted as a separate request flagged
                                   // 1. All other types go in a second request flagged 2, so one
                                   // press can send two requests.
                                   if (gasCylinderBean.getType() == 1) {
                                       type1Data.add(gasCylinderBean);
                                   } else {
                                       otherData.add(gasCylinderBean);
                                   }
                               }
                               String gasid = Employer.getGasUsagePoint();
                               if (type1Data.size() > 0) {
                                   SaveDeliveryRequestModel model = HttpUtil.SendJsonData2(mImagePath
                                           , entry.getKey(), JhySelectUserActivity.this.customerId, gasid, "0", "0", false, "", null,
                                           new Location(
                                                   localData.getLatitude(),
                                                   localData.getLongitude(),
                                                   localData.getAddress() == null ? "" : localData.getAddress()
                                           ), type1Data, DateUtil.getCurrentTime());
                                   // A non-zero IsAllowedNotMustEnd sends the request through
                                   // IsAllowedUpload together with the per-type counts. Zero posts
                                   // it directly.
                                   if(IsAllowedNotMustEnd!=0){
                                       IsAllowedUpload(data1.size(),data2.size(),data3.size(),model,1,entry.getValue(),entry.getKey());
                                   }else {
                                       postData(model, 1, entry.getValue(), entry.getKey());
                                   }
                               }
                               if (otherData.size() > 0) {
                                   SaveDeliveryRequestModel model = HttpUtil.SendJsonData2(mImagePath
                                           , entry.getKey(), JhySelectUserActivity.this.customerId, gasid, "0", "0", false, "", null,
                                           new Location(
                                                   localData.getLatitude(),
                                                   localData.getLongitude(),
                                                   localData.getAddress() != null ? localData.getAddress() : ""

                                           ), otherData, DateUtil.getCurrentTime());
                                   if(IsAllowedNotMustEnd!=0){
                                       IsAllowedUpload(data1.size(),data2.size(),data3.size(),model,2,entry.getValue(),entry.getKey());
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
}
