/*
 * Shows one pending-dispatch order, lets the user pick a delivery worker, and then either
 * dispatches or revokes the order. initView reads the "order_no" extra and starts the detail
 * request. Every network result comes back through onSucess or onFailure, which branch on the
 * request code passed in. detailBean must be loaded before a worker can be chosen. operator_id
 * must be set from ChooseOperatorActivity's result before a dispatch request is sent.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SalesOrderDetailAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RequestDispatchBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.RevokeOrderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.dialog.RevokeDialog;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.biz.SalesOrderBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 代派单详情页面
 */

public class WaitDispatchOrderDetailActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {
    /**
     * The three request codes (1000, 2000, 3000) are how onSucess and onFailure tell the detail,
     * dispatch and revoke calls apart, so they must stay distinct.
     */
    private int REQUEST_GET_DETAIL = 1000;
    private int REQUEST_DISPATCH = 2000;
    private TextView tv_floor_fee, tv_total_fee, tv_delivery_fee, tv_name, tv_phone, tv_type, tv_address_1, tv_card_num;
    private TextView tv_check_time, tv_worker;
    private RecyclerView recycler_view;
    private CustomerBiz customerBiz;
    private SalesOrderBiz salesOrderBiz;
    /**
     * Holds the "order_no" extra and is sent as the order id in the detail, dispatch and revoke
     * requests; it is null if the extra is missing.
     */
    private String order_id;
    private Button btn_submit;
    /**
     * Stays null until the detail request succeeds; until then, tapping the worker field does
     * nothing.
     */
    private SalesOrderDetailBean detailBean;

    private int REQUEST_REVOKE = 3000;

    private String operator_code;
    /**
     * Set only by a successful worker pick in onActivityResult; while null or empty, dispatch is
     * refused with a toast.
     */
    private String operator_id;
    private Button btnRevoke;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_dispatch_order_detail);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("代派单详情");
        ViewGroup layout_page_back = (ViewGroup) findViewById(R.id.layout_page_back);
        layout_page_back.setOnClickListener(this);

        customerBiz = new CustomerBiz(WaitDispatchOrderDetailActivity.this, this);
        salesOrderBiz = new SalesOrderBiz(WaitDispatchOrderDetailActivity.this, this);

        order_id = getIntent().getStringExtra("order_no");

        tv_floor_fee = (TextView) findViewById(R.id.tv_floor_fee);
        tv_delivery_fee = (TextView) findViewById(R.id.tv_delivery_fee);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_address_1 = (TextView) findViewById(R.id.tv_address_1);
        tv_card_num = (TextView) findViewById(R.id.tv_card_num);
        tv_check_time = (TextView) findViewById(R.id.tv_check_time);
        tv_worker = (TextView) findViewById(R.id.tv_worker);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        btnRevoke = (Button) findViewById(R.id.btn_revoke);
        btnRevoke.setOnClickListener(this);

        btn_submit.setOnClickListener(this);
        tv_worker.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(layoutManager);
        // Turns off the list's own nested scrolling, so the order lines scroll with the rest of
        // the page.
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(false);

        // The loading dialog opened here is closed in onSucess for the detail code, or in
        // onFailure for any code.
        DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
        salesOrderBiz.getSalesOrderDetail(REQUEST_GET_DETAIL, order_id);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.btn_revoke:
                // Only the confirm callback sends a revoke request, naming the stored user name as
                // the canceller; cancelling the dialog does nothing.
                RevokeDialog dialog = new RevokeDialog(this, new SimpleCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSucess() {
                        RevokeOrderBean revokeOrderBean = new RevokeOrderBean();
                        revokeOrderBean.setOrderId(order_id);
                        revokeOrderBean.setCancelBy(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME));
                        customerBiz.revokeOrder(REQUEST_REVOKE, revokeOrderBean);

                    }
                });
                dialog.show();
                break;
            case R.id.btn_submit:
                // Drops rapid repeat taps so the same order is not dispatched twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                if (operator_id == null || operator_id.equals("")) {
                    ToastUtil.show("请选择送气工");
                    return;
                }
                RequestDispatchBean dispatchBean = new RequestDispatchBean();
                dispatchBean.setOperatorId(operator_id);
                dispatchBean.setOrderId(order_id);
                // Stamps the dispatch with the device's local time at the moment of the tap, using
                // a 24-hour clock, giving a 19-character string.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String nowTime = sf.format(new Date());
                dispatchBean.setDispatchingTime(nowTime);
                dispatchBean.setDispatchBy(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME));
                salesOrderBiz.dispatch(REQUEST_DISPATCH, dispatchBean);

                break;
            case R.id.tv_worker:
                // The worker picker needs the order's station id and station type, which exist
                // only after the detail has loaded.
                if (detailBean == null) {
                    return;
                }
                // Request code 99 must match the check in onActivityResult; the false flag is
                // passed to the picker under "isNeedGetUncompletedOrder".
                startActivityForResult(new Intent(this, ChooseOperatorActivity.class)
                        .putExtra("StationId", detailBean.getStationId())
                        .putExtra("isNeedGetUncompletedOrder", false)
                        .putExtra("Scope", detailBean.getStationType()), 99);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSucess(Object data, int Code, long requestTime) {
        // Only the detail branch hides the loading dialog, because it is the only request that
        // opened one.
        if (Code == REQUEST_GET_DETAIL) {
            DialogUtil.getInstance().loadingHide();
            detailBean = (SalesOrderDetailBean) data;
            // Status 2 means the order has already been revoked; the tip dialog is shown, and the
            // fields below are still filled in behind it.
            if (detailBean.getStatus()==2) {
                showTip();
            }
            // Each fee is shown as the currency sign followed by the bean's value, with no
            // formatting.
            tv_floor_fee.setText("￥" + detailBean.getFloorFee());
            tv_delivery_fee.setText("￥" + detailBean.getDeliveryFee());
            tv_total_fee.setText("￥" + detailBean.getTotalFee());
            tv_name.setText(detailBean.getCustomer().getName());
            tv_phone.setText(detailBean.getCustomer().getContact());

            // Customer type 1 is shown as resident; any other value, including unknown ones, is
            // shown as non-resident.
            if (detailBean.getCustomer().getType() == 1) {
                tv_type.setText("居民");
            } else {
                tv_type.setText("非居民");
            }
            tv_address_1.setText(detailBean.getCustomer().getDeliveryAddress());
            tv_card_num.setText(detailBean.getCustomer().getNumber());
            tv_check_time.setText(TimeUtils.getTimeFormat3(detailBean.getCustomer().getLastInspectionTime()));

            // An adapter is attached only when there are order lines, so an empty or null detail
            // list leaves the list without an adapter.
            if (detailBean.getDetail() != null && detailBean.getDetail().size() > 0) {//订单详情
                SalesOrderDetailAdapter salesOrderDetailAdapter = new SalesOrderDetailAdapter(WaitDispatchOrderDetailActivity.this, detailBean.getDetail());
                recycler_view.setAdapter(salesOrderDetailAdapter);

            }

            // Both action buttons are made visible only after the detail loads successfully.
            btn_submit.setVisibility(View.VISIBLE);
            btnRevoke.setVisibility(View.VISIBLE);

        } else if (Code == REQUEST_DISPATCH) {
            ToastUtil.show("派单成功");
            // Posts "dispatch_complete" to any EventBus subscribers before closing the page.
            EventBus.getDefault().post(new MessageEvent("dispatch_complete"));
            finish();
        } else if (Code == REQUEST_REVOKE) {
            // A successful revoke closes the page without posting any event.
            Toast.makeText(this, "撤销成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onFailure(Object data, int Code, long requestTime) {
        // Any failure hides the loading dialog and toasts the server's message; a failed revoke
        // shows a second toast after it.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(data.toString());
        if (Code == REQUEST_REVOKE){
            Toast.makeText(this, "撤销失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from request 99 counts; a cancelled picker keeps any earlier
        // selection.
        if ((requestCode == 99) && (resultCode == RESULT_OK)) {
            Bundle bundle = data.getExtras();
            // The picker returns the chosen worker as the Serializable extra "data".
            OperatorListBean operatorBean = (OperatorListBean) bundle.getSerializable("data");
            tv_worker.setText(operatorBean.getOperatorName());
            operator_code = operatorBean.getOperatorCode();
            // This id is what the dispatch request sends; the name is only for display.
            operator_id = operatorBean.getOperatorId();

        }

    }

    private void showTip(){

        // Warns that the order has been revoked, and offers only a close button that leaves the
        // page.
        AlertDialog.Builder   builder   =   new   AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("该订单已被撤销！")
                .setPositiveButton("关闭", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts the same "dispatch_complete" event as a successful dispatch, then
                        // closes the page.
                        EventBus.getDefault().post(new MessageEvent("dispatch_complete"));
                        finish();
                    }
                });

        AlertDialog dialog   =   builder.create();
        // Touching outside the dialog no longer dismisses it, but the back key still can, and that
        // leaves the page open without posting the event.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
