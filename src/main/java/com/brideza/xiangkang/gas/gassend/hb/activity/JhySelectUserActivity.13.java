package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CountyBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerBelongStationBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Address;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasSupplyAgreement;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateInfoResultBean;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.UploadImage;
import com.brideza.xiangkang.gas.gassend.http.biz.SupplyAgreementBiz;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.GetTokenUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Response;

public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener {

    private LinearLayout layout_idcard;
    private TextView revise_idcardnum;
    private TextView tv_belongStation;
    private EditText use_address;
    int nonResidentInspectionPeriod;    //非居民用户安检有效时间（单位：月）
    int residentInspectionPeriod;       //居民用户安检有效时间（单位：月）
    int daysofAdvanceReminder;          //安检到期提前提醒天数（单位：天）

    int Security_resident;
    int Security_nonresident;

    public String customerId;
    /**
     * Static, so the value is shared across instances of this screen.
     */
    private static String barcode = "";

    private String supplyStationName;
    private String supplyStationGuid;
    private int supplyStationType;
    private UploadImage uploadImage;
    private SupplyAgreementBiz supplyAgreementBiz;
    private GasSupplyAgreement gasSupplyAgreement;
    int belongStationPos;
    /**
     * Static, so the selected customer is shared by every instance of this screen and outlives any
     * one of them.
     */
    private static JhyEmployee Employer;

    private void updateAddress() {
        GetTokenUtil.getToken(new GetTokenUtil.CallBack() {
            @Override
            public void onBack() {
                final String opt = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
                // The request is built inside defer after the token callback, so the address text
                // is read at subscription time.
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
                                // A failure whose text contains "204" is shown as "user not
                                // found". Any other failure is cast to Throwable for its message.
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

    private void postGQXY() {
        DialogUtil.getInstance().loadingShow(this, "协议提交中，请稍后...");
        List<String> attachment = gasSupplyAgreement.getAttachment();
        // With no attachments the upload is skipped and the agreement is sent with a null
        // attachment list. Otherwise uploadImage takes over.
        if (attachment == null || attachment.size() == 0) {
            postGQXYINFO(null);
            return;
        }
        uploadImage.upload(attachment);
    }

    //发送供气协议
    private void postGQXYINFO(List<String> attachment) {
        gasSupplyAgreement.setAttachment(attachment);
        gasSupplyAgreement.setCustomerId(Employer.getCustomerId());
        // The customer id comes from the static Employer. When it is null or empty nothing is
        // sent, and the user is asked to choose the customer again.
        if (gasSupplyAgreement.getCustomerId() != null && !gasSupplyAgreement.getCustomerId().equals("")) {
            supplyAgreementBiz.uploadData(3000, gasSupplyAgreement);
        } else {
            ToastUtil.show("请重新选择用户");
        }
    }

    public void initBelongStationChoose(List<CustomerBelongStationBean> list) {
        // An empty or null list leaves the current station selection and its label unchanged.
        if (list == null || list.size() == 0) return;
        String s = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_BELONG);
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getName();
            // If several entries share the stored guid, the last one wins. If none matches,
            // belongStationPos keeps its earlier value, which is 0 until something sets it.
            if (s.equals(list.get(i).getGuid())) {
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
        // defer builds the request only on subscription, so the code is used when the call
        // actually runs.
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
                        // An empty result, a failed request or a street code not in the list all
                        // send the user to choose the street instead of submitting.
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

                                // Flag 2 marks an add. keystr is cleared and the buttons are
                                // disabled while the submission runs.
                                if (CheckAddBut()) {
                                    keystr = "";
                                    SetButClickEbable(false);
                                    ShowDialog("用户数据提交中，请稍后...");
                                    i_searchOrAddFlag = 2;
                                    // When CheckUserArea passes and no customer id was typed,
                                    // checkCustomerId runs first. Otherwise the customer is
                                    // created directly.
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

    private void gotoChooseStrees() {
        ToastUtil.show("请先选择街道信息");
        // The county code travels under the key "country_code". The result comes back with request
        // code 7000.
        Intent intent = new Intent(JhySelectUserActivity.this, ChooseAddressActivity.class)
                .putExtra("str_province", str_province)
                .putExtra("str_city", str_city)
                .putExtra("str_country", str_country)
                .putExtra("str_street", str_street)
                .putExtra("country_code", county_code)
                .putExtra("str_address", str_address)
                .putExtra("street_code", street_code)
                .putExtra("address_detail", addressDetail);
        startActivityForResult(intent, 7000);
    }

    SharedPreferences codetypesp;
    private String keystr;

    private void showSecurityDialog() {
        new AlertDialog.Builder(this, R.style.MyDialog).setTitle("提示").setMessage("该用户需要先进行入户安检，否则无法进行配送")
                .setNegativeButton("立即前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Types "2" and "3" go to the non-resident scan and all others to the
                        // resident inspection flow. The dialog closes after either choice.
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
                // Any stored value other than 1 or 2, including the default -1, only closes the
                // dialog.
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

    private void gotoDelivery1() {
        int codeType = codetypesp.getInt("codeType", 0);
        // Only codeType 3 reaches the substring. Here companyId must hold at least six characters,
        // or substring(0, 6) throws.
        if (codeType == 3 && companyId.substring(0, 6).equals("330382")
                && realBarcode != null && !realBarcode.equals("")) {
            getBarcodeState(realBarcode, 6, 0,
                    SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_ID));
        }
        //如果是钢印码，作为一条扫描信息存入配送列表中
        else if (codeType == 3) {
            // With codeType 3 and an empty barcode nothing happens: no record is stored and no
            // screen is opened.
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
                // The cylinder is stored only once per barcode and gas type, so repeating the step
                // adds no duplicate row.
                if (!gasCylinderDao.matchingGasByCode(realBarcode, gasCylinderBean.getGasType())) {
                    gasCylinderDao.addData(gasCylinderBean);
                }
                Intent delivery = new Intent(this, JhyIndexActivity.class);
                // The "barcode" extra carries the static barcode field, not realBarcode.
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
        // Unlike gotoDelivery1, this always opens the index screen, whether or not a record was
        // stored, and tags it "OperatorCustomer".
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
        // Types "2" and "3" use Security_nonresident. Every other type, including null, uses
        // Security_resident. This check and checkIsCanSecurity read different period fields.
        if (isInTime(nextSecurityTime, "2".equals(Employer.getType()) || "3".equals(Employer.getType()) ?
                Security_nonresident : Security_resident)) {
            back.onSuccess();
        } else {
            back.onError();
        }
    }

    // 结合类型判断
    private boolean isInTime(String nextSecurityTime, int type) {
        if (TextUtils.isEmpty(nextSecurityTime))
            return true;
        try {
            // parse reads only the leading date, so trailing text such as a time of day is
            // ignored. The format is lenient by default, so out-of-range fields roll over instead
            // of failing. The same applies in isInSecurityTime.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = nextSecurityTime;
            long startTime = 0;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mSimpleDateFormat.parse(date));
            calendar.add(Calendar.MONTH, type);
            startTime = calendar.getTimeInMillis();
            long endTime = Calendar.getInstance().getTimeInMillis();
            return endTime >= startTime;
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * The date checks pick onSuccess or onError. Neither carries a value.
     */
    interface CallBack {
        void onError();

        void onSuccess();
    }

    // 安检即将到期的提示
    private void checkIsCanSecurity(String nextSecurityTime, final CallBack back) {
        // Types "2" and "3" take nonResidentInspectionPeriod and all others take
        // residentInspectionPeriod. The reminder days are subtracted inside isInSecurityTime.
        if (isInSecurityTime(nextSecurityTime, "2".equals(Employer.getType()) || "3".equals(Employer.getType()) ?
                nonResidentInspectionPeriod : residentInspectionPeriod)) {
            back.onSuccess();
        } else {
            back.onError();
        }
    }

    /**
     * Returns true when the date is empty or cannot be parsed. Otherwise it is true only while now
     * is strictly before the date plus the period in months, minus daysofAdvanceReminder days.
     * Example: a period of 12 and a reminder of 30 closes the window 30 days before the one-year
     * mark.
     */
    private boolean isInSecurityTime(String nextSecurityTime, int type) {
        if (TextUtils.isEmpty(nextSecurityTime)) return true;
        try {
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = nextSecurityTime;
            long endTime = 0;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mSimpleDateFormat.parse(date));
            calendar.add(Calendar.MONTH, type);
            calendar.add(Calendar.DATE, -daysofAdvanceReminder);

            endTime = calendar.getTimeInMillis();
            long startTime = Calendar.getInstance().getTimeInMillis();
            return startTime < endTime ? true : false;
        } catch (ParseException e) {
            return true;
        }
    }

    private String addressDetail;
    private String str_address;//街道地址
    private String str_province, str_city, str_country, str_street, county_code, street_code;//省，市，县，乡镇，街道
    private String companyId;
    private int i_searchOrAddFlag;//1 搜索用户；2  新增用户
    private int i;

    /**
     * Returns false without a message when no customer is selected. The checks stop at the first
     * gap, so only one message appears at a time.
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

        // Any one of the three phone numbers satisfies the phone rule.
        if (checkIsMustInput("Phone1") &&
                TextUtils.isEmpty(Employer.getPhone1()) &&
                TextUtils.isEmpty(Employer.getPhone2()) &&
                TextUtils.isEmpty(Employer.getPhone3())) {
            ToastUtil.showErr("请补全联系电话");
            return false;
        }

        // The ID number is required only while both the ID row and its edit control are visible.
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

    private EditText edit_CoustemId, user_coustemId;
    private String realBarcode;
}
