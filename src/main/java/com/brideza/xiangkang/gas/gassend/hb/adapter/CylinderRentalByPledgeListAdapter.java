/*
 * Lists the rent orders derived from one pledge record, showing order number, rental period,
 * collection status and total amount on each row. Whether the order has been received decides both
 * the status text and the button label. Either way, the button opens the rent detail screen with
 * the order id.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CylinderRentalDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.RentalOrderListByPledgeBean;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;

import java.util.List;

/**
 * 根据抵押单得出的租金单列表
 */

public class CylinderRentalByPledgeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    private List<RentalOrderListByPledgeBean.ListBean> dataList;

    public CylinderRentalByPledgeListAdapter(Context context, List<RentalOrderListByPledgeBean.ListBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cylinder_rental_by_pledge_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder mViewHolder = (MyViewHolder) holder;

        mViewHolder.tv_order_num.setText("租金单号：" + dataList.get(position).getRentalOrderNum());
        // Both ends of the period pass through getTimeFormat3 and are joined with 至, giving
        // 租期时段：begin至end.
        mViewHolder.tv_order_time.setText("租期时段：" + TimeUtils.getTimeFormat3(dataList.get(position).getBeginDate()) + "至" + TimeUtils.getTimeFormat3(dataList.get(position).getEndDate()));

        // Received orders show 已收取 with a 详情 button, and the others show 待收取 with a 收租 button.
        // Both texts are set in each branch, so a recycled row never keeps the previous row's
        // label.
        if (dataList.get(position).isHasReceived()) {
            mViewHolder.tv_status.setText("租金状态：已收取");
            mViewHolder.tv_detail.setText("详情");
        } else {
            mViewHolder.tv_status.setText("租金状态：待收取");
            mViewHolder.tv_detail.setText("收租");
        }
        mViewHolder.tv_price.setText("租金总额：" + dataList.get(position).getTotalAmount() + "元");

        //点击详情
        mViewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same detail screen serves both button labels. Only the order id is passed,
                // and the item is read from dataList at click time.
                mContext.startActivity(new Intent(mContext, CylinderRentalDetailActivity.class)
                        .putExtra("id", dataList.get(position).getId()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Caches the five text views of one row so that binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_order_num, tv_order_time, tv_status, tv_detail, tv_price;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_order_num = itemView.findViewById(R.id.tv_order_num);
            tv_order_time = itemView.findViewById(R.id.tv_order_time);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
