/*
 * Lists plain barcode strings for SalesOrderBarcodeListActivity, one row each with a delete icon.
 * A delete removes the string from the list the activity passed in and rebinds every row. It then
 * calls the activity's changeQuantity, so the activity's count follows the list.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderBarcodeListActivity;

import java.util.List;

/**
 * SalesOrderBarcodeListActivity 的条码列表，每行条码和删除按钮；删除后刷新条码数量
 */
public class SalesOrderBarcodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> dataList;
    private SalesOrderBarcodeListActivity mContext;

    /**
     * Keeps the activity's own list rather than a copy, so removals here are visible to the
     * activity.
     */
    public SalesOrderBarcodeAdapter(SalesOrderBarcodeListActivity mContext, List<String> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.barcode_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tv_barcode.setText(dataList.get(position));
        myViewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remove and the notify run first, so the list is already shorter when
                // changeQuantity runs.
                dataList.remove(position);
                // A full refresh rebinds every row, giving each row a listener with its new
                // position; notifyItemRemoved alone would leave the rows below with their old
                // captured positions.
                notifyDataSetChanged();
                mContext.changeQuantity();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_del;
        private TextView tv_barcode;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_del = itemView.findViewById(R.id.iv_del);
            tv_barcode = itemView.findViewById(R.id.tv_barcode);
        }
    }
}
