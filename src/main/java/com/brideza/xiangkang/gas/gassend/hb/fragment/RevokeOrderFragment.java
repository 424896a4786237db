/*
 * Revoked-order dispatch tab: supplies only its layout, the revoked status constant from
 * WaitDispatchOrderFragment and its adapter, while zero-based paging, SalesOrderBiz requests and
 * the refresh message come from StatusOrderListFragment.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.support.v7.widget.RecyclerView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.RevokeOrderListAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;

import java.util.List;

/**
 * 调度-----已撤单
 */
public class RevokeOrderFragment extends StatusOrderListFragment {
    @Override
    protected int layout() {
        return R.layout.revoke_order_fragment;
    }

    @Override
    protected int status() {
        // Sent as the status argument of SalesOrderBiz.getSalesOrderList for every page of this
        // tab.
        return WaitDispatchOrderFragment.REVOKE_ORDER_STATUS;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<SalesOrderListBean> list) {
        return new RevokeOrderListAdapter(getContext(), list);
    }
}
