/*
 * Lets the user rename the customer passed in the intent extra "user_info", and fills the name
 * field from it. onCreate creates an UpdateUserBiz that reports back through this activity's
 * UpdateUI callbacks. It then calls getToken, which logs in when the shared
 * ApplicationGas.HJZX_TOKEN is missing or has no access token. Tapping OK builds a
 * CustomerUpdateModel_Name from the customer id, the token's belong-to fields and the stored
 * username, and hands it to uploadUserName. onSucess returns result code 34 and closes the screen,
 * while onFailure only shows a toast; taps outside the focused text field hide the soft keyboard.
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
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Name;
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

public class JhyReviseUserNameActivity extends Activity implements View.OnClickListener, UpdateUI {
    private Button btnok;
    private EditText et_customer_name;
    /**
     * Customer from the "user_info" extra; when the extra is absent this stays null and the name
     * field stays empty.
     */
    private JhyEmployee mEmployee;
    private String HB_URL;
    private Context mContext = JhyReviseUserNameActivity.this;
    private UpdateUserBiz updateUserBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Comes after requestWindowFeature, which Android accepts only before content is set.
        setContentView(R.layout.activity_revise_user_name);
        // Passing this activity as the UpdateUI makes upload results arrive in onSucess and
        // onFailure below.
        updateUserBiz = new UpdateUserBiz(mContext,this);
        initView();
        initData();
        // Started at creation so a token is usually ready before the first OK tap.
        getToken();

    }

    private void initView() {
        et_customer_name = (EditText) findViewById(R.id.et_customer_name);
        btnok = (Button) findViewById(R.id.btn_ok);
        btnok.setOnClickListener(this);
    }

    private void initData() {
        mEmployee = (JhyEmployee) getIntent().getSerializableExtra("user_info");
        if (mEmployee != null) {
            et_customer_name.setText(mEmployee.getName() == null ? "" : mEmployee.getName());
        }

        HB_URL = SPForHBUtil.getInstance().
                getString(SPForHBUtil.HB_URL);
    }

    @Override
    public void onClick(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_ok:
                // A blank or whitespace-only name is ignored without any message.
                if (TextUtils.isEmpty(et_customer_name.getText().toString().trim())){
                    return;
                }
                // The belong-to fields come from the token, so without one this tap only starts a
                // login and the user must tap OK again after it finishes.
                if (ApplicationGas.HJZX_TOKEN == null) {
                    getToken();
                    return;
                }
                DialogUtil.getInstance().loadingShow(mContext,"检测数据提交中，请稍后...");
                String HB_USERNAME = SPForHBUtil.getInstance().
                        getString(SPForHBUtil.HB_USERNAME);
                // The customer id, the company fields from the login token and the stored username
                // identify the record and the editor; the new name is set separately below.
                CustomerUpdateModel_Name customerUpdateModel_name = new CustomerUpdateModel_Name(
                        mEmployee.getCustomerId(),ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(),
                        HB_USERNAME,ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType());
                customerUpdateModel_name.setName(et_customer_name.getText().toString().trim());
                updateUserBiz.uploadUserName(1,customerUpdateModel_name);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击editText以外的区域自动收起键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                // The tap's raw coordinates are tested against the field's global visible rect:
                // for a field at (0,100)-(720,200), a tap at (300,150) keeps the keyboard and a
                // tap at (300,500) hides it.
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    // Turning focusability off clears the focus, and turning
                    // focusable-in-touch-mode back on makes the field focusable again so a later
                    // tap can re-enter it.
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so the tap still reaches whichever view was hit.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSucess(Object o, int what, long runnedTimes) {
        DialogUtil.getInstance().loadingHide();
        // Result code 34 tells the calling screen that the name was changed.
        setResult(34);
        ToastUtil.showErr("修改成功");
        finish();
    }

    @Override
    public void onFailure(Object o, int what, long runnedTimes) {
        DialogUtil.getInstance().loadingHide();
        // The screen stays open with the typed name, so the user can retry.
        ToastUtil.showErr("操作失败");
    }

    private void getToken() {
        // Login is skipped when a token with a non-empty access token is already held.
        if (ApplicationGas.HJZX_TOKEN == null ||
                TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            String HB_COMPANYID = SPForHBUtil.getInstance().
                    getString(SPForHBUtil.HB_COMPANYID);
            String HB_WORKERCODE = SPForHBUtil.getInstance().
                    getString(SPForHBUtil.HB_WORKERCODE);
            String HB_PASSWORD = SPForHBUtil.getInstance().
                    getString(SPForHBUtil.HB_PASSWORD);

            DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
            // defer builds the Retrofit login call only when subscribed, using the credentials
            // read from SPForHBUtil above.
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
                            // Stored in the shared static field, which onClick here and the phone
                            // screen read.
                            ApplicationGas.HJZX_TOKEN = loginInfoBean;
                        }

                        @Override
                        public void onFailure(Object o) {
                            DialogUtil.getInstance().loadingHide();
                            // A failure whose text contains "204" is shown as user not found; any
                            // other failure is cast to Throwable for its message.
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
