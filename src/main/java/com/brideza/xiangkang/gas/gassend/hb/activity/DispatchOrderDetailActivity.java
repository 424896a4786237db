/*
 * Shows one dispatched sales order and lets the user revoke it. initView binds the views and
 * creates the two business helpers with this activity as their UpdateUI callback. It then shows a
 * loading dialog and requests the order detail using the order_no extra. Every response comes back
 * through onSucess or onFailure, and the request code passed with each call (detail, dispatch or
 * revoke) chooses how the result is handled. A revoke is sent only after the user confirms it in a
 * RevokeDialog, and an operator returned through onActivityResult is kept in fields for the
 * dispatch request.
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

import org.greenrobot.eventbus.EventBus;

public class DispatchOrderDetailActivity extends FragmentActivity implements View.OnClickListener, UpdateUI {

    private TextView tv_floor_fee;
    private TextView tv_delivery_fee;
    private TextView tv_total_fee;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_type;
    private TextView tv_address_1;
    private TextView tv_card_num;
    private TextView tv_check_time;
    private RecyclerView recycler_view;
    private SalesOrderBiz salesOrderBiz;
    private SalesOrderDetailBean detailBean;
    private Button btnRevoke;
    private String order_id;
    /**
     * Request codes come back as butthonId in onSucess and onFailure; they must stay distinct so
     * that each response reaches the right branch.
     */
    private int REQUEST_GET_DETAIL = 1000;
    private int REQUEST_DISPATCH = 2000;
    private int REQUEST_REVOKE = 3000;
    /**
     * Stays null until an operator result arrives; the dispatch branch refuses to send while it is
     * null or empty.
     */
    private String operator_id;
    private String operator_code;
    private CustomerBiz customerBiz;
    private TextView tvDistribute;
    private TextView tvDistributeTime;
    private TextView tvAspirator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_order_detail);
        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("已派单详情");
        ((ViewGroup) findViewById(R.id.layout_page_back)).setOnClickListener(this);
        // Both helpers report to this activity, so their results share the same callback methods
        // and are told apart only by request code.
        customerBiz = new CustomerBiz(this, this);
        salesOrderBiz = new SalesOrderBiz(this, this);
        // order_id comes from the order_no extra and is sent unchanged with the detail, dispatch
        // and revoke requests; if the extra is missing, it is null.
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
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tvDistribute = (TextView) findViewById(R.id.tv_distribute);
        tvDistributeTime = (TextView) findViewById(R.id.tv_distribute_time);
        tvAspirator = (TextView) findViewById(R.id.tv_aspirator);
        btnRevoke = (Button) findViewById(R.id.btn_revoke);
        btnRevoke.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(false);
        // The loading dialog stays up until onSucess for the detail request, or any onFailure,
        // hides it.
        DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
        salesOrderBiz.getSalesOrderDetail(REQUEST_GET_DETAIL, order_id);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_page_back:
                finish();
                break;
            case R.id.btn_submit://确认派工
                // Returns early on a rapid second tap so the same dispatch is not posted twice.
                if (ButtonUtils.isFastDoubleClick()) {//解决频繁提交的问题
                    return;
                }
                if(null == operator_id || operator_id.equals("")){
                    ToastUtil.show("请选择送气工");
                    return;
                }
                // The dispatch request pairs the selected operator id with this order's id;
                // success is handled in the REQUEST_DISPATCH branch of onSucess.
                RequestDispatchBean bean = new RequestDispatchBean();
                bean.setOperatorId(operator_id);
                bean.setOrderId(order_id);
                salesOrderBiz.dispatch(REQUEST_DISPATCH, bean);
                break;
            case R.id.btn_revoke://撤销
                // The revoke request is sent only from the dialog's confirm callback, with the
                // stored user name recorded as the canceller; cancelling the dialog sends nothing.
                new RevokeDialog(this, new SimpleCallback() {
                    @Override
                    public void onSucess() {
                        RevokeOrderBean revokeOrderBean = new RevokeOrderBean();
                        revokeOrderBean.setOrderId(order_id);
                        revokeOrderBean.setCancelBy(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME));
                        customerBiz.revokeOrder(REQUEST_REVOKE, revokeOrderBean);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                break;
        }
    }

    @Override
    public void onSucess(Object result, int butthonId, long time) {
        // For the detail response, the loader is hidden and then every field is filled from the
        // bean, including the customer nested inside it.
        if (butthonId == REQUEST_GET_DETAIL) {
            DialogUtil.getInstance().loadingHide();
            detailBean = (SalesOrderDetailBean) result;
            // Status 2 opens a notice dialog, but the fields below are still filled behind it.
            if(detailBean.getStatus() == 2){//已被撤销
                showTip();
            }

            // Each fee is shown as a yuan sign followed by whatever the getter returns, so the
            // bean decides how the amounts are formatted.
            tv_floor_fee.setText("￥" + detailBean.getFloorFee());
            tv_delivery_fee.setText("￥" + detailBean.getDeliveryFee());
            tv_total_fee.setText("￥" + detailBean.getTotalFee());
            tv_name.setText(detailBean.getCustomer().getName());
            tv_phone.setText(detailBean.getCustomer().getContact());
            // Customer type 1 is shown as 居民 (resident); every other value, including unknown
            // ones, is shown as 非居民.
            if (detailBean.getCustomer().getType() == 1) {
                tv_type.setText("居民");
            } else {
                tv_type.setText("非居民");
            }
            tv_address_1.setText(detailBean.getCustomer().getDeliveryAddress());
            tv_card_num.setText(detailBean.getCustomer().getNumber());
            tv_check_time.setText(TimeUtils.getTimeFormat3(detailBean.getCustomer().getLastInspectionTime()));
            // The adapter is set only when the detail list is non-null and non-empty; otherwise
            // the list has no adapter and shows nothing.
            if (null != detailBean.getDetail() && detailBean.getDetail().size() > 0) {
                SalesOrderDetailAdapter adapter = new SalesOrderDetailAdapter(this, detailBean.getDetail());
                recycler_view.setAdapter(adapter);
            }
            btnRevoke.setVisibility(View.VISIBLE);
            tvDistribute.setText(detailBean.getDispatchBy());
            tvDistributeTime.setText(detailBean.getDispatchingTime());
            tvAspirator.setText(detailBean.getOperatorName());
        } else if (butthonId == REQUEST_DISPATCH) {
            // Dispatch success posts a dispatch_complete MessageEvent on the default EventBus for
            // any subscriber, then closes this screen.
            ToastUtil.show("派单成功");
            EventBus.getDefault().post(new MessageEvent("dispatch_complete"));
            finish();
        }else if(butthonId == REQUEST_REVOKE){
            Toast.makeText(this, "撤销成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int butthonId, long time) {
        // Any failure hides the loader and shows the result's text in a toast; result must be
        // non-null because toString is called on it.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(result.toString());
        if(butthonId == REQUEST_REVOKE){
            Toast.makeText(this, "撤销失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 99 is read; its extras must carry a serializable
        // OperatorListBean under data, and that bean's id becomes the dispatch operator.
        if(requestCode == 99 && resultCode == RESULT_OK){
            Bundle bundle = data.getExtras();
            OperatorListBean operatorListBean = (OperatorListBean) bundle.getSerializable("data");
            operator_code = operatorListBean.getOperatorCode();
            operator_id = operatorListBean.getOperatorId();
        }
    }

    /**
     * The notice cannot be closed by touching outside it; its only button posts dispatch_complete
     * and finishes, the same exit as a successful dispatch.
     */
    private void showTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DispatchOrderDetailActivity.this);
        builder.setTitle("提示")
                .setMessage("该订单已被撤销！")
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new MessageEvent("dispatch_complete"));
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

}
