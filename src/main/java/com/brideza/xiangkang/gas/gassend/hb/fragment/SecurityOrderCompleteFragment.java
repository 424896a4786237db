/*
 * Completed inspection-order tab: behaves exactly like its parent except that status() reports 3,
 * which the inherited requestList sends to SecurityBiz.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.os.Bundle;

/**
 * 安检单-----已完成：与未完成页相同，只是请求已完成的安检单
 */
public class SecurityOrderCompleteFragment extends SecurityOrderUncompleteFragment {

    /**
     * Needs its own factory because the parent's newInstance builds the parent class, which would
     * request incomplete orders.
     */
    public static SecurityOrderCompleteFragment newInstance() {
        Bundle args = new Bundle();
        SecurityOrderCompleteFragment fragment = new SecurityOrderCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int status() {
        return COMPLETE_STATUS;
    }
}
