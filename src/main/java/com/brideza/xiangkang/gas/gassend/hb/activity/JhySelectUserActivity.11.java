package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Contract;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.SendingIdentifyingCodeBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SubmitContractBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateCustomerInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateInfoResultBean;
import com.brideza.xiangkang.gas.gassend.hb.scan.BaseScanCJQActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaiduLocation;
import com.brideza.xiangkang.gas.gassend.hb.utils.PublicWay;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.widget.CountdownButton;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.scan.BaseScan;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import retrofit2.Response;

public class JhySelectUserActivity extends BaseScanCJQActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private TextView revise_name;
    private EditText cpjhy_name, cpjhy_remark, et_type_xifen, cpjhy_address,enterprise_unified_social_credit_code,
            cpjhy_manager, cpjhy_contacter, cpjhy_phone,cpjhy_saas, edit_CoustemId;
    private Button btn_Check;
    private TextView revise_address_lx, revise_zhizhao, revise_saas,
        revise_type,
    revise_phone, revise_idcardnum;
    private Button btn_zhizhao;
    private TextView tv_selectuser_jhy_confirm;
    private TextView tv_type_xifen;
    private Button btn_Adduser, btn_scanning;
    private RadioButton rb_fjm, rb_jm;
    private EditText cpjhy_idcard, use_address;
    SharedPreferences sp;
    public static String str_work = "";
    public static String yueqingcode = "";
    private String keystr;
    BaseScan scanner;
    private int i_scanflag;
    private int i_searchOrAddFlag;
    private EditText user_coustemId;
    private ImageButton scan_user_but;
    private Spinner streetaddress_Spinner;
    private LinearLayout ll_security_info;
    private boolean is_city_security_code;
    public static String code = "";
    public static String searchcode = "";
    public static BaiduLocation mLocClient;
    private static String barcode = "";
    private boolean isShowTheBelongStation;
    private TextView tv_belongStation;
    /**
     * 是否要求扫描客户卡
     */
    private boolean isScanCustomerCardRequired;
    private ImageButton scan_but;
    private String companyCode;
    /**
     * 当前客户信息
     */
    private static JhyEmployee Employer;
    private TextView tv_contractNo;
    private EditText et_contractNo;
    private Spinner county_Spinner;
    private String HB_URL;
    /**
     * 验证码的倒计时组件
     */
    private CountdownButton btn_verification_code;
    private EditText et_verification_code;
    /**
     * 服务器给的验证码
     */
    private String verificationCode;
    private GetSupplyAgreement getSupplyAgreementBroadCast;
    /**
     * 为true时跳过验证码校验
     */
    private boolean isShuZhou;


    private void ShowCamInfo() {
        ShowCamInfo(true);
    }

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
        code = "";
        str_work = "";
        yueqingcode = "";
        searchcode = "";
        PublicWay.activityList.remove(this);
        if (mLocClient != null) mLocClient.stop();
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
        btn_Check.setClickable(bl);
        btn_scanning.setClickable(bl);
        btn_Adduser.setClickable(bl);
        tv_selectuser_jhy_confirm.setClickable(bl);
        scan_but.setClickable(bl);
        scan_user_but.setClickable(bl);
    }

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
        if (keyCode == 135) {
            scanner.scan();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getHttp(String barcode) {
        queryCustomer(barcode); //参数为客户二维码
        JhySelectUserActivity.barcode = barcode;
    }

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
        DialogUtil.getInstance().loadingShow(this, "签订中...");
        final String userName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
        io.reactivex.Observable.defer(new Callable<ObservableSource<Response<UpdateInfoResultBean>>>() {
            @Override
            public ObservableSource<Response<UpdateInfoResultBean>> call() throws Exception {
                CustomerUpdateModel_Contract customertrue = new CustomerUpdateModel_Contract(
                        Employer.getCustomerId(), ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(),
                        userName, ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType());
                customertrue.setContractNo(contractNo);
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL)
                        .updateUserinfo(customertrue);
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
}
