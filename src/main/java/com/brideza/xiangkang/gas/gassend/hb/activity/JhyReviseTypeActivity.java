/*
 * Lets the user switch a customer between two types, picked with the rb_jm / rb_fjm radio buttons
 * and mirrored by a spinner, and shows a license-number field only for the second type. onCreate
 * fills the views from the JhyEmployee passed in the intent extra "user_info" and reads the stored
 * HB_URL. It then calls getToken, which logs in and caches the result in the static
 * ApplicationGas.HJZX_TOKEN when none is held. Pressing OK shows a loading dialog and calls
 * updateType, which builds the request from the employee's customer id, the cached token's detail
 * and the stored user name. On success it sets result code 34 and finishes. Taps outside the
 * focused EditText hide the soft keyboard.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Type;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.ReviseTypeBean;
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

public class JhyReviseTypeActivity extends Activity implements View.OnClickListener {

    //    Spinner属性
    private Spinner type_Spinner;

    private EditText et_type;
    private LinearLayout ll_ET;
    private RadioGroup rg_jm;
    private RadioButton rb_fjm, rb_jm;
    private Button btnok;

    /**
     * Context used when showing the loading dialog from the click handler.
     */
    private Context mContext = JhyReviseTypeActivity.this;

    /**
     * Filled from preferences in initData; only updateType2 sends requests to it.
     */
    private String HB_URL;

    /**
     * Customer being edited, read from the "user_info" extra; initData, updateType and updateType2
     * all read it.
     */
    private JhyEmployee mEmployee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); //该语句需在setContentView之前

        setContentView(R.layout.activity_revise_type);

        // initView must run before initData, because initData reads the spinner's item count and
        // checks radio buttons found here.
        initView();
        initData();

        getToken();

    }

    private void initView() {

        type_Spinner = (Spinner) findViewById(R.id.revise_type_Spinner);

        et_type = (EditText) findViewById(R.id.et_type);
        ll_ET = (LinearLayout) findViewById(R.id.ll_ET);

        rg_jm = (RadioGroup) findViewById(R.id.rg_jm);
        rb_fjm = (RadioButton) findViewById(R.id.rb_fjm);
        rb_jm = (RadioButton) findViewById(R.id.rb_jm);

        btnok = (Button) findViewById(R.id.btn_ok);
        btnok.setOnClickListener(this);

        // Checking rb_jm hides the license field and any other button shows it; this also fires
        // when initData calls setChecked.
        rg_jm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_jm) {
                    ll_ET.setVisibility(View.GONE);
                } else {
                    ll_ET.setVisibility(View.VISIBLE);
                }
            }
        });

        // Position 0 hides the license field and position 1 shows it; any other position leaves
        // visibility as it was.
        type_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                switch (position) {
                    case 0:
                        ll_ET.setVisibility(View.GONE);
                        break;
                    case 1:
                        ll_ET.setVisibility(View.VISIBLE);
                        break;
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initData() {

        // Spinner index for the customer's current type. Stays 0 when the type is null or empty.
        int type_int = 0;

        mEmployee = (JhyEmployee) getIntent().getSerializableExtra("user_info");

        if (!TextUtils.isEmpty(mEmployee.getType())) {

            try {
                // Maps the type string to an index: "2" or "3" give 1, any other number such as
                // "1" gives 0, and a non-number such as "x" lands in the catch and also gives 0.
                if (Integer.valueOf(mEmployee.getType()) == 2 || Integer.valueOf(mEmployee.getType()) == 3) {

                    type_int = 1;
                } else {

                    type_int = 0;
                }
            } catch (Exception e) {

                type_int = 0;
            }
        }

        // The selection is applied only when the type is non-null and the index fits the spinner.
        // For example, a one-item spinner with type_int 1 is skipped.
        if (!(mEmployee.getType() == null || type_int > type_Spinner.getCount() - 1)) {

            type_Spinner.setSelection(type_int);

            ll_ET.setVisibility(type_int == 0 ? View.GONE : View.VISIBLE);
        }

        // The radio group sets the final visibility, overriding whatever the spinner step chose.
        if (type_int == 0) {

            rb_jm.setChecked(true);
            ll_ET.setVisibility(View.GONE);
        } else {

            rb_fjm.setChecked(true);
            ll_ET.setVisibility(View.VISIBLE);
        }


        // Prefills the license number, using "" when it is null or empty.
        et_type.setText(TextUtils.isEmpty(mEmployee.getLicenseNumber()) ? "" : mEmployee.getLicenseNumber());

        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
    }

    @Override
    public void onClick(View v) {

        // Repeated taps on the same id within ButtonUtils' interval are ignored, so only one
        // request goes out.
        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
            switch (v.getId()) {

                case R.id.btn_ok:

                    DialogUtil.getInstance().loadingShow(mContext, "检测数据提交中，请稍后...");

                    // Type is sent as 1 with an empty license when rb_jm is checked, otherwise as
                    // 2 with the trimmed text. The spinner's selection is not read here.
                    updateType(rb_jm.isChecked() ? 1 : 2, rb_jm.isChecked() ? "" : et_type.getText().toString().trim());


                    break;

            }
        }

    }

    private void updateType(final int type, final String edit_str) {

        // User name is read at click time and made final so the deferred callable can capture it.
        final String userName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);



        // defer builds the request only on subscription, so HJZX_TOKEN is read then rather than
        // when the chain is assembled.
        Observable.defer(new Callable<ObservableSource<Response<UpdateInfoResultBean>>>() {
            @Override
            public ObservableSource<Response<UpdateInfoResultBean>> call() throws Exception {

                CustomerUpdateModel_Type customerUpdateModel_type = new CustomerUpdateModel_Type(
                        mEmployee.getCustomerId(),
                        ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(),
                        userName,
                        ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType()
                );

                customerUpdateModel_type.setLicenseNumber(edit_str);
                customerUpdateModel_type.setType(type);

                // Posts to HttpClosedLoopUtil.str_URL, the same service getToken logs in to, not
                // HB_URL.
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL)
                        .updateUserinfo(customerUpdateModel_type);
            }
        })
                .compose(RetrofitHelper.<Response<UpdateInfoResultBean>>applySchedulers())
                .compose(ReLoginDeal.relogin(2))
                .subscribe(new BaseObserver<UpdateInfoResultBean>() {
                    // Result code 34 tells the launching screen that the customer was changed.
                    @Override
                    public void onSuccess(UpdateInfoResultBean updateInfoResultBean) {

                        DialogUtil.getInstance().loadingHide();

                        JhyReviseTypeActivity.this.setResult(34);

                        ToastUtil.showErr("修改成功");

                        finish();
                    }

                    @Override
                    public void onFailure(Object o) {

                        DialogUtil.getInstance().loadingHide();

                        // A failure whose text contains "204" is reported as user not found. Any
                        // other failure is cast to Throwable to show its message.
                        if (o.toString().contains("204")) {
                            ToastUtil.showErr("未查询到用户");
                        } else {
                            ToastUtil.showErr("查询失败：" + ((Throwable) o).getMessage());
                        }
                    }
                });
    }


    /**
     * Alternative update that sends a ReviseTypeBean keyed by the customer GUID to HB_URL with
     * ApplicationGas.HB_Token. On success it reports result 34 the same way as updateType.
     */
    private void updateType2(final int type, final String licenseNumber) {

        final ReviseTypeBean reviseTypeBean = new ReviseTypeBean();
        reviseTypeBean.setCustomerInfoGuid(mEmployee.getCustomerId());
        reviseTypeBean.setLicenseNumber(licenseNumber);
        reviseTypeBean.setType(type);

        Observable.defer(new Callable<ObservableSource<Response<UpdateCustomerInfoBean>>>() {
            @Override
            public ObservableSource<Response<UpdateCustomerInfoBean>> call() throws Exception {

                return RetrofitHelper.getServiceApiHB(HB_URL)
                        .UpdateTypeByCustomerInfoGuid(ApplicationGas.HB_Token, reviseTypeBean);
            }
        })
                .compose(RetrofitHelper.<Response<UpdateCustomerInfoBean>>applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<UpdateCustomerInfoBean>() {
                    @Override
                    public void onSuccess(UpdateCustomerInfoBean updateCustomerInfoBean) {

                        DialogUtil.getInstance().loadingHide();

                        JhyReviseTypeActivity.this.setResult(34);

                        ToastUtil.showErr("修改成功");

                        finish();
                    }

                    @Override
                    public void onFailure(Object o) {

                        DialogUtil.getInstance().loadingHide();

                        // Every failure is cast to Throwable here, and its message is appended to
                        // the error text.
                        ToastUtil.showErr("修改用户类型失败" + ((Throwable) o).getMessage());
                    }
                });
    }

    /**
     * Acts only on ACTION_DOWN, and always passes the event on to super so the tapped view still
     * receives it.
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
        // A null focus or a non-EditText view fails instanceof and returns false, so v is never
        // null in the caller's hide branch.
        if (v instanceof EditText) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            // Compares raw screen coordinates with the view's on-screen rectangle. For example,
            // with a rect of (0,100)-(1080,200), a tap at (500,300) lies outside, so the method
            // returns true.
            return !outRect.contains((int) event.getRawX(), (int) event.getRawY());
        }
        return false;
    }


    /**
     * Logs in only when no token is cached or its access token is empty, using company id, worker
     * code and password from preferences. The token lands in a static field that other screens
     * share.
     */
    private void getToken() {

        if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {

            final String comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
            final String workcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
            final String pwd = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);

            DialogUtil.getInstance().loadingShow(JhyReviseTypeActivity.this, "正在加载，请稍后...");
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
                            // Caches the login response that updateType later reads for the
                            // belongTo fields.
                            ApplicationGas.HJZX_TOKEN = loginInfoBean;
                        }

                        @Override
                        public void onFailure(Object o) {

                            DialogUtil.getInstance().loadingHide();

                            // Same handling as updateType: text containing "204" means no user was
                            // found.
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
