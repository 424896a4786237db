/*
 * Shows the plate number of each TransportVehicleListBean. On a tap it hands that whole bean back
 * to ChooseCarActivity through its rerurnData method, and the adapter keeps no selection of its
 * own.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseCarActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.TransportVehicleListBean;

import java.util.List;

/**
 * 运输车列表，点击把选中的车辆交回 ChooseCarActivity
 */
public class ChooseCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The concrete activity type is required because the click calls rerurnData on it.
     */
    private ChooseCarActivity mContext;
    private List<TransportVehicleListBean> dataList;

    public ChooseCarAdapter(ChooseCarActivity mContext, List<TransportVehicleListBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_car, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener created below holds this exact bean, not a position
        // that could change later.
        final TransportVehicleListBean bean = dataList.get(position);
        MyViewHolder h = (MyViewHolder) holder;
        h.tv_plate_no.setText(bean.getPlateNo());
        // A new listener replaces the previous one on each bind, so a recycled row returns the
        // vehicle it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.rerurnData(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list view rather than an exception.
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated row and reused on each rebind.
         */
        private TextView tv_plate_no;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_plate_no = itemView.findViewById(R.id.tv_plate_no);
        }
    }
}
