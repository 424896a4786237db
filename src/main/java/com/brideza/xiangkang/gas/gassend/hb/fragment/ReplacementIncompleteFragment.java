/*
 * Pages through replacement orders of one status by filling PagedListFragment's hooks. createBiz
 * builds a CustomerBiz with this fragment as its callback, requestList forwards each page, row
 * count and status() to it, and createAdapter wraps the loaded list for display. Subclasses
 * override status() and createAdapter to show another status while keeping page numbering from 1
 * and the same refreshMessage.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.support.v7.widget.RecyclerView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.adapter.ReplacementIncompleteAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.SubstitutionBean;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;

import java.util.List;

/**
 * 安心管置换-----未完成
 */
public class ReplacementIncompleteFragment extends PagedListFragment<SubstitutionBean> {
    public static final int INCOMPLETE_STATUS = 0;//未完成
    public static final int COMPLETED_STATUS = 1;//已完成

    /**
     * Assigned in createBiz and used by requestList, so createBiz has to run before the first page
     * request or the call has no client.
     */
    private CustomerBiz customerBiz;

    /**
     * 请求的置换单状态
     */
    protected int status() {
        return INCOMPLETE_STATUS;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_replacement;
    }

    @Override
    protected int firstPage() {
        // Replacement paging counts from 1, while the inspection and dispatch lists here count
        // from 0.
        return 1;
    }

    @Override
    protected void createBiz() {
        customerBiz = new CustomerBiz(getContext(), this);
    }

    @Override
    protected void requestList(int requestCode, int page, int rows) {
        // Argument order for this call is page, rows, status; the inspection and dispatch calls
        // take status first and rows before page.
        customerBiz.getSubstitutionList(requestCode, page, rows, status());
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<SubstitutionBean> list) {
        return new ReplacementIncompleteAdapter(getContext(), list);
    }

    @Override
    protected String refreshMessage() {
        // ReplacementDetailActivity posts this after a replacement is submitted.
        return "replacement_incomplete";
    }
}
