/*
 * Binds each deposit detail entry of one pledge record to a card showing deposit price, cylinder
 * spec, current count, comma-joined barcodes and a title numbered from 1. The hosting activity is
 * held with its concrete type because binding reads its PledgeType field, and when that value is 3
 * the price row is hidden.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CylinderMortgageDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeDetailBean;

import java.util.List;

/**
 * 押瓶详情的适配器
 */

public class CylinderMortgageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Typed as the detail activity rather than a plain Context so onBindViewHolder can read its
     * PledgeType field.
     */
    private CylinderMortgageDetailActivity mContext;

    private List<CylinderPledgeDetailBean.DetailModelBean> dataList;

    public CylinderMortgageDetailAdapter(CylinderMortgageDetailActivity context, List<CylinderPledgeDetailBean.DetailModelBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cylinder_mortgage_detail_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder mViewHolder = (MyViewHolder) holder;

        mViewHolder.tv_price.setText(dataList.get(position).getDepositPrice() + "元");
        mViewHolder.tv_gas_size.setText(dataList.get(position).getCylinderSpec());
        mViewHolder.tv_quantity.setText(dataList.get(position).getCurrentCount() + "个");
        mViewHolder.tv_barcode.setText(listToString2(dataList.get(position).getCylinderBarcodes()));
        // Titles count from 1, so position 0 shows 押瓶信息（1）.
        mViewHolder.tv_title.setText("押瓶信息（" + (position + 1) + "）");

        // For PledgeType 3 the price row is set to GONE, so it is removed from the layout and
        // takes no space.
        if (mContext.PledgeType == 3) {
            mViewHolder.rl_price.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_price, tv_gas_size, tv_quantity, tv_barcode, tv_title;
        private RelativeLayout rl_price;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_price = itemView.findViewById(R.id.tv_price);
            rl_price = itemView.findViewById(R.id.rl_price);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_gas_size = itemView.findViewById(R.id.tv_gas_size);
            tv_barcode = itemView.findViewById(R.id.tv_barcode);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
        }
    }

    /**
     * Joins barcodes with commas by appending each element with a trailing comma and then cutting
     * off the final character, so ["A","B"] becomes "A,B," and then "A,B". A null or empty list
     * yields an empty string, and a null element appears as the text null.
     */
    private static String listToString2(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i) + ",");
            }
        }
        return sb.toString().isEmpty() ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }
}
