/*
 * Completed-replacement tab: keeps all paging, requesting and refresh handling of
 * ReplacementIncompleteFragment and changes only the status sent with each request and the row
 * adapter.
 */
package com.brideza.xiangkang.gas.gassend.hb.fragment;

import android.support.v7.widget.RecyclerView;

import com.brideza.xiangkang.gas.gassend.hb.adapter.ReplacementCompleteAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.SubstitutionBean;

import java.util.List;

/**
 * 安心管置换-----已完成：与未完成页相同，只是请求已完成的置换单并用已完成的列表
 */
public class ReplacementCompletedFragment extends ReplacementIncompleteFragment {

    @Override
    protected int status() {
        // Value 1; the inherited requestList passes it to CustomerBiz.getSubstitutionList, so
        // every page asks for completed orders.
        return COMPLETED_STATUS;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<SubstitutionBean> list) {
        return new ReplacementCompleteAdapter(getContext(), list);
    }
}
