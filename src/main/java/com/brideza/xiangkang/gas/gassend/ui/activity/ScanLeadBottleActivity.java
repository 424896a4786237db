/*
 * Offers four entry points for taking bottles: filling station, supply centre, vehicle and
 * operator. It reveals the ones the server reports as enabled. onCreate first finds the views and
 * attaches this activity as their click listener. initData then shows a loading dialog and asks
 * CustomerBiz for the enabled modes under REQUEST_MODULE_INFO. The reply arrives through the
 * UpdateUI callbacks, both of which hide the dialog. onSucess makes the matching entries visible,
 * and onClick opens the activity for the tapped entry.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.BaseActivity;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.List;

public class ScanLeadBottleActivity extends BaseActivity implements View.OnClickListener, UpdateUI {
    /**
     * Passed to queryScanBottleInfo and matched in onSucess, so this reply can be told apart from
     * other request codes.
     */
    private static final int REQUEST_MODULE_INFO = 1000;
    private CustomerBiz mCustomBiz;
    private ImageView ivStorageStation;
    private ImageView ivSupplyCenter;
    private ImageView ivVehicle;
    private ImageView ivAspirator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_lead_bottle);
        // The response handler uses the image views that initView assigns, so those views must be
        // set before the query in initData is issued.
        initView();
        initData();
    }

    private void initData() {
        // The activity serves as both the context and the UpdateUI callback receiver for the
        // business calls.
        mCustomBiz = new CustomerBiz(this,this);
        DialogUtil.getInstance().loadingShow(this,"正在加载");
        mCustomBiz.queryScanBottleInfo(REQUEST_MODULE_INFO);
    }


    private void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("扫码领瓶");
        ViewGroup viewBack = (ViewGroup) findViewById(R.id.layout_page_back);
        viewBack.setOnClickListener(this);
        ivStorageStation = (ImageView) findViewById(R.id.iv_storage_station);
        ivStorageStation.setOnClickListener(this);
        ivSupplyCenter = (ImageView) findViewById(R.id.iv_supply_center);
        ivSupplyCenter.setOnClickListener(this);
        ivVehicle = (ImageView) findViewById(R.id.iv_vehicle);
        ivVehicle.setOnClickListener(this);
        ivAspirator = (ImageView) findViewById(R.id.iv_aspirator);
        ivAspirator.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.iv_storage_station:   //充装站
                Intent storageIntent = new Intent(this,StorageStationActivity.class);
                startActivity(storageIntent);
                break;
            case R.id.iv_supply_center:     //供应中心
                Intent supplyIntent = new Intent(this,SupplyCenterActivity.class);
                startActivity(supplyIntent);
                break;
            case R.id.iv_vehicle:           //承运车辆
                Intent vehicleIntent = new Intent(this,VehicleActivity.class);
                startActivity(vehicleIntent);
                break;
            case R.id.iv_aspirator:         //运营商
                Intent aspiratorIntent = new Intent(this,AspiratorActivity.class);
                startActivity(aspiratorIntent);
                break;
        }
    }

    /**
     * 根据返回的可领瓶方式显示对应入口
     */
    @Override
    public void onSucess(Object responseInfo, int requestCode, long status) {
        DialogUtil.getInstance().loadingHide();
        if (requestCode == REQUEST_MODULE_INFO){ //加载领取瓶信息
            // Unchecked cast: the reply for this code is expected to be a list of strings. A
            // different type would throw ClassCastException, and a null list would throw in the
            // loop below.
            List<String> list = (List<String>) responseInfo;
            // Each string reveals at most one entry. Unknown strings are ignored, duplicates
            // simply set VISIBLE again, and an empty list changes nothing. For example,
            // ["enableVehicleReceive", "enableOperatorReceive"] shows ivVehicle and ivAspirator.
            for (String str : list){
                if ("enableFillingStationReceive".equals(str)){
                    ivStorageStation.setVisibility(View.VISIBLE);
                }else if ("enableSupplyStationReceive".equals(str)){
                    ivSupplyCenter.setVisibility(View.VISIBLE);
                }else if ("enableVehicleReceive".equals(str)){
                    ivVehicle.setVisibility(View.VISIBLE);
                }else if ("enableOperatorReceive".equals(str)){
                    ivAspirator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFailure(Object msg, int requestCode, long status) {
        // The dialog is hidden on failure as well as success. The toast appends msg.toString(), so
        // a null msg would throw here.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show("数据请求失败 " + msg.toString());
    }
}
