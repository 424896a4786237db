/*
 * Lets the user pick a transport vehicle and returns it to the caller. initView shows a loading
 * dialog and asks DeliveryBiz for the vehicle list under task code REQUEST_CAR_INFO. The UpdateUI
 * callbacks hide the dialog and then either fill the RecyclerView or show the error as a toast.
 * rerurnData puts the chosen bean into the result as "data" and finishes.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ChooseCarAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.TransportVehicleListBean;
import com.brideza.xiangkang.gas.gassend.http.biz.DeliveryBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.List;

public class ChooseCarActivity extends FragmentActivity implements UpdateUI {
    private RecyclerView recycler_view;
    private DeliveryBiz deliveryBiz;
    private int REQUEST_CAR_INFO=1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car);
        initView();
    }

    private void initView() {
        recycler_view = (RecyclerView)findViewById(R.id.recycler_view);
        deliveryBiz=new DeliveryBiz(this,this);
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(linerLayoutManager);
        DialogUtil.getInstance().loadingShow(this, "加载中，请稍后...");
        deliveryBiz.getTransportVehicleList(REQUEST_CAR_INFO);
    }

    @Override
    public void onSucess(Object o, int taskCode, long time) {
        DialogUtil.getInstance().loadingHide();
        // For other task codes the loading dialog is hidden and nothing else happens; the cast
        // relies on DeliveryBiz delivering a list of vehicle beans for this code.
        if(taskCode==REQUEST_CAR_INFO){
            List<TransportVehicleListBean> list=(List<TransportVehicleListBean>)o;
            ChooseCarAdapter adapter=new ChooseCarAdapter(this,list);
            recycler_view.setAdapter(adapter);
        }
    }

    @Override
    public void onFailure(Object o, int taskCode, long time) {
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(o.toString());
    }

    public void rerurnData(TransportVehicleListBean bean){
        // Reusing the launching intent means the result carries that intent's extras as well as
        // "data".
        Intent intent=getIntent();
        intent.putExtra("data",bean);
        setResult(RESULT_OK,intent);
        finish();
    }
}
