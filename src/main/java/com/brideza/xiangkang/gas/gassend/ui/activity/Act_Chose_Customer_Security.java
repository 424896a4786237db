/*
 * Lists several security-check customers and forwards the tapped one to
 * Act_Check_Customer_Security. initData takes the list from the intent, loads it into a
 * CustomerInfoSecurityAdapter and sets the item click listener. The listener reads the item by
 * position from the adapter. It passes that item on under the same "query_data" key, now as a
 * single Parcelable instead of a list.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.model.CustomerForSecurityModel;
import com.brideza.xiangkang.gas.gassend.ui.adapter.CustomerInfoSecurityAdapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 安检客户选择：查询到多个客户（"query_data"）时列出，点选一个进入核对。
 */
@ContentView(R.layout.act_chose_customer_security)
public class Act_Chose_Customer_Security extends ActivityBase {

    @ViewInject(R.id.lv_customer)
    private ListView lv_customer;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    private CustomerInfoSecurityAdapter mCustomerInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initData();
    }

    private void initData() {
        // The list arrives as a Serializable under "query_data"; the unchecked cast relies on the
        // sender having put a list of CustomerForSecurityModel there.
        List<CustomerForSecurityModel> list = (List<CustomerForSecurityModel>) getIntent().getSerializableExtra("query_data");
        mCustomerInfoAdapter = new CustomerInfoSecurityAdapter(this);
        mCustomerInfoAdapter.addData(list);
        lv_customer.setAdapter(mCustomerInfoAdapter);
        lv_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Act_Chose_Customer_Security.this, Act_Check_Customer_Security.class);
                // The Parcelable cast selects the putExtra overload that matches
                // getParcelableExtra on the check screen.
                intent.putExtra("query_data", (Parcelable) mCustomerInfoAdapter.getItem(position));
                // This list is not finished, so back from the check screen returns here for
                // another choice.
                startActivity(intent);
            }
        });
    }

    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void tv_back_onClick(View v) {
        finish();
    }
}
