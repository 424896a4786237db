/*
 * Lets the user edit the SaaS code of the customer passed in as "user_info" and sends it to the
 * server through UpdateUserBiz. A submit needs the login token held in ApplicationGas.HJZX_TOKEN,
 * which getToken fetches at startup when it is missing or has an empty access token, and fetches
 * again if a tap finds it still null. onClick shows a loading dialog that onSucess or onFailure
 * later hides; on success the activity returns result code 34 and closes. Touches outside the
 * focused text box clear its focus and hide the keyboard.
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
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Saas;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.UpdateUserBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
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

public class JhyReviseSaasActivity extends Activity implements View.OnClickListener, UpdateUI {
    private Button btnok;
    private EditText et_customer_saas;
    private Context mContext = this;
    private String HB_URL;
    private UpdateUserBiz updateUserBiz;
    private JhyEmployee mEmployee;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.activity_revise_saas);
        updateUserBiz = new UpdateUserBiz(this, this);
        initView();
        initData();
        getToken();
    }

    private void initView () {
        et_customer_saas = (EditText) findViewById(R.id.et_customer_saas);
        btnok = (Button) findViewById(R.id.btn_ok);
        btnok.setOnClickListener(this);
    }

    private void initData () {
        // The employee may be absent; in that case the box starts out empty and is not pre-filled.
        mEmployee = (JhyEmployee) getIntent().getSerializableExtra("user_info");
        if (mEmployee != null) {
            et_customer_saas.setText(mEmployee.getSaaSCode() == null ? "" : mEmployee.getSaaSCode());
        }
       HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id within the fast-click window are dropped, so at most
        // one upload starts per burst.
        if (ButtonUtils.isFastDoubleClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.btn_ok:
                // With no token the tap only starts a token fetch and does not submit, so the user
                // must tap again. Only null is tested here, while getToken also treats an empty
                // access token as missing.
                if (ApplicationGas.HJZX_TOKEN == null) {
                    ToastUtil.showErr("数据加载中，请稍后重试");
                    getToken();
                    break;
                }
                DialogUtil.getInstance().loadingShow(mContext, "检测数据提交中，请稍后...");
                String userName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
                // The request combines the customer id, the token's owner and owner type, the
                // saved user name, and the trimmed text from the box.
                CustomerUpdateModel_Saas customerUpdateModel_saas = new CustomerUpdateModel_Saas(mEmployee.getCustomerId(),
                        ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(),
                        userName,
                        ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType());
                customerUpdateModel_saas.setSaaSCode(et_customer_saas.getText().toString().trim());
                updateUserBiz.uploadSaas(1, customerUpdateModel_saas);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so moves and lifts pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View view = getCurrentFocus();
            // 如果当前焦点在输入框上，点击其外部时使其失去焦点
            if (view instanceof EditText) {
                // 定义一个矩形，获取输入框的可见区域
                Rect r = new Rect();

                // The rectangle is in screen coordinates, which is why it is compared with
                // getRawX/getRawY and not with getX/getY.
                view.getGlobalVisibleRect(r);
                // 如果触屏位置没在editText的位置
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    // Turning focusability off drops the focus; setFocusableInTouchMode(true) then
                    // makes the view focusable again, so a later tap can still edit it.
                    view.setFocusable(false);
                    view.setFocusableInTouchMode(true);
                    // 隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) this
                            .getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null && inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        }

        // The event is always passed on, so the tap outside still reaches the view that was
        // touched.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSucess(Object msg, int code, long allNum) {

        DialogUtil.getInstance().loadingHide();
        // The result code is set before finish so that the calling screen receives 34.
        setResult(34);
        ToastUtil.showErr("修改成功");
        JhyReviseSaasActivity.this.finish();

    }

    @Override
    public void onFailure(Object msg, int code, long allNum) {
        DialogUtil.getInstance().loadingHide();
        ToastUtil.showErr( "操作失败");
    }


    private void getToken() {
        if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            final String comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
            final String workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
            final String pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
            DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
            // defer builds the login call only at subscription, so the company id, worker code and
            // password read above are the values sent.
            Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                @Override
                public ObservableSource<Response<LoginInfoBean>> call() throws Exception {
                    return RetrofitHelper
                            .getServiceApiHB(HttpClosedLoopUtil.str_URL)
                            .loginGY(new LoginPostBean(comcode, workcode, pwd));
                }
            }).compose(RetrofitHelper.applySchedulers())
                    .compose(ReLoginDeal.relogin(1))
                    .subscribe(new BaseObserver<LoginInfoBean>() {
                        @Override
                        public void onSuccess(LoginInfoBean bean) {
                            DialogUtil.getInstance().loadingHide();
                            // Storing the bean here is what lets a later tap on OK pass the null
                            // check and submit.
                            ApplicationGas.HJZX_TOKEN = bean;
                        }

                        @Override
                        public void onFailure(Object error) {
                            DialogUtil.getInstance().loadingHide();
                            // The error text is searched for "204" to pick the not-found message;
                            // any other error is read as a Throwable to show its message.
                            if (error.toString().contains("204")) {
                                ToastUtil.showErr( "未查询到用户");
                            } else {
                                ToastUtil.showErr( "查询失败：" + ((Throwable) error).getMessage());
                            }
                        }
                    });
        }
    }
}
