/*
 * Shows the dispatch orders in the completed status. It gives StatusOrderListFragment its layout,
 * the completed status code defined in WaitDispatchOrderFragment, and a CompleteOrderListAdapter
 * over the fetched list.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.support.v7.widget.RecyclerView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.CompleteOrderListAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;

import java.util.List;

/**
 * 调度-----已完成
 */
public class CompleteOrderFragment extends StatusOrderListFragment {
    @Override
    protected int layout() {
        return R.layout.complete_order_fragment;
    }

    @Override
    protected int status() {
        return WaitDispatchOrderFragment.COMPLETE_ORDER_STATUS;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<SalesOrderListBean> list) {
        return new CompleteOrderListAdapter(getContext(), list);
    }
}
