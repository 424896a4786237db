/*
 * Fetches the sales truck list once when the page is created, shows it through
 * ChooseSalesTruckAdapter, and returns the chosen truck to the caller as the RESULT_OK result.
 * DeliveryBiz reports back through onSucess or onFailure, keyed by REQUEST_CAR_INFO.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ChooseSalesTruckAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesTruckListBean;
import com.brideza.xiangkang.gas.gassend.http.biz.DeliveryBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.List;

public class ChooseSalesTruckActivity extends FragmentActivity implements UpdateUI{
    private RecyclerView recycler_view;
    private DeliveryBiz deliveryBiz;
    /**
     * Request code echoed back in onSucess to recognise the truck list answer.
     */
    private int REQUEST_CAR_INFO = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sales_truck);
        initView();
    }

    private void initView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        deliveryBiz = new DeliveryBiz(this,this);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recycler_view.setLayoutManager(manager);
        // The loading dialog stays up until onSucess or onFailure hides it.
        DialogUtil.getInstance().loadingShow(this,"加载中，请稍后...");
        deliveryBiz.getSalesTruckList(REQUEST_CAR_INFO);
    }

    @Override
    public void onSucess(Object o, int requestCode, long totalCount) {
        DialogUtil.getInstance().loadingHide();
        if(requestCode == REQUEST_CAR_INFO){
            // Each answer gets a new adapter, replacing any rows shown before.
            List<SalesTruckListBean> list = (List<SalesTruckListBean>) o;
            ChooseSalesTruckAdapter adapter = new ChooseSalesTruckAdapter(ChooseSalesTruckActivity.this,list);
            recycler_view.setAdapter(adapter);
        }
    }

    @Override
    public void onFailure(Object o, int requestCode, long totalCount) {
        DialogUtil.getInstance().loadingHide();
        // On failure the dialog closes and a toast shows the message, but the page stays open with
        // no list and sends no retry.
        ToastUtil.show(o.toString());
    }

    //选择完成，退出此页面
    public void rerurnData(SalesTruckListBean salesTruckListBean){
        // The launching intent is reused as the result, so its extras go back together with the
        // chosen truck under data.
        Intent intent = getIntent();
        intent.putExtra("data",salesTruckListBean);
        setResult(RESULT_OK,intent);
        finish();
    }
}
