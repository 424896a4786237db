/*
 * Base for dispatch order tabs that list orders by a fixed status. createBiz builds a
 * SalesOrderBiz with this fragment as its callback, and requestList asks it for each page using
 * the subclass's status(), passing an empty string as the final argument.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;
import com.brideza.xiangkang.gas.gassend.http.biz.SalesOrderBiz;

/**
 * 调度的订单列表（已撤单、已完成）：按订单状态分页取单，派单完成后刷新。子类给出布局、订单状态和列表适配器。
 */
public abstract class StatusOrderListFragment extends PagedListFragment<SalesOrderListBean> {
    private SalesOrderBiz salesOrderBiz;

    /** 取单的订单状态（WaitDispatchOrderFragment 的状态常量） */
    protected abstract int status();

    @Override
    protected int firstPage() {
        return 0;
    }

    @Override
    protected void createBiz() {
        salesOrderBiz = new SalesOrderBiz(getContext(), this);
    }

    @Override
    protected void requestList(int requestCode, int page, int rows) {
        // Order is status, rows, then page, with page numbers from 0 as set by firstPage.
        salesOrderBiz.getSalesOrderList(requestCode, status(), rows, page, "");
    }

    @Override
    protected String refreshMessage() {
        // Every subclass that does not override this shares the same refresh message.
        return "dispatch_complete";
    }
}
