/*
 * Lets the user change the customer card number of the customer passed in as "user_info" and send
 * it to the server. The number can be typed, or filled in from the scan screen when manual input
 * is off. onCreate wires the scan and update buttons, then calls getToken so the shared login
 * token in ApplicationGas.HJZX_TOKEN is fetched if missing. postData reads that token when the
 * update request is subscribed. On success it returns the new number to the caller with result
 * code JhySelectUserActivity.RESULT_UPDATECUSTOMERCARD and closes.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_CustomerCard;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateCustomerInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateInfoResultBean;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.utils.ScanResultUtils;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * 修改客户卡信息
 */
public class UpdateCustomerCardActivity extends Activity {


    /**
     * Holds the card number that postData sends; it is filled by typing or by onActivityResult
     * after a scan.
     */
    private EditText user_coustemId;
    private JhyEmployee mEmployee;
    private String companyId = "";
    private boolean isNingBo = false;
    private boolean isCanManualInput;
    private ImageButton scan_user_but;
    private TextView tv_update;
    private String HB_URL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        setContentView(R.layout.activity_update_customer_card);
        // The caller must put a JhyEmployee under "user_info", because postData reads its customer
        // id to say which customer to update.
        mEmployee = (JhyEmployee) getIntent().getSerializableExtra("user_info");
        companyId = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
        // substring(0, 4) needs a stored company id of at least four characters; a shorter value
        // throws StringIndexOutOfBoundsException before the screen is set up.
        if (companyId.substring(0, 4).equals("3302")) {
            // 宁波气控的id前四位都是3302开头
            isNingBo = true;
        }
        user_coustemId = findViewById(R.id.user_coustemId);
        scan_user_but = findViewById(R.id.scan_user_but);
        tv_update = findViewById(R.id.tv_update);
        // The stored int setting is turned into a yes/no flag by JhySelectUserActivity; with
        // TYPE_NULL the field takes no keyboard input, so the scan button is the way to fill it.
        isCanManualInput = JhySelectUserActivity.IsCanManualInput(SPForHBUtil.getInstance().getInt(SPForHBUtil.HB_CANMANUALINPUT));
        if (!isCanManualInput) {
            // 不能手动输入,不能编辑
            user_coustemId.setInputType(InputType.TYPE_NULL);
        }

        scan_user_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 去扫码页面
                Intent intent = new Intent(UpdateCustomerCardActivity.this, BaseScanActivity.class);
                // onActivityResult matches this same request code, 0x1231, to tell the scan result
                // apart from other results.
                startActivityForResult(intent, 0x1231);

            }
        });

        // 更新操作
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed first, so a field of only spaces counts as empty and is
                // rejected before any request is sent.
                String customerCard = user_coustemId.getText().toString().trim();
                if (TextUtils.isEmpty(customerCard)) {
                    ToastUtil.showErr("请输入客户卡编号");
                    return;
                }
                postData(customerCard);
            }
        });

        // Called last so the token request runs while the user enters or scans a card; an update
        // sent before it finishes reads a missing token.
        getToken();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or any other request code, leaves the field as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0x1231) {
                // 得到扫码结果
                String result = data.getStringExtra("result");
                // The raw scan text is reduced to a customer id first, and the length and integer
                // checks below run on that id.
                String tempCustomerId = ScanResultUtils.customerIdResult(result);
                // Ids over ten characters are rejected; for example an 11-digit "12345678901"
                // shows the length error and the field is not changed.
                if (tempCustomerId.length() > 10) {
                    ToastUtil.showErr("扫描结果的位数不正确，请检查后重试");
                    return;
                }
                if (!JhySelectUserActivity.isInteger(tempCustomerId)) {
                    ToastUtil.showErr("客户卡非法");
                    return;
                }

                // setText still works when the input type is TYPE_NULL, so scanned ids reach the
                // field even when typing is blocked.
                user_coustemId.setText(tempCustomerId);

            }
        }
    }

    private void postData(String customerCard) {
        String userName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
        // defer builds the request body only at subscription, so it uses the token held at click
        // time; if HJZX_TOKEN is still null, the exception thrown in call() reaches onFailure as
        // an error.
        Observable.defer(new Callable<ObservableSource<Response<UpdateInfoResultBean>>>() {
            @Override
            public ObservableSource<Response<UpdateInfoResultBean>> call() throws Exception {
                CustomerUpdateModel_CustomerCard postBean = new CustomerUpdateModel_CustomerCard(mEmployee.getCustomerId(),
                        ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(), userName, ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType());
                postBean.setNumber(customerCard);
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).updateUserinfo(postBean);
            }
        })
                .compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(2))
                .subscribe(new BaseObserver<UpdateInfoResultBean>() {
                    @Override
                    public void onSuccess(UpdateInfoResultBean bean) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("customerCard", customerCard);
                        // The caller gets the new number under "customerCard" with this custom
                        // result code, not RESULT_OK.
                        setResult(JhySelectUserActivity.RESULT_UPDATECUSTOMERCARD, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Object o) {
                        DialogUtil.getInstance().loadingHide();
                        // The checks run in order on the error's text: any "204" means no such
                        // user, then any "400" means a customer with the same number exists; any
                        // other value is cast to Throwable for its message.
                        if (o.toString().contains("204")) {
                            ToastUtil.showErr("未查询到用户");
                        } else if (o.toString().contains("400")) {
                            ToastUtil.showErr("具有相同证号的客户已存在");
                        } else {
                            ToastUtil.showErr("查询失败：" + ((Throwable) o).getMessage());
                        }
                    }
                });
    }

    private void postData2(final String customerCard) {
        DialogUtil.getInstance().loadingShow(this, "客户卡编号提交中，请稍后...");
        ReviseCustomerCardBean reviseCustomerCardBean = new ReviseCustomerCardBean();
        reviseCustomerCardBean.setCustomerInfoGuid(mEmployee.getCustomerId());
        reviseCustomerCardBean.setNumber(customerCard);
        Observable.defer(new Callable<ObservableSource<Response<UpdateCustomerInfoBean>>>() {
            @Override
            public ObservableSource<Response<UpdateCustomerInfoBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).UpdateCustomerNumberByCustomerInfoGuid(ApplicationGas.HB_Token, reviseCustomerCardBean);
            }
        })
                .compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<UpdateCustomerInfoBean>() {
                    @Override
                    public void onSuccess(UpdateCustomerInfoBean bean) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("customerCard", customerCard);
                        setResult(JhySelectUserActivity.RESULT_UPDATECUSTOMERCARD, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Object o) {
                        DialogUtil.getInstance().loadingHide();
                    }
                });
    }


    /**
     * Logs in again with the company id, worker code and password stored in shared preferences,
     * but only when no token is held or its access token is empty; the result is stored in the
     * static ApplicationGas.HJZX_TOKEN.
     */
    private void getToken() {
        if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            String comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
            String workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
            String pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
            DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
            Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                @Override
                public ObservableSource<Response<LoginInfoBean>> call() throws Exception {
                    return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).loginGY(new LoginPostBean(comcode, workcode, pwd));
                }
            })
                    .compose(RetrofitHelper.applySchedulers())
                    .compose(ReLoginDeal.relogin(1))
                    .subscribe(new BaseObserver<LoginInfoBean>() {
                        @Override
                        public void onSuccess(LoginInfoBean bean) {
                            DialogUtil.getInstance().loadingHide();
                            // Stored in a static field, so other screens and later postData calls
                            // use this same token until it is replaced.
                            ApplicationGas.HJZX_TOKEN = bean;
                        }

                        @Override
                        public void onFailure(Object o) {
                            DialogUtil.getInstance().loadingHide();
                            // A text containing "204" means the login found no user; any other
                            // failure is cast to Throwable to show its message.
                            if (o.toString().contains("204")) {
                                ToastUtil.showErr("未查询到用户");
                            } else {
                                ToastUtil.showErr("查询失败：" + ((Throwable) o).getMessage());
                            }
                        }
                    });
        }
    }


    public class ReviseCustomerCardBean {

        private String customerInfoGuid;

        public String getCustomerInfoGuid() {
            return customerInfoGuid;
        }

        public void setCustomerInfoGuid(String customerInfoGuid) {
            this.customerInfoGuid = customerInfoGuid;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        private String number;


    }


}
