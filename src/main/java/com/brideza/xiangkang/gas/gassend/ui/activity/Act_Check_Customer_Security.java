/*
 * Confirmation screen for one security-check customer passed as a Parcelable. onCreate fills five
 * labelled fields through text(), which turns null into an empty string and trims everything else.
 * Confirm opens Act_Resident_Security_Check with the customer's id and closes this screen, so back
 * from the check skips it. A fast second tap, or a missing customer, leaves confirm doing nothing.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.model.CustomerForSecurityModel;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 安检客户核对：显示查询到的客户（"query_data"），确认后进入居民入户安检，客户编号作 "CustomerId"。
 */
@ContentView(R.layout.act_check_customer_security)
public class Act_Check_Customer_Security extends ActivityBase {
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_customer_name)
    private TextView tv_customer_name;
    @ViewInject(R.id.tv_customer_phone)
    private TextView tv_customer_phone;
    @ViewInject(R.id.tv_customer_address)
    private TextView tv_customer_address;
    @ViewInject(R.id.tv_customer_idCard)
    private TextView tv_customer_idCard;
    @ViewInject(R.id.tv_customer_num)
    private TextView tv_customer_num;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;

    private CustomerForSecurityModel mCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Read as a Parcelable; Act_Chose_Customer_Security sends the chosen adapter item under
        // this key.
        mCustomer = getIntent().getParcelableExtra("query_data");
        if (mCustomer != null) {
            tv_customer_name.setText("客户姓名：" + text(mCustomer.getName()));
            tv_customer_phone.setText("电话号码：" + text(mCustomer.getPhone1()));
            tv_customer_address.setText("客户地址：" + text(mCustomer.getAddress()));
            tv_customer_idCard.setText("身份证号：" + text(mCustomer.getIdCardNo()));
            // The customer-card label shows getId(), the same value later sent as "CustomerId".
            tv_customer_num.setText("客户证号：" + text(mCustomer.getId()));
        }
    }

    /**
     * Null-safe trim: null gives "", and " ab " gives "ab".
     */
    private String text(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * 确认：进入入户安检
     */
    @Event(value = {R.id.btn_confirm}, type = View.OnClickListener.class)
    private void btn_confirm_onClick(View view) {
        // With no customer, confirm does nothing and the screen stays open, leaving back as the
        // way out.
        if (ButtonUtils.isFastDoubleClick() || mCustomer == null) {
            return;
        }
        Intent intent = new Intent(this, Act_Resident_Security_Check.class);
        intent.putExtra("CustomerId", mCustomer.getId());
        startActivity(intent);
        // Finished after starting the check, so back from the check screen does not return here.
        finish();
    }

    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void tv_back_onClick(View view) {
        finish();
    }
}
