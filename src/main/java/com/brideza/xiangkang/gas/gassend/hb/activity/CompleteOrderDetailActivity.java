/*
 * Displays one completed sales order, read-only. On creation it binds the views, reads the order
 * number from the launching intent's "order_no" extra, shows a loading dialog and asks
 * SalesOrderBiz for that order's detail under request code 1000. The answer returns through the
 * UpdateUI callbacks: onSucess fills the fee, customer, dispatch and delivery fields and the item
 * list, while onFailure hides the dialog and shows the error. The submit button and the back area
 * both just close the screen.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SalesOrderDetailAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderDetailBean;
import com.brideza.xiangkang.gas.gassend.http.biz.SalesOrderBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

public class CompleteOrderDetailActivity extends FragmentActivity implements View.OnClickListener, UpdateUI{
    /**
     * Tag passed with the detail request so onSucess can tell its response apart from any other.
     */
    private int REQUEST_GET_DETAIL = 1000;
    private SalesOrderBiz salesOrderBiz;
    private SalesOrderDetailBean detailBean;
    private Button btnSubmit;
    private String order_id;
    private RecyclerView recycler_view;
    /**
     * Filled only by onActivityResult when request 99 returns OK.
     */
    private String operator_id;
    private TextView tv_floor_fee,tv_delivery_fee,tv_total_fee,tv_name,tv_phone,tv_type,tv_address_1,tv_card_num,
            tv_check_time,tvDistribute,tvDistributeTime,tvAspirator,tvDeliveryTime,tvDeliveryCylinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_order_detail);
        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("已完成详情");
        ViewGroup layout_back = (ViewGroup) findViewById(R.id.layout_page_back);
        layout_back.setOnClickListener(this);

        // The activity is both the context and the UpdateUI listener, so SalesOrderBiz delivers
        // results back to onSucess and onFailure here.
        salesOrderBiz = new SalesOrderBiz(this, this);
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
        tvDeliveryTime = (TextView) findViewById(R.id.tv_delivery_time);
        tvDeliveryCylinder = (TextView) findViewById(R.id.tv_delivery_cylinder);

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setNestedScrollingEnabled(false);
        // With a non-fixed size, changes to the adapter's contents can change the list's height.
        recycler_view.setHasFixedSize(false);

        // The dialog must be shown before the request; it is hidden in onSucess for this request
        // code or in onFailure.
        DialogUtil.getInstance().loadingShow(this, "正在加载，请稍后...");
        salesOrderBiz.getSalesOrderDetail(REQUEST_GET_DETAIL, order_id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Falls through on purpose, so both ids close the screen the same way.
            case R.id.btn_submit:
            case R.id.layout_page_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onSucess(Object o, int requestCode, long cacheTimeThreshold) {
        // Only the detail response is handled; any other request code is ignored.
        if (requestCode == REQUEST_GET_DETAIL) {
            DialogUtil.getInstance().loadingHide();
            detailBean = (SalesOrderDetailBean) o;

            // Joins cylinder barcodes with commas and no trailing comma. For barcodes A, B, C the
            // loop appends A, ",", B, ",", C to give "A,B,C"; an empty list gives "".
            StringBuilder s = new StringBuilder();
            for(int i = 0; i < detailBean.getCylinders().size(); i++) {
                s.append(detailBean.getCylinders().get(i).getBarcode());
                if(i != detailBean.getCylinders().size() - 1) {
                    s.append(",");
                }
            }
            // Each fee is shown as returned, with the yuan sign prepended by string concatenation.
            tv_floor_fee.setText("￥" + detailBean.getFloorFee());
            tv_delivery_fee.setText("￥" + detailBean.getDeliveryFee());
            tv_total_fee.setText("￥" + detailBean.getTotalFee());

            tv_name.setText(detailBean.getCustomer().getName());
            tv_phone.setText(detailBean.getCustomer().getContact());
            // Customer type 1 shows the resident label; every other value shows the non-resident
            // label.
            if(detailBean.getCustomer().getType() == 1) {
                tv_type.setText("居民");
            } else {
                tv_type.setText("非居民");
            }
            tv_address_1.setText(detailBean.getCustomer().getDeliveryAddress());
            tv_card_num.setText(detailBean.getCustomer().getNumber());
            tv_check_time.setText(TimeUtils.getTimeFormat3(detailBean.getCustomer().getLastInspectionTime()));

            // An adapter is set only when the detail list is non-null and non-empty; otherwise the
            // list has no adapter and stays blank.
            if(null != detailBean.getDetail() && detailBean.getDetail().size() > 0) {
                SalesOrderDetailAdapter adapter = new SalesOrderDetailAdapter(this, detailBean.getDetail());
                recycler_view.setAdapter(adapter);
            }

            tvDistribute.setText(detailBean.getDispatchBy());
            tvDistributeTime.setText(detailBean.getDispatchingTime());
            tvAspirator.setText(detailBean.getOperatorName());
            tvDeliveryTime.setText(detailBean.getFinishTime());
            // The comma-joined barcode string built at the top of this method.
            tvDeliveryCylinder.setText(s.toString());

        }
    }

    @Override
    public void onFailure(Object o, int requestCode, long cacheTimeThreshold) {
        // Runs for any request code, so the loading dialog is hidden whichever call failed; the
        // toast text is whatever o.toString() returns.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(o.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of request 99: the "data" extra is read as an OperatorListBean and only its
        // operator id is kept.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            operator_id = ((OperatorListBean)data.getExtras().getSerializable("data")).getOperatorId();
        }
    }
}
