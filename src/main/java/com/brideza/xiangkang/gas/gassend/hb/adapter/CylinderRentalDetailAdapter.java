/*
 * Shows the line items of one rent order, with each row giving the cylinder spec, the cylinder
 * count with 个 and the amount with 元. Binding sets plain text only and adds no click handling.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.RentalOrderDetailBean;

import java.util.List;

/**
 * 租金单详情的适配器
 */

public class CylinderRentalDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * The row source, which the adapter only reads. A null list is treated as empty by
     * getItemCount.
     */
    private List<RentalOrderDetailBean.ListBean> dataList;

    public CylinderRentalDetailAdapter(Context context, List<RentalOrderDetailBean.ListBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent for layout parameters but not attached, leaving
        // attachment to RecyclerView.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cylinder_rental_detail_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder mViewHolder = (MyViewHolder) holder;

        mViewHolder.tv_type.setText(dataList.get(position).getCylinderSpec());
        // Count and amount are joined to their unit suffixes, so a count of 3 shows 3个 and an
        // amount of 45 shows 45元.
        mViewHolder.tv_quantity.setText(dataList.get(position).getCylinderCount()+"个");
        mViewHolder.tv_money.setText(dataList.get(position).getAmount() + "元");

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields are found once when a row is inflated. Binding sets text on tv_type, tv_quantity
         * and tv_money.
         */
        private TextView tv_money, tv_type, tv_quantity, tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_money = itemView.findViewById(R.id.tv_money);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
