/*
 * Shows the current user's name with full-sent, full-received and empty-received cylinder counts.
 * onCreate reads the server URL from SPForHBUtil, binds the views and calls SearchInfo. SearchInfo
 * requests deliveryInfo with ApplicationGas.HB_Token through Retrofit and RxJava, with schedulers
 * and re-login handling composed in. It then copies the JSON fields into the views. The OK button
 * only closes the screen.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.Callable;

import retrofit2.Response;

public class DeliveryInfoActivity extends Activity {

    private TextView gasname;
    private EditText emptyreceivenum,fullreceivenum,fullsendnum;
    private Button  bt_ok;
    private String url;
    private Context mContext=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置是否横竖屏 portrait竖屏  landscape横
        setContentView(R.layout.activity_deliveryinfo);

        // url must be set before SearchInfo runs, because the deferred request reads it.
        url= SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        init();
        SearchInfo();
    }

    private void init() {

        fullsendnum=findViewById(R.id.fullsendnum);
        fullreceivenum=findViewById(R.id.fullreceivenum);
        emptyreceivenum=findViewById(R.id.emptyreceivenum);
        gasname=findViewById(R.id.gasname);

        bt_ok=findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void SearchInfo() {

        DialogUtil.getInstance().loadingShow(mContext,"正在查询，请稍后...");
        // defer builds the Retrofit call only when it is subscribed to, so the url and token are
        // read at that moment.
        Observable.defer(new Callable<ObservableSource<Response<JsonObject>>>() {
            //将其转换为Observable
            @Override
            public ObservableSource<Response<JsonObject>> call() throws Exception {
                return RetrofitHelper.getServiceApiHB(url)
                        .deliveryInfo(ApplicationGas.HB_Token);
            }

        }).compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        if (jsonObject != null) {

                            gasname.setText(jsonObject.get("userName").getAsString());

                            // A block is skipped when it is absent or is an empty JSON string,
                            // whose toString is two quote marks. For example, "sending":"" leaves
                            // the field blank, and "sending":{"full":3} shows 3.
                            if (jsonObject.get("sending") != null && !jsonObject.get("sending").toString().equals("\"\"")) {
                                fullsendnum.setText(String.valueOf(jsonObject.get("sending").getAsJsonObject().get("full").getAsInt()));

                            }

                            // The received block fills two fields, full and empty, from the same
                            // object.
                            if (jsonObject.get("receive") != null && !jsonObject.get("receive").toString().equals("\"\"")) {
                                fullreceivenum.setText(String.valueOf(jsonObject.get("receive").getAsJsonObject().get("full").getAsInt()));
                                emptyreceivenum.setText(String.valueOf(jsonObject.get("receive").getAsJsonObject().get("empty").getAsInt()));
                            }
                        }
                        // The dialog is hidden after the fields are filled, and also when the body
                        // is null.
                        DialogUtil.getInstance().loadingHide(); //进度条消失
                    }

                    @Override
                    public void onFailure(Object o) {
                        DialogUtil.getInstance().loadingHide();
                        ToastUtil.showErr("查询失败");
                    }
                });
    }
}
