/*
 * Shows the rental orders for the customer whose id and name arrive in the launching intent, with
 * the rented count taken from the server response. initView shows a loading dialog and asks
 * RentalBiz for the list, and the answer comes back through onSucess (fill the count and a new
 * adapter) or onFailure (hide the dialog and toast the error). The refresh label repeats the same
 * request. An EventBus subscription, registered in onCreate and removed in onDestroy, reloads the
 * list whenever a "rental" message arrives, such as the one CylinderRentalDetailActivity posts
 * after an upload.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.CylinderRentalByPledgeListAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.RentalOrderListByPledgeBean;
import com.brideza.xiangkang.gas.gassend.http.biz.RentalBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CylinderRentalByPledgeActivity extends FragmentActivity implements UpdateUI{
    private RecyclerView recyclerView;
    private TextView tv_customer_info,tv_cylinder_quantity,tv_refresh;
    private List<String> listall=new ArrayList<>();
    /**
     * RentalBiz echoes this code back to onSucess, which only handles a response carrying this
     * value.
     */
    private int REQUEST_GET_INFO=1000;
    private RentalBiz rentalBiz;
    private String id,customer_name;
    private CylinderRentalByPledgeListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cylinder_rental_by_pledge);
        //订阅
        EventBus.getDefault().register(this);
        initView();

    }

    private void initView() {
        id=getIntent().getStringExtra("id");
        customer_name=getIntent().getStringExtra("customer_name");
        tv_customer_info=findViewById(R.id.tv_customer_info);
        tv_cylinder_quantity=findViewById(R.id.tv_cylinder_quantity);
        tv_refresh=findViewById(R.id.tv_refresh);
        recyclerView=findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setFocusable(false);
        tv_customer_info.setText(customer_name);
        // This activity is both the context and the UpdateUI callback, so every response from this
        // RentalBiz lands in onSucess or onFailure below.
        rentalBiz=new RentalBiz(this,this);
        // The dialog is hidden again in onSucess for REQUEST_GET_INFO or in onFailure.
        DialogUtil.getInstance().loadingShow(this,"正在加载，请稍后...");
        rentalBiz.getRentalOrderListByPledge(REQUEST_GET_INFO,id);
        tv_refresh.setOnClickListener(view -> {
            DialogUtil.getInstance().loadingShow(this,"正在加载，请稍后...");
            rentalBiz.getRentalOrderListByPledge(REQUEST_GET_INFO,id);
        });

    }

    @Override
    public void onSucess(Object o, int requestCode, long lastTime) {
        if(requestCode==REQUEST_GET_INFO){
            DialogUtil.getInstance().loadingHide();
            RentalOrderListByPledgeBean bean= (RentalOrderListByPledgeBean) o;
            // A count of 3, for example, is shown as "3个".
            tv_cylinder_quantity.setText(bean.getRentalingTotalCount()+"个");
            // A new adapter is built on each success, so a refresh replaces the rows instead of
            // appending to them.
            adapter=new CylinderRentalByPledgeListAdapter(this, bean.getList());
            recyclerView.setAdapter(adapter);
        }
    }
    @Override
    public void onFailure(Object o, int requestCode, long lastTime) {
        DialogUtil.getInstance().loadingHide();
        // The failure object's toString text is shown as it is.
        ToastUtil.show(o.toString());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes the handler run on the UI thread, so it may start a request that
     * later updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event){
        // Only the "rental" message triggers a reload, and unlike the refresh label it shows no
        // loading dialog.
        if(event.getMessage().equals("rental")){
            rentalBiz.getRentalOrderListByPledge(REQUEST_GET_INFO,id);
        }
    }
}
