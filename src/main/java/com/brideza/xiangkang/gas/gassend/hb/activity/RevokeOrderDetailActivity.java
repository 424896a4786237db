/*
 * Shows the read-only detail of a revoked sales order. initView reads the order number from the
 * launching Intent, opens a loading dialog and asks SalesOrderBiz for the detail under
 * REQUEST_GET_DETAIL. The answer comes back through the UpdateUI callbacks: onSucess fills the
 * fee, customer, item-list, dispatch and cancellation views from the returned
 * SalesOrderDetailBean, and onFailure hides the dialog and shows the error text. The request code
 * passed with each call is how a callback tells which call it is answering. The back area and the
 * submit button both just close the screen.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SalesOrderDetailAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderDetailBean;
import com.brideza.xiangkang.gas.gassend.http.biz.SalesOrderBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class RevokeOrderDetailActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {

    private ViewGroup rlChooseWorker;
    private TextView tv_floor_fee,tv_delivery_fee,tv_total_fee,tv_name,tv_phone,
            tv_type,tv_address_1,tv_card_num,tv_check_time;
    private RecyclerView recycler_view;
    private SalesOrderBiz salesOrderBiz;
    /**
     * Request codes are handed to SalesOrderBiz and echoed back to onSucess and onFailure to route
     * each result, so they must stay distinct from one another.
     */
    private int REQUEST_GET_DETAIL = 1000,REQUEST_DISPATCH = 2000,REQUEST_REVOKE = 3000;
    /**
     * Read from the "order_no" extra. If the extra is missing this is null, and it is still passed
     * to the detail request.
     */
    private String order_id;
    /**
     * Set only when a detail load succeeds; it stays null until then.
     */
    private SalesOrderDetailBean detailBean;
    private TextView tvRevokePerson,tvRevokeTime;
    private TextView tvDistribute,tvDistributeTime,tvAspirator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revoke_order_detail);
        initView();
    }

    private void initView() {

        ((TextView)findViewById(R.id.tv_title)).setText("已撤销详情");
        ViewGroup layout_page_back = findViewById(R.id.layout_page_back);
        layout_page_back.setOnClickListener(this);

        // The activity serves as both the Context and the UpdateUI receiver, so results come back
        // to onSucess and onFailure on this class.
        salesOrderBiz = new SalesOrderBiz(this,this);

        order_id = getIntent().getStringExtra("order_no");

        tv_floor_fee = findViewById(R.id.tv_floor_fee);
        tv_delivery_fee = findViewById(R.id.tv_delivery_fee);
        tv_total_fee = findViewById(R.id.tv_total_fee);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_type = findViewById(R.id.tv_type);
        tv_address_1 = findViewById(R.id.tv_address_1);
        tv_card_num = findViewById(R.id.tv_card_num);
        tv_check_time = findViewById(R.id.tv_check_time);
        recycler_view = findViewById(R.id.recycler_view);
        tvRevokePerson = findViewById(R.id.tv_revoke_person);
        tvRevokeTime = findViewById(R.id.tv_revoke_time);

        tvDistribute = findViewById(R.id.tv_distribute);
        tvDistributeTime = findViewById(R.id.tv_distribute_time);
        tvAspirator = findViewById(R.id.tv_aspirator);
        rlChooseWorker = findViewById(R.id.rl_choose_worker);


        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        //--初始化recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recycler_view.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the list leaves scrolling to its parent. Fixed size is off
        // because the rows are only known once onSucess sets the adapter.
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(false);

        // The loading dialog opened here is closed in onSucess for the detail request, or in
        // onFailure for any failed request.
        DialogUtil.getInstance().loadingShow(this,"正在加载，请稍后...");
        salesOrderBiz.getSalesOrderDetail(REQUEST_GET_DETAIL, order_id);
    }

    @Override
    public void onClick(View v) {
        // The back area and the submit button share one case, so both only finish the activity.
        switch (v.getId()){
            case R.id.layout_page_back:
            case R.id.btn_submit:
                finish();
                break;
        }
    }

    @Override
    public void onSucess(Object returnDate, int requestCode, long flag) {

        // Only this branch hides the loading dialog. The other branches finish the activity, so no
        // dialog is left showing on this screen.
        if (requestCode == REQUEST_GET_DETAIL){
            DialogUtil.getInstance().loadingHide();

            // The cast assumes the biz layer returns a SalesOrderDetailBean for this request code;
            // any other type throws ClassCastException.
            detailBean = (SalesOrderDetailBean)returnDate;

            //--金额
            tv_floor_fee.setText("￥" + detailBean.getFloorFee());
            tv_delivery_fee.setText("￥" + detailBean.getDeliveryFee());
            tv_total_fee.setText("￥" + detailBean.getTotalFee());
            //--用户信息
            tv_name.setText(detailBean.getCustomer().getName());
            tv_phone.setText(detailBean.getCustomer().getContact());
            // Only type 1 shows as resident. Every other value, not just 0, shows as non-resident.
            if (detailBean.getCustomer().getType() == 1)tv_type.setText("居民");//'类型(0:非居民，1:居民)',
            else tv_type.setText("非居民");
            tv_address_1.setText(detailBean.getCustomer().getDeliveryAddress());
            tv_card_num.setText(detailBean.getCustomer().getNumber());//'客户编号',
            tv_check_time.setText(TimeUtils.getTimeFormat3(detailBean.getCustomer().getLastInspectionTime()));//'客户最近一次的检查时间',

            //--订单详情
            if (detailBean.getDetail() != null && detailBean.getDetail().size() >0){
                SalesOrderDetailAdapter salesOrderDetailAdapter = new SalesOrderDetailAdapter(this,detailBean.getDetail());
                recycler_view.setAdapter(salesOrderDetailAdapter);
            }

            //--选择业务人员
            if (TextUtils.isEmpty(detailBean.getDispatchBy())) {
                rlChooseWorker.setVisibility(View.GONE);
            }else {
                //--已分配
                rlChooseWorker.setVisibility(View.VISIBLE);
                tvDistribute.setText(detailBean.getDispatchBy());
                tvDistributeTime.setText(detailBean.getDispatchingTime());
                tvAspirator.setText(detailBean.getOperatorName());
            }
            // The cancellation person and time are set on every successful detail load, whatever
            // the dispatch state.
            tvRevokePerson.setText(detailBean.getCancelBy());
            tvRevokeTime.setText(detailBean.getCancelTime());

        }else if (requestCode == REQUEST_DISPATCH){
            ToastUtil.show( "派单成功");
            EventBus.getDefault().post(new MessageEvent("dispatch_complete"));
            finish();
        }else if(requestCode == REQUEST_REVOKE){
            Toast.makeText(this,"撤销成功",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onFailure(Object returnDate, int requestCode, long flag) {
        // For any failed request, this hides the dialog and toasts returnDate's text. Calling
        // toString means returnDate must not be null here.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(returnDate.toString());

        if (requestCode == REQUEST_REVOKE){
            Toast.makeText(this,"撤销失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 99 with RESULT_OK, the "data" extra is read as an OperatorListBean. This
        // needs the returned Intent and its extras to be non-null.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            OperatorListBean operatorListBean = (OperatorListBean)data.getExtras().getSerializable("data");
        }
    }

    /**
     * Builds a modal notice that an outside tap cannot dismiss. Its close button posts the same
     * "dispatch_complete" event as a successful dispatch and then finishes the activity.
     */
    private void showTip(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("该订单已被撤销！")
                .setPositiveButton("关闭"
                        , new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                EventBus.getDefault().post(new MessageEvent("dispatch_complete"));
                                finish();
                            }
                        }
                );

        AlertDialog alterDialog = builder.create();
        alterDialog.setCanceledOnTouchOutside(false);//点击外部不关闭对话框
        alterDialog.show();
    }
}
