/*
 * Binds each SafelyBean to an item_result_list row through BaseQuickAdapter. convert writes the
 * name into tvResult and shows the qualified icon when isChecked is true, and the unqualified icon
 * otherwise.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.SafelyBean;

import java.util.List;

public class ResultsListAdapter extends BaseQuickAdapter<SafelyBean, BaseViewHolder> {
    public ResultsListAdapter(List<SafelyBean> data) {
        super(R.layout.item_result_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafelyBean item) {
        helper.setText(R.id.tvResult,item.getName());
        // The image is set in both branches, so recycled rows never keep an earlier item's icon.
        if(item.isChecked()){
            helper.setImageResource(R.id.ivResult,R.drawable.ic_qualified);
        } else {
            helper.setImageResource(R.id.ivResult,R.drawable.ic_unqualified);
        }
    }
}
