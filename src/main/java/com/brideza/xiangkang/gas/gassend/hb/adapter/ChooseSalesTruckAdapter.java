/*
 * Lists SalesTruckListBean entries by plate number. On a tap it hands the chosen bean back to
 * ChooseSalesTruckActivity through rerurnData, so the adapter only displays and forwards.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseSalesTruckActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesTruckListBean;

import java.util.List;

/**
 * 销售车列表，点击把选中的车辆交回 ChooseSalesTruckActivity
 */
public class ChooseSalesTruckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Concrete activity type, needed for the rerurnData call.
     */
    private ChooseSalesTruckActivity mContext;
    private List<SalesTruckListBean> dataList;

    public ChooseSalesTruckAdapter(ChooseSalesTruckActivity mContext, List<SalesTruckListBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_sales_truck, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so the listener created below returns this bound bean rather than looking up a
        // position when tapped.
        final SalesTruckListBean bean = dataList.get(position);
        MyViewHolder h = (MyViewHolder) holder;
        h.tv_plate_number.setText(bean.getPlateNumber());
        // Set anew on every bind, so a recycled row forwards the truck it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.rerurnData(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated row and reused on rebinds.
         */
        private TextView tv_plate_number;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_plate_number = itemView.findViewById(R.id.tv_plate_number);
        }
    }
}
