/*
 * Shows the name of each ManufactureCompanyListBean and, on a tap, passes that bean to
 * ChooseManufactureCompanyActivity.rerurnData. The list reference is kept as given, so changes the
 * caller makes to it appear once the adapter is notified.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseManufactureCompanyActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.ManufactureCompanyListBean;

import java.util.List;

/**
 * 制造单位列表，点击把选中的单位交回 ChooseManufactureCompanyActivity
 */
public class ChooseManufactureCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ChooseManufactureCompanyActivity mContext;
    private List<ManufactureCompanyListBean> dataList;

    public ChooseManufactureCompanyAdapter(ChooseManufactureCompanyActivity mContext, List<ManufactureCompanyListBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_manufacture_company, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so the listener below keeps the bean bound to this row at bind time.
        final ManufactureCompanyListBean bean = dataList.get(position);
        MyViewHolder h = (MyViewHolder) holder;
        h.tv_name.setText(bean.getName());
        // A new listener replaces the old one on each rebind, so a recycled row never reports the
        // company it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.rerurnData(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null.
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per inflated row.
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
