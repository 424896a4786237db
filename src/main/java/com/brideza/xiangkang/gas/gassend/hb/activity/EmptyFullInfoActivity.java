/*
 * Lists the stock statistics of the operator saved in preferences, one row per type. onCreate
 * wires the list and the OK button, attaches an adapter over a shared list, and calls getData.
 * getData shows a loading dialog, fetches the statistics, and refills the list in place. Tapping a
 * row opens EmptyFullDetailedActivity with that row's type as the "type" extra. Failures show a
 * toast, with a separate message when the error mentions 204.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.EmptyFullInfoAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorStockStatisticsBean;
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

public class EmptyFullInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private Button bt_ok;
    private EmptyFullInfoAdapter adapter;
    private List<OperatorStockStatisticsBean> list;
    private String HB_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emptyfull_info);
        HB_URL = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL);
        listView = (ListView) findViewById(R.id.listview);
        // Row taps go to onItemClick, which reads from the same list the adapter shows.
        listView.setOnItemClickListener(this);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);
        list = new ArrayList<>();
        adapter = new EmptyFullInfoAdapter(this, list);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list directly; this holds because the adapter was built over this
        // exact list object, so row n is list element n.
        OperatorStockStatisticsBean stockBean = list.get(position);
        Intent intent = new Intent(EmptyFullInfoActivity.this, EmptyFullDetailedActivity.class);
        // The detail screen reads this extra with a default of 0, so the key must match "type"
        // exactly.
        intent.putExtra("type", stockBean.getType());
        startActivity(intent);
    }

    private void getData() {
        DialogUtil.getInstance().loadingShow(this, "数据获取中，请稍后...");
        // Deferred so the operator id is read from preferences when the request subscribes, not
        // when the chain is built.
        Observable.defer(new Callable<ObservableSource<Response<List<OperatorStockStatisticsBean>>>>() {
            @Override
            public ObservableSource<Response<List<OperatorStockStatisticsBean>>> call() throws Exception {
                return RetrofitHelp.getSecretApi().OperatorStockStatistics2(
                        SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
            }
        }).compose(RetrofitHelper.applySchedulers()).compose(ReLoginDeal.relogin(1))
                .subscribe(new BaseObserver<List<OperatorStockStatisticsBean>>() {
                    @Override
                    public void onSuccess(List<OperatorStockStatisticsBean> response) {
                        DialogUtil.getInstance().loadingHide();
                        // Replaces earlier rows rather than appending; a null or empty response
                        // leaves the list empty before the adapter is notified.
                        list.clear();
                        if (response != null && response.size() > 0) {
                            list.addAll(response);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Object e) {
                        DialogUtil.getInstance().loadingHide();
                        Throwable err = (Throwable) e;
                        // Any message containing the substring "204" anywhere takes the no-data
                        // branch. A null message skips the indexOf check and falls to the generic
                        // toast, where string concatenation appends "null".
                        if (err.getMessage() != null && err.getMessage().indexOf("204") != -1) {
                            ToastUtil.showErr("暂无数据");
                        } else {
                            ToastUtil.showErr("数据获取失败" + err.getMessage());
                        }
                    }
                });

    }
}
