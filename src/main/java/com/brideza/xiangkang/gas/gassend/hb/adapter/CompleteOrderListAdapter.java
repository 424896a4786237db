package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CompleteOrderDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;

import java.util.List;

/**
 * Lists completed orders for CompleteOrderFragment. A tap opens CompleteOrderDetailActivity with the
 * order id under "order_no".
 */
public class CompleteOrderListAdapter extends OrderStatusListAdapter {
    public CompleteOrderListAdapter(Context context, List<SalesOrderListBean> dataList) {
        super(context, dataList, R.layout.complete_order_item_layout, CompleteOrderDetailActivity.class);
    }
}
