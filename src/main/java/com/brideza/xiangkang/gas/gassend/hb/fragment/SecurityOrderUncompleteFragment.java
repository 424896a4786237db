/*
 * Pages through inspection orders of one status for the operator id held in SPForHBUtil, by
 * filling PagedListFragment's hooks. createBiz builds a SecurityBiz with this fragment as its
 * callback, requestList sends status, rows, page and operator id, and createAdapter shows the rows
 * with SecurityOrderListAdapter. Page numbering starts at 0, and a subclass only has to override
 * status() to show another state.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.SecurityOrderListAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityListBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.SecurityBiz;

import java.util.List;

/**
 * 安检单-----未完成
 */
public class SecurityOrderUncompleteFragment extends PagedListFragment<SecurityListBean> {
    /**
     * The two codes are 1 and 3, not consecutive, and differ from the replacement list's 0 and 1;
     * they go to SecurityBiz unchanged.
     */
    public static final int UNCOMPLETE_STATUS = 1;//未完成
    public static final int COMPLETE_STATUS = 3;//已完成

    /**
     * Null until createBiz runs; requestList depends on that order.
     */
    private SecurityBiz securityBiz;

    /**
     * 请求的安检单状态
     */
    protected int status() {
        return UNCOMPLETE_STATUS;
    }

    /**
     * The arguments bundle is empty; it is attached so the fragment always has one.
     */
    public static SecurityOrderUncompleteFragment newInstance() {
        Bundle args = new Bundle();
        SecurityOrderUncompleteFragment fragment = new SecurityOrderUncompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_security_order;
    }

    @Override
    protected int firstPage() {
        // Inspection paging is zero-based.
        return 0;
    }

    @Override
    protected void createBiz() {
        securityBiz = new SecurityBiz(getContext(), this);
    }

    @Override
    protected void requestList(int requestCode, int page, int rows) {
        // The operator id is read from SPForHBUtil on every request, so a change of operator
        // applies from the next page load; note the order status, rows, page.
        securityBiz.getSecurityList(requestCode, status(), rows, page, SPForHBUtil.getInstance().getString(SPForHBUtil.OPERATOR_ID));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<SecurityListBean> list) {
        return new SecurityOrderListAdapter(getContext(), list);
    }

    @Override
    protected String refreshMessage() {
        // SecurityBJDetailActivity posts this after an inspection order is completed.
        return "security_complete";
    }
}
