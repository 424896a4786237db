/*
 * Lets the user edit one customer's ID-card number and submit it to the server. Setup reads the
 * customer passed in the intent extra "user_info" and the stored login fields, then prefills the
 * input. If the shared ApplicationGas.HJZX_TOKEN is missing or has an empty access token, getToken
 * logs in and stores the result there. Tapping OK shows a loading dialog and calls doSubmit, which
 * needs both mEmployee and HJZX_TOKEN to be non-null when its request is built. A touch outside
 * the focused input hides the soft keyboard.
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
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_JustIdCard;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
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
 * 内容摘要：身份证号
 */
public class JhyReviseUserIDCardActivity extends Activity implements View.OnClickListener {
    /**
     * The activity itself, used as the context for the loading dialogs.
     */
    private Context mContext = this;
    /**
     * Customer from the intent; stays null if the extra is absent, and doSubmit dereferences it.
     */
    private JhyEmployee mEmployee;
    private EditText et_customer_idcardnum;
    private String userName,comcode, workcode, pwd;//登录的用户名，企业编号，服务人员工号，密码
    private Button btnok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题栏
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_revise_user_idcard);
        // initView must run first because initData writes into the input field it looks up.
        initView();
        initData();
    }



    //初始化控件
    private void initView() {
        et_customer_idcardnum = (EditText) findViewById(R.id.et_customer_idcardnum);
        btnok = (Button) findViewById(R.id.btn_ok);
        btnok.setOnClickListener(this);
    }


    //获取传来的数据
    private void initData() {
        mEmployee = (JhyEmployee)getIntent().getSerializableExtra("user_info");
        userName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
        comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMANYCODE);
        workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
        pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);

        if (mEmployee != null) {//用户的身份证
            // TextUtils.isEmpty is true for both null and "", so either case shows an empty field.
            et_customer_idcardnum.setText(TextUtils.isEmpty(mEmployee.getIdentityCard()) ? "" : mEmployee.getIdentityCard());
        }

        //获取服务器的认证信息，用于请求数据及更新
        getToken();
    }

    private void getToken() {
        // Logs in only when there is no shared token or its access token is null or empty;
        // otherwise the existing token is reused.
        if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            // The first login field comes from HB_COMPANYID, not from the comcode field loaded in
            // initData.
            final String hb_comanycode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
            DialogUtil.getInstance().loadingShow(mContext, "正在加载，请稍后...");
            // defer builds the login request only when the chain is subscribed.
            Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                @Override
                public ObservableSource<Response<LoginInfoBean>> call() throws Exception {
                    return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).loginGY(new LoginPostBean(hb_comanycode, workcode, pwd));
                }
            }).compose(RetrofitHelper.applySchedulers())
                    .compose(ReLoginDeal.relogin(1))
                    .subscribe(new BaseObserver<LoginInfoBean>() {
                        @Override
                        public void onSuccess(LoginInfoBean o) {
                            DialogUtil.getInstance().loadingHide();
                            // Stored in the static application field, where doSubmit and the
                            // address screen read it.
                            ApplicationGas.HJZX_TOKEN = o;
                        }

                        @Override
                        public void onFailure(Object e) {
                            DialogUtil.getInstance().loadingHide();
                            // Failure is classified by the text of e: any message containing "204"
                            // shows "user not found"; otherwise e is cast to Throwable for its
                            // message.
                            if (e.toString().contains("204"))
                                ToastUtil.showErr("未查询到用户");
                            else
                                ToastUtil.showErr("查询失败：" + ((Throwable) e).getMessage());
                        }
                    });
        }
    }

    //点击事件的处理
    @Override
    public void onClick(View v) {
        // Repeated fast taps on the same view id are dropped, so one tap sends one submit.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_ok: {
                // The dialog shown here is hidden by doSubmit's success or failure callback.
                DialogUtil.getInstance().loadingShow(mContext, "检测数据提交中，请稍后...");
                doSubmit();
                break;
            }
        }
    }

    private void doSubmit() {//开启回调,提交数据
        Observable.defer(new Callable<ObservableSource<Response<UpdateInfoResultBean>>>() {
            @Override
            public ObservableSource<Response<UpdateInfoResultBean>> call() throws Exception {
                // The customer id, token detail and field text are read at subscription time, not
                // when the button is tapped.
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).updateUserinfo(
                        new CustomerUpdateModel_JustIdCard(mEmployee.getCustomerId(),
                                ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(),//server端返回的
                                userName,//取就绪的用户名
                                ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType(),//server端返回的
                                et_customer_idcardnum.getText().toString().trim()));
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(2))
                .subscribe(new BaseObserver<UpdateInfoResultBean>() {
                    @Override
                    public void onSuccess(UpdateInfoResultBean o) {
                        DialogUtil.getInstance().loadingHide();
                        // Result code 41 tells the calling screen the ID card was changed.
                        setResult(41);
                        ToastUtil.showErr("修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Object e) {
                        DialogUtil.getInstance().loadingHide();
                        if (e.toString().contains("204"))
                            ToastUtil.showErr("未查询到用户");
                        else
                            ToastUtil.showErr("查询失败：" + ((Throwable) e).getMessage());
                    }
                });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so the keyboard hides on the first touch of a gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                // 点击输入框以外的区域时收起软键盘
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                // Both the visible rect and the raw coordinates are in screen space; e.g. with the
                // field at (0,200)-(1080,320), a touch at (50,900) lies outside and hides the
                // keyboard.
                if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    // Turning focusability off drops focus; turning focusable-in-touch-mode back
                    // on makes the field tappable again.
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is still dispatched normally, so the tapped view handles it as usual.
        return super.dispatchTouchEvent(event);
    }
}
