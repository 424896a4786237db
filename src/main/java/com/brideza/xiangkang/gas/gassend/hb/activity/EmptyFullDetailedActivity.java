/*
 * Shows the stock detail records of one type for the operator saved in preferences. onCreate reads
 * the type from the launching intent and attaches an adapter to a list that starts out empty. It
 * then calls getData, which shows a loading dialog and requests the records for the stored
 * operator id and that type. On success the shared list is refilled in place and the adapter
 * notified; on failure an error toast is shown. The OK button closes the screen.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.EmptyFullDetailedAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorStockDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.net.RetrofitHelp;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Response;

public class EmptyFullDetailedActivity extends Activity implements View.OnClickListener {
    private ListView listView;
    private Button bt_ok;
    private EmptyFullDetailedAdapter adapter;
    private List<OperatorStockDetailBean> list;
    private String HB_URL;

    /**
     * Taken from the "type" intent extra, or 0 when the extra is absent, and sent unchanged as the
     * second request argument.
     */
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emptyfull_detailed);
        type = getIntent().getIntExtra("type", 0);
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        listView = (ListView) findViewById(R.id.listview);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        list = new ArrayList<>();
        // The adapter holds this same list object, so getData refreshes the rows by changing the
        // list in place rather than replacing it.
        adapter = new EmptyFullDetailedAdapter(this, list);
        listView.setAdapter(adapter);


        getData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_ok) {
            finish();
        }
    }

    private void getData() {
        DialogUtil.getInstance().loadingShow(this, "数据获取中，请稍后...");
        // defer builds the API call only on subscription, so the operator id is read from
        // preferences at that moment, not when the chain is assembled.
        Observable.defer(new Callable<ObservableSource<Response<List<OperatorStockDetailBean>>>>() {
            @Override
            public ObservableSource<Response<List<OperatorStockDetailBean>>> call() throws Exception {
                return RetrofitHelp.getSecretApi().OperatorStockDetail2(
                        SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID), type);
            }
        }).compose(RetrofitHelper.applySchedulers()).compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<List<OperatorStockDetailBean>>() {
                    @Override
                    public void onSuccess(List<OperatorStockDetailBean> response) {
                        DialogUtil.getInstance().loadingHide();
                        // Clearing first lets a repeat load replace rows instead of appending
                        // duplicates; a null or empty response leaves the list empty and the
                        // notify shows no rows.
                        list.clear();
                        if (response != null && response.size() > 0) {
                            list.addAll(response);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Object e) {
                        DialogUtil.getInstance().loadingHide();
                        // The failure value is cast to Throwable so its message can be appended to
                        // the error toast; the loading dialog is hidden on both outcomes.
                        ToastUtil.showErr("数据获取失败" + ((Throwable) e).getMessage());
                    }
                });

    }
}
