/*
 * Shows one row per BarCode_BJ with its barcode and a delete icon, and works directly on the list
 * the caller passed in rather than a copy. A delete removes the entry from that same list, redraws
 * every row and then runs the caller's onRemoved callback. Because of that order, the caller
 * already sees the shorter list when it updates its count.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.BarCode_BJ;

import java.util.List;

/**
 * SalesOrderBarcodeList2/3/4Activity 的条码列表，每行条码和删除按钮；删除后刷新条码数量（onRemoved）；闭环校验有错误（errorCode 不为 0）的条码标红
 */
public class BarcodeBJListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BarCode_BJ> dataList;
    private Context mContext;
    /**
     * Runs after each deletion and must be non-null, since the click handler calls run() on it
     * without a check.
     */
    private Runnable onRemoved;

    public BarcodeBJListAdapter(Context mContext, List<BarCode_BJ> dataList, Runnable onRemoved) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.onRemoved = onRemoved;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.barcode_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        BarCode_BJ bean = dataList.get(position);
        myViewHolder.tv_barcode.setText(bean.getBarcode());
        // 闭环校验有错误仍加入的条码标红
        myViewHolder.tv_barcode.setTextColor(mContext.getResources().getColor(bean.getErrorCode() == 0 ? R.color.black : R.color.red));
        myViewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the index captured at bind time. notifyDataSetChanged then rebinds
                // every row, so each delete listener captures its new index; for example, after
                // removing row 1 of 3, the old row 2 is bound as row 1.
                dataList.remove(position);
                notifyDataSetChanged();
                onRemoved.run();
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
