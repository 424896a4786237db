/*
 * Lets the user edit a customer's address and upload it. onCreate creates an UpdateUserBiz with
 * this activity, fills the address field from the JhyEmployee in the "user_info" extra, and calls
 * getToken to cache a login in ApplicationGas.HJZX_TOKEN if none is held. Pressing OK rejects a
 * blank address, waits for a token, then builds a CustomerUpdateModel_lxAddress and passes it to
 * updateUserBiz.uploadAddress. The outcome arrives in the UpdateUI callbacks onSucess and
 * onFailure, which hide the loading dialog. Success sets result code 34 and finishes.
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
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_lxAddress;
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

public class JhyReviseUserAddressActivity extends Activity implements View.OnClickListener, UpdateUI {

    //通用布局
    private Button btnok;
    private EditText et_customer_address;

    /**
     * Context used when showing the loading dialog from the click handler.
     */
    private Context mContext = JhyReviseUserAddressActivity.this;

    private String HB_URL;
    private JhyEmployee mEmployee;

    /**
     * Carries out the address upload; this activity is passed to it and implements UpdateUI, whose
     * callbacks handle the result.
     */
    private UpdateUserBiz updateUserBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); //该语句需在setContentView之前

        setContentView(R.layout.activity_revise_user_lxaddress);

        // Created before any view exists, so it is ready before the OK button can be clicked.
        updateUserBiz = new UpdateUserBiz(this, this);

        initView();
        initData();

        getToken();

    }

    private void initView() {

        et_customer_address = (EditText) findViewById(R.id.et_customer_address);

        btnok = (Button) findViewById(R.id.btn_ok);
        btnok.setOnClickListener(this);

    }

    private void initData() {

        mEmployee = (JhyEmployee) getIntent().getSerializableExtra("user_info");

        // With no employee extra the field stays empty; a null address is shown as "".
        if (mEmployee != null) {

            et_customer_address.setText(mEmployee.getAddress() == null ? "" : mEmployee.getAddress());


        }

        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
    }

    @Override
    public void onClick(View v) {

        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
            switch (v.getId()) {

                case R.id.btn_ok:

                    // A blank or whitespace-only address returns silently, with no dialog and no
                    // message.
                    if (TextUtils.isEmpty(et_customer_address.getText().toString().trim())) {

                        return;
                    }

                    // Without a cached token, this shows a loading message, restarts the login and
                    // returns, so the user must press OK again. Unlike getToken, only null is
                    // checked here, not an empty access token.
                    if (ApplicationGas.HJZX_TOKEN == null) {
                        ToastUtil.showErr("正在加载，请稍后...");
                        getToken();
                        return;
                    }

                    // Shown before the upload; onSucess and onFailure hide it.
                    DialogUtil.getInstance().loadingShow(mContext, "检测数据提交中，请稍后...");
                    // User name from preferences becomes the third constructor argument of the
                    // update model.
                    String userName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);

                    CustomerUpdateModel_lxAddress customerUpdateModel_lxAddress = new CustomerUpdateModel_lxAddress(
                            mEmployee.getCustomerId(),
                            ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(),
                            userName,
                            ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType()
                    );

                    // Sends the trimmed text, the same value that passed the blank check.
                    customerUpdateModel_lxAddress.setAddress(et_customer_address.getText().toString().trim());

                    updateUserBiz.uploadAddress(1, customerUpdateModel_lxAddress);

                    break;

            }
        }

    }

    /**
     * Acts only on ACTION_DOWN and always hands the event to super, so the tap still reaches its
     * target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                v.setFocusable(false);//使EditText触发一次失去焦点事件
                v.setFocusableInTouchMode(true);//使EditText触发一次获得焦点事件
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow is called only when the input method service exists and
                // is active.
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v     输入框
     * @param event 触摸事件
     * @return 按键点击的位置是否在输入框外
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // A null focus or a non-EditText view fails instanceof and returns false, so the caller
        // never touches a null view.
        if (v instanceof EditText) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            // A tap is outside when its raw screen point is not inside the view's global visible
            // rectangle.
            return !outRect.contains((int) event.getRawX(), (int) event.getRawY());
        }
        return false;
    }

    /**
     * Result code 34 tells the launching screen that the address changed.
     */
    @Override
    public void onSucess(Object o, int i, long l) {

        DialogUtil.getInstance().loadingHide();

        JhyReviseUserAddressActivity.this.setResult(34);

        ToastUtil.showErr("修改成功");

        finish();
    }

    /**
     * Shows the same generic failure message whatever the arguments hold.
     */
    @Override
    public void onFailure(Object o, int i, long l) {

        DialogUtil.getInstance().loadingHide();

        ToastUtil.showErr("操作失败");
    }


    /**
     * Logs in only when no token is cached or its access token is empty, using stored company id,
     * worker code and password. The result is kept in a static field that onClick reads.
     */
    private void getToken() {

        if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {

            final String comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
            final String workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
            final String pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);

            DialogUtil.getInstance().loadingShow(JhyReviseUserAddressActivity.this, "正在加载，请稍后...");
            Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                @Override
                public ObservableSource<Response<LoginInfoBean>> call() throws Exception {

                    return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL)
                            .loginGY(new LoginPostBean(comcode, workcode, pwd));
                }
            })
                    .compose(RetrofitHelper.<Response<LoginInfoBean>>applySchedulers())
                    .compose(ReLoginDeal.relogin(1))
                    .subscribe(new BaseObserver<LoginInfoBean>() {
                        @Override
                        public void onSuccess(LoginInfoBean loginInfoBean) {


                            DialogUtil.getInstance().loadingHide();
                            ApplicationGas.HJZX_TOKEN = loginInfoBean;
                        }

                        @Override
                        public void onFailure(Object o) {

                            DialogUtil.getInstance().loadingHide();

                            // Error text containing "204" is shown as user not found. Any other
                            // error is cast to Throwable for its message.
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
