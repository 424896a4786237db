package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.RevokeOrderDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;

import java.util.List;

/**
 * Lists revoked orders for RevokeOrderFragment. A tap opens RevokeOrderDetailActivity with the
 * order id under "order_no".
 */
public class RevokeOrderListAdapter extends OrderStatusListAdapter {
    public RevokeOrderListAdapter(Context context, List<SalesOrderListBean> dataList) {
        super(context, dataList, R.layout.revoke_order_item_layout, RevokeOrderDetailActivity.class);
    }
}
