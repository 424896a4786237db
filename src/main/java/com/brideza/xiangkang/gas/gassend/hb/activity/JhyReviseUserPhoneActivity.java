/*
 * Edits the three phone numbers of the customer passed in the intent extra "user_info", and fills
 * each field from it. getToken logs in when ApplicationGas.HJZX_TOKEN is missing or lacks an
 * access token, and stores the result there. Tapping OK shows a loading dialog and calls
 * updatePhones, which builds a CustomerUpdateModel_Phone from that token, the stored username and
 * the trimmed fields, then posts it to HttpClosedLoopUtil.str_URL. postData sends the same numbers
 * as a RevisePhoneBean to HB_URL with ApplicationGas.HB_Token. Each request hides the dialog when
 * it ends: success returns result code 34 and closes the screen, while failure shows a toast and
 * stays open.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Phone;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RevisePhoneBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateCustomerInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateInfoResultBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.HttpClosedLoopUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * Edits an employee's three phone numbers. The OK button submits them through updatePhones.
 */
public class JhyReviseUserPhoneActivity extends Activity implements View.OnClickListener {

    private Button btnok;
    private EditText etCustomerPhone3;
    private EditText etCustomerPhone2;
    private EditText etCustomerPhone1;
    /**
     * Customer from the "user_info" extra; when the extra is absent, all three fields stay empty.
     */
    private JhyEmployee mEmployee;
    private String HB_URL;
    private Context mContext = JhyReviseUserPhoneActivity.this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Comes after requestWindowFeature, which must run before content is set.
        setContentView(R.layout.activity_revise_user_phone);
        initView();
        initData();
        // Logs in only when no token is held. updatePhones reads the belong-to fields from that
        // token.
        getToken();
    }

    private void initView() {
        etCustomerPhone3 = (EditText) findViewById(R.id.et_customer_phone3);
        etCustomerPhone2 = (EditText) findViewById(R.id.et_customer_phone2);
        etCustomerPhone1 = (EditText) findViewById(R.id.et_customer_phone1);
        btnok = (Button) findViewById(R.id.btn_ok);
        btnok.setOnClickListener(this);
    }

    private void initData() {
        mEmployee = (JhyEmployee) getIntent().getSerializableExtra("user_info");
        if (mEmployee != null) {
            // A null number becomes empty text, so a missing phone shows as a blank field.
            etCustomerPhone1.setText(mEmployee.getPhone1() == null ? "" : mEmployee.getPhone1());
            etCustomerPhone2.setText(mEmployee.getPhone2() == null ? "" : mEmployee.getPhone2());
            etCustomerPhone3.setText(mEmployee.getPhone3() == null ? "" : mEmployee.getPhone3());
        }

        // HB_URL serves postData only. updatePhones posts to HttpClosedLoopUtil.str_URL instead.
        HB_URL = SPForHBUtil.getInstance().
                getString(SPForHBUtil.HB_URL);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within ButtonUtils' window are dropped, so a double tap sends one update.
        if (ButtonUtils.isFastDoubleClick(view.getId())){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_ok:
                // Empty fields are not rejected here. The dialog shown is hidden by updatePhones'
                // observer on both success and failure.
                DialogUtil.getInstance().loadingShow(mContext,"检测数据提交中，请稍后...");
                updatePhones();
                break;
        }
    }

    private void updatePhones() {
        // Read before the deferred call, which captures it.
        String HB_USERNAME = SPForHBUtil.getInstance().
                getString(SPForHBUtil.HB_USERNAME);
        // Inside defer, the model, the token's fields and the field text are read when the chain
        // is subscribed, which happens right away below.
        Observable.defer(new Callable<ObservableSource<Response<UpdateInfoResultBean>>>() {
            @Override
            public ObservableSource<Response<UpdateInfoResultBean>> call() throws Exception {
                CustomerUpdateModel_Phone customerUpdateModel = new CustomerUpdateModel_Phone(
                        mEmployee.getCustomerId(),ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(),
                        HB_USERNAME,ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType());
                // Each number is trimmed, so "  123 " is sent as "123" and a blank field as an
                // empty string.
                customerUpdateModel.setPhone1(etCustomerPhone1.getText().toString().trim());
                customerUpdateModel.setPhone2(etCustomerPhone2.getText().toString().trim());
                customerUpdateModel.setPhone3(etCustomerPhone3.getText().toString().trim());
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL)
                        .updateUserinfo(customerUpdateModel);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(2))
                .subscribe(new BaseObserver<UpdateInfoResultBean>() {
                    @Override
                    public void onSuccess(UpdateInfoResultBean jhyLoginResultBeanBaseApiBean) {
                        DialogUtil.getInstance().loadingHide();
                        // Result code 34 tells the calling screen that the phones were changed.
                        setResult(34);
                        ToastUtil.showErr("修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Object o) {
                        DialogUtil.getInstance().loadingHide();
                        // A failure whose text contains "204" is reported as user not found; other
                        // failures are cast to Throwable for their message.
                        if (o.toString().contains("204")){
                            ToastUtil.showErr("未查询到用户");
                        }else {
                            ToastUtil.showErr("查询失败："+((Throwable) o).getMessage());
                        }
                    }
                });
    }

    private void postData() {
        // Declared final so the anonymous Callable can capture it; it carries the customer guid
        // and the three trimmed numbers.
        final RevisePhoneBean revisePhoneBean = new RevisePhoneBean();
        revisePhoneBean.setCustomerInfoGuid(mEmployee.getCustomerId());
        revisePhoneBean.setPhone1(etCustomerPhone1.getText().toString().trim());
        revisePhoneBean.setPhone2(etCustomerPhone2.getText().toString().trim());
        revisePhoneBean.setPhone3(etCustomerPhone3.getText().toString().trim());
        Observable.defer(new Callable<ObservableSource<Response<UpdateCustomerInfoBean>>>() {
            @Override
            public ObservableSource<Response<UpdateCustomerInfoBean>> call() throws Exception {
                // Goes to HB_URL and passes ApplicationGas.HB_Token rather than the login token
                // that updatePhones reads.
                return RetrofitHelper.getServiceApiHB(HB_URL)
                        .updatePhoneNumberByCustomerInfoGuid(ApplicationGas.HB_Token, revisePhoneBean);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<UpdateCustomerInfoBean>() {
                    @Override
                    public void onSuccess(UpdateCustomerInfoBean updateCustomerInfoBean) {
                        DialogUtil.getInstance().loadingHide();
                        // Same success handling as updatePhones: result code 34, then close.
                        setResult(34);
                        ToastUtil.showErr("修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Object o) {
                        // Unlike updatePhones, there is no "204" case here: every failure is cast to
                        // Throwable for its message.
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("修改联系电话失败" + ((Throwable) o).getMessage());
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击editText以外的区域自动收起键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    // Turning focusability off clears the focus, and turning
                    // focusable-in-touch-mode back on lets a later tap focus the field again.
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // isActive checks that an input method is currently serving a view; otherwise
                    // there is no keyboard to hide.
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view that was hit.
        return super.dispatchTouchEvent(ev);
    }

    private void getToken() {
        // A held token with a non-empty access token is reused, so reopening the screen does not
        // log in again.
        if (ApplicationGas.HJZX_TOKEN == null ||
                TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            String HB_COMPANYID = SPForHBUtil.getInstance().
                    getString(SPForHBUtil.HB_COMPANYID);
            String HB_WORKERCODE = SPForHBUtil.getInstance().
                    getString(SPForHBUtil.HB_WORKERCODE);
            String HB_PASSWORD = SPForHBUtil.getInstance().
                    getString(SPForHBUtil.HB_PASSWORD);

            DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
            // The deferred call builds the login request from the company id, worker code and
            // password stored in SPForHBUtil.
            Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                @Override
                public ObservableSource<Response<LoginInfoBean>> call() throws Exception {
                    return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL)
                            .loginGY(new LoginPostBean(HB_COMPANYID,
                                    HB_WORKERCODE, HB_PASSWORD));
                }
            }).compose(RetrofitHelper.applySchedulers())
                    .compose(ReLoginDeal.relogin(1))
                    .subscribe(new BaseObserver<LoginInfoBean>() {
                        @Override
                        public void onSuccess(LoginInfoBean loginInfoBean) {
                            DialogUtil.getInstance().loadingHide();
                            // updatePhones reads its belong-to fields from this shared token.
                            ApplicationGas.HJZX_TOKEN = loginInfoBean;
                        }

                        @Override
                        public void onFailure(Object o) {
                            DialogUtil.getInstance().loadingHide();
                            // Same "204" rule as updatePhones, applied to the login request.
                            if (o.toString().contains("204")) {
                                ToastUtil.showErr("未查询到用户");
                            } else {
                                ToastUtil.showErr("查询失败：" + ((Throwable) o).getMessage());
                            }
                        }
                    });

        }
    }

}
