/*
 * Shows one rental order, fetched by the intent's "id", and lets the operator record the rent
 * actually received. RentalBiz carries two requests, and onSucess tells them apart by request
 * code. REQUEST_GET_INFO fills the header fields and the item list, and makes the amount field
 * editable or locked depending on whether payment was already received. REQUEST_UPLOAD_MONEY
 * confirms the upload, posts a "rental" EventBus message so the pledge list reloads, and closes
 * the screen. Each request first shows the loading dialog, and onFailure hides it for either
 * request and toasts the error.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.CylinderRentalDetailAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.MessageEvent;
import com.brideza.xiangkang.gas.gassend.hb.bean.RentalOrderDetailBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.RentalBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CylinderRentalDetailActivity extends FragmentActivity implements UpdateUI {
    private RecyclerView recyclerView;
    private TextView tv_customer_info,tv_cylinder_quantity,tv_order_num,tv_order_time,tv_price,tv_price_all;
    private List<String> listall=new ArrayList<>();
    private Button btn_submit;
    private EditText edit_money;
    /**
     * The two codes route responses in onSucess. They must stay distinct, or an upload result
     * would be read as order detail.
     */
    private int REQUEST_GET_INFO=1000,REQUEST_UPLOAD_MONEY=2000;
    private RentalBiz rentalBiz;
    private String id;
    private LinearLayout ll_rental;
    private CylinderRentalDetailAdapter adapter;
    private NestedScrollView nested_scrollview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cylinder_rental_detail);
        initView();
    }

    private void initView() {
        id=getIntent().getStringExtra("id");
        rentalBiz=new RentalBiz(this,this);
        tv_customer_info=findViewById(R.id.tv_customer_info);
        tv_cylinder_quantity=findViewById(R.id.tv_cylinder_quantity);
        tv_order_num=findViewById(R.id.tv_order_num);
        tv_order_time=findViewById(R.id.tv_order_time);
        tv_price=findViewById(R.id.tv_price);
        tv_price_all=findViewById(R.id.tv_price_all);
        recyclerView=findViewById(R.id.recyclerView);
        edit_money=findViewById(R.id.edit_money);
        btn_submit=findViewById(R.id.btn_submit);
        ll_rental=findViewById(R.id.ll_rental);
        nested_scrollview=findViewById(R.id.nested_scrollview);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // The dialog is hidden when a response comes back, in either the success branch or
        // onFailure.
        DialogUtil.getInstance().loadingShow(this,"正在加载，请稍后...");
        rentalBiz.getRentalOrderDetail(REQUEST_GET_INFO,id);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped here, so one tap cannot send the same payment
                // twice.
                if (ButtonUtils.isFastDoubleClick()) return;
                // Blank or whitespace-only input is rejected with a toast. Otherwise the trimmed
                // text is sent as it is, together with the current time from
                // TimeUtils.getTimeFormat and the operator id saved in SPForHBUtil.
                if(edit_money.getText().toString().trim().isEmpty()){
                    ToastUtil.show("请输入实收租金！");
                }else{
                DialogUtil.getInstance().loadingShow(CylinderRentalDetailActivity.this,"正在加载，请稍后...");
                rentalBiz.receiveRental(REQUEST_UPLOAD_MONEY,id,edit_money.getText().toString().trim(),
                        TimeUtils.getTimeFormat(),SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
                }
            }
        });
    }

    @Override
    public void onSucess(Object o, int requestCode, long lastTime) {
        if(requestCode==REQUEST_GET_INFO){
            DialogUtil.getInstance().loadingHide();
            RentalOrderDetailBean bean= (RentalOrderDetailBean) o;
            tv_customer_info.setText(bean.getCustomerName());
            tv_cylinder_quantity.setText(bean.getRentalingTotalCount()+"个");
            tv_order_num.setText(bean.getRentalOrderNum());
            // The period is shown as the formatted begin date, then "至", then the formatted end
            // date.
            tv_order_time.setText(TimeUtils.getTimeFormat3(bean.getBeginDate())
                    +"至"+TimeUtils.getTimeFormat3(bean.getEndDate()));
            tv_price.setText(bean.getTotalAmount()+"元");
            // Both price labels show totalAmount with "元" appended.
            tv_price_all.setText(bean.getTotalAmount()+"元");
            // When payment is already received, the submit button is made INVISIBLE, so it keeps
            // its layout space. The field shows the received amount plus "元", so 50 becomes "50元",
            // and is disabled so it cannot be edited or resubmitted.
            if(bean.isHasReceived()){
                btn_submit.setVisibility(View.INVISIBLE);
                edit_money.setText(bean.getReceiveAmount()+"元");
                edit_money.setEnabled(false);
            }else{
                // When payment is not received, the button and field are explicitly restored in
                // case a later response finds the order unpaid.
                btn_submit.setVisibility(View.VISIBLE);
                edit_money.setEnabled(true);
            }
            adapter=new CylinderRentalDetailAdapter(this, bean.getList());
            recyclerView.setAdapter(adapter);
        }else if(requestCode==REQUEST_UPLOAD_MONEY){
            DialogUtil.getInstance().loadingHide();
            ToastUtil.show("上传成功");
            // CylinderRentalByPledgeActivity listens for the "rental" message. Posting it before
            // finish lets that list reload so it reflects the upload.
            EventBus.getDefault().post(new MessageEvent("rental"));
            finish();
        }
    }
    @Override
    public void onFailure(Object o, int requestCode, long lastTime) {
        // Both request codes end here on failure. The screen stays open, so the operator can retry
        // the submit.
        DialogUtil.getInstance().loadingHide();
        ToastUtil.show(o.toString());
    }




}
