/*
 * Shows the customer found for an order and, on confirm, opens Act_Place_Order with that same
 * customer. onCreate registers the screen with CacheActivity before filling the labels. initData
 * prefixes each field with its label and trims the value. Confirm is debounced through
 * ButtonUtils. When no customer arrived, confirm shows an error and closes the screen instead of
 * going on.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.model.OrderCustomer;
import com.brideza.xiangkang.gas.gassend.util.ButtonUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 客户信息核对：显示查询到的客户（"order_customer"），确认后进入下单。
 * 下单成功后由 CacheActivity 统一关闭。
 */
@ContentView(value = R.layout.act_check_customer)
public class Act_Check_Customer extends ActivityBase {
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_customer_name)
    private TextView tv_customer_name;//客户
    @ViewInject(R.id.tv_customer_address)
    private TextView tv_customer_address;//地址
    @ViewInject(R.id.tv_customer_phone)
    private TextView tv_customer_phone;//电话
    @ViewInject(R.id.tv_customer_card)
    private TextView tv_customer_card;
    @ViewInject(R.id.tv_customer_idCard)
    private TextView tv_customer_idCard;
    @ViewInject(R.id.tv_customer_storeName)
    private TextView tv_customer_storeName;
    @ViewInject(R.id.tv_clerk)
    private TextView tv_clerk;//业务员
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;

    /**
     * Label prefixes, each followed by the trimmed value in its TextView.
     */
    private final static String NAME = "客户姓名：";
    private final static String ADDRESS = "客户地址：";
    private final static String PHONE = "电话号码：";
    private final static String CUSTOMER_CARD = "客户证号：";
    private final static String ID_CARD = "身份证号：";
    private final static String STORE_NAME = "所属门店：";

    private OrderCustomer mOrderCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Kept in CacheActivity's list so that CacheActivity.finishActivity can close it together
        // with the later screens of the flow.
        CacheActivity.addActivity(this);
        initData();
    }

    private void initData() {
        // Null when the starting intent carried no "order_customer"; the labels then keep their
        // layout text.
        mOrderCustomer = (OrderCustomer) getIntent().getSerializableExtra("order_customer");
        if (mOrderCustomer != null) {
            tv_customer_name.setText(NAME + mOrderCustomer.getCustomerRealName().trim());
            tv_customer_address.setText(ADDRESS + mOrderCustomer.getAddress().trim());
            tv_customer_phone.setText(PHONE + mOrderCustomer.getPhone().trim());
            tv_customer_card.setText(CUSTOMER_CARD + mOrderCustomer.getCustomerCard().trim());
            tv_customer_idCard.setText(ID_CARD + mOrderCustomer.getIdCard().trim());
            // The store name is the only field checked for null here; when it is null the store
            // label keeps its layout text instead of a bare prefix.
            if (mOrderCustomer.getStoreName() != null) {
                tv_customer_storeName.setText(STORE_NAME + mOrderCustomer.getStoreName().trim());
            }
            // The clerk name is shown as it comes, with no prefix and no trim.
            tv_clerk.setText(mOrderCustomer.getAccountName());
        }
    }

    /**
     * 确认点击：进入下单
     */
    @Event(value = {R.id.btn_confirm}, type = View.OnClickListener.class)
    private void btn_confirm_onClick(View view) {
        // A second tap within ButtonUtils' interval is dropped, so one confirm opens one order
        // form.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        // Reached when the intent had no customer; the screen closes rather than opening the order
        // form with nothing.
        if (mOrderCustomer == null) {
            ToastUtil.showErr("数据异常请重新选择");
            finish();
            return;
        }
        Intent intent = new Intent(this, Act_Place_Order.class);
        intent.putExtra("order_customer", mOrderCustomer);
        // This screen is not finished here; it stays under the order form until back or
        // CacheActivity closes it.
        startActivity(intent);
    }

    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void tv_back_onClick(View view) {
        finish();
    }
}
