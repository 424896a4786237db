/*
 * Lets the user change a customer's gas usage address, optionally copying in the address found by
 * Baidu location. onCreate reads the intent extras "user_id", "user_address" and "user_info",
 * starts the application's shared location client and wires the buttons. It also runs the same
 * login as the ID-card screen when the shared ApplicationGas.HJZX_TOKEN is missing. Location
 * results fill the second field. The copy button moves that text into the usage-address field.
 * Confirm calls postData, which sends the usage address and finishes with result 2 on success.
 * onDestroy stops the location client and detaches this screen's listener.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerAddressBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerUpdateModel_Address;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.bean.LocationData;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.LoginPostBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateCustomerInfoBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.UpdateInfoResultBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.BaiduLocation;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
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
 * 内容摘要：修改地址
 */
public class JhyReviseUserInfoActivity extends Activity {
    private static final String TAG = JhyReviseUserInfoActivity.class.getName();
    private EditText et_use_address, et_location_address;
    private Button btn_use_address;
    private TextView btn_sure;
    private String user_id, user_address;
    private JhyEmployee jhyEmployee;
    /**
     * Static and public; it points to the application's single BaiduLocation instance, assigned in
     * onCreate.
     */
    public static BaiduLocation mLocClient;
    private String HB_URL;
    /**
     * Customer from the intent; postData dereferences it when it builds the request.
     */
    private JhyEmployee mEmployee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_revise_user_info);
        user_id = getIntent().getStringExtra("user_id");
        user_address = getIntent().getStringExtra("user_address");
        mEmployee = (JhyEmployee)getIntent().getSerializableExtra("user_info");
        // finish() only schedules closing; the setup below still runs during this onCreate.
        if (user_id == null || user_id.equals("")) {
            Toast.makeText(this, "用户信息出现未知错误，请重新选择用户！", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Assumes the application object is ApplicationGas; the cast fails for any other class.
        mLocClient = ((ApplicationGas) getApplication()).mBaiduLocation;
        mLocClient.start();
        initView();
        initData();
        setListener();
        setLocalDate();
        getToken();
    }




    //百度地图，定位为字符串
    private void setLocalDate() {
        // The listener replaces any earlier one on the shared client; onDestroy clears it again.
        mLocClient.setLocationLintener(new BaiduLocation.LocationLintener() {
            @Override
            public void onLocation(final LocationData locationData) {
                // runOnUiThread runs the update on the main thread, where views may be changed; if
                // already on it, the update runs at once.
                runOnUiThread(new Runnable() {//定位显示监听,先那个监听设位定位数据，在调用这个线程在主线程修改UI显直
                    @Override
                    public void run() {
                        // A null address leaves the previous text in place.
                        if (locationData.getAddress() != null) {
                            et_location_address.setText(locationData.getAddress());
                        }
                    }
                });
            }
        });
    }


    private void initView() {
        et_use_address = (EditText) findViewById(R.id.et_use_address);
        et_location_address = (EditText) findViewById(R.id.et_location_address);
        btn_use_address = (Button) findViewById(R.id.btn_use_address);
        btn_sure = (TextView) findViewById(R.id.btn_sure);
    }

    private void initData() {
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);//取出服务端地址
        et_use_address.setText(user_address == null ? "" : user_address);
        // Moves the cursor to the end of the prefilled address, e.g. length 12 puts it after the
        // 12th character.
        et_use_address.setSelection(et_use_address.getText().toString().length());//光标移到地址文本末尾

    }

    private void setListener() {
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData();
            }
        });
        btn_use_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLocation();
            }
        });
    }






    private void postData() {//请求数据
        // userName holds the stored HB_USERNAME value. It is read once per submit, before the
        // request is built.
        final String userName = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
        Observable.defer(new Callable<ObservableSource<Response<UpdateInfoResultBean>>>() {
            @Override
            public ObservableSource<Response<UpdateInfoResultBean>> call() throws Exception {
                // Built at subscription time, so mEmployee and HJZX_TOKEN with its detail must be
                // non-null by then.
                CustomerUpdateModel_Address customerUpdateModel_address =
                        new CustomerUpdateModel_Address(mEmployee.getCustomerId(),
                                ApplicationGas.HJZX_TOKEN.getDetail().getBelongTo(),//server端返回的
                                        userName,//取就绪的用户名
                                        ApplicationGas.HJZX_TOKEN.getDetail().getBelongToType());//server端返回的
                // The usage point is sent exactly as typed, without trimming.
                customerUpdateModel_address.setGasUsagePoint(et_use_address.getText().toString());
                return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).updateUserinfo(customerUpdateModel_address);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(2))
                .subscribe(new BaseObserver<UpdateInfoResultBean>() {
                    @Override
                    public void onSuccess(UpdateInfoResultBean o) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("修改成功");
                        // Result code 2 tells the calling screen the address was changed.
                        setResult(2);
                        finish();
                    }

                    @Override
                    public void onFailure(Object e) {
                        DialogUtil.getInstance().loadingHide();
                        // Any failure whose text contains "204" is reported as "user not found";
                        // otherwise e is cast to Throwable for its message.
                        if (e.toString().contains("204"))
                            ToastUtil.showErr("未查询到用户");
                        else
                            ToastUtil.showErr("查询失败：" + ((Throwable) e).getMessage());
                    }
                });
    }



    /**
     * Sends the address keyed by user_id to the stored HB_URL server, using
     * ApplicationGas.HB_Token rather than the HJZX login token.
     */
    private void postData2() {
        DialogUtil.getInstance().loadingShow(JhyReviseUserInfoActivity.this, "提交数据中...");
        final CustomerAddressBean costomeraddress = new CustomerAddressBean();
        costomeraddress.setAddress(et_use_address.getText().toString());
        costomeraddress.setCustomerInfoGuid(user_id);
        Observable.defer(new Callable<ObservableSource<Response<UpdateCustomerInfoBean>>>() {
            @Override
            public ObservableSource<Response<UpdateCustomerInfoBean>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(HB_URL).UpdateAddressByCustomerInfoGuid(ApplicationGas.HB_Token,costomeraddress);
            }
        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<UpdateCustomerInfoBean>() {
                    @Override
                    public void onSuccess(UpdateCustomerInfoBean updateCustomerInfoBean) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("修改成功");
                        setResult(2);
                        JhyReviseUserInfoActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Object e) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("修改地址出错 " + ((Throwable) e).getMessage());
                    }
                });
    }




    //更换使用地址
    private void changeLocation() {
        // An empty located field leaves the usage address unchanged; otherwise it is copied over
        // and the cursor moves to its end.
        if (!et_location_address.getText().toString().equals("")) {
            et_use_address.setText(et_location_address.getText());
            et_use_address.setSelection(et_use_address.getText().toString().length());
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {//百度服务需要取消,释放内存
        super.onDestroy();
        if (mLocClient != null) {
            // The client is shared application-wide, so stopping it and clearing the listener
            // keeps it from calling back into this destroyed screen's views.
            mLocClient.stop();
            mLocClient.setLocationLintener(null);
        }
    }

    private void getToken() {
        // Logs in only when no shared token exists or its access token is empty; the result is
        // stored in the static field for postData.
        if (ApplicationGas.HJZX_TOKEN == null || TextUtils.isEmpty(ApplicationGas.HJZX_TOKEN.getAccess_token())) {
            // Company id, worker code and password are read fresh from preferences on each call.
            final String hb_comanycode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID);
            final String hb_workercode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_WORKERCODE);
            final String hb_userpassword = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_PASSWORD);
            DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
            Observable.defer(new Callable<ObservableSource<Response<LoginInfoBean>>>() {
                @Override
                public ObservableSource<Response<LoginInfoBean>> call() throws Exception {
                    return RetrofitHelper.getServiceApiHB(HttpClosedLoopUtil.str_URL).loginGY(new LoginPostBean(hb_comanycode, hb_workercode, hb_userpassword));
                }
            }).compose(RetrofitHelper.applySchedulers())
                    .compose(ReLoginDeal.relogin(1))
                    .subscribe(new BaseObserver<LoginInfoBean>() {
                        @Override
                        public void onSuccess(LoginInfoBean o) {
                            DialogUtil.getInstance().loadingHide();
                            ApplicationGas.HJZX_TOKEN = o;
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
    }
}
