/*
 * Shows a list of plain barcode strings, one row each, with a delete icon per row. The adapter
 * keeps the caller's list object itself, so a delete here changes the list the activity passed in.
 * It then redraws the whole list.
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
import com.brideza.xiangkang.gas.gassend.hb.activity.BarcodeListActivity;

import java.util.List;

public class AddBarcodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list object, not a copy. Any removal made here is visible to the code that
     * passed it in.
     */
    private List<String> dataList;
    private BarcodeListActivity mContext;

    public AddBarcodeAdapter(BarcodeListActivity mContext, List<String> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        // Inflating with true would attach it twice.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.barcode_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tv_barcode.setText(dataList.get(position));
        // The listener captures the index the row had at bind time. notifyDataSetChanged rebinds
        // every visible row, so the listeners are rebuilt with fresh indexes after each removal.
        myViewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataList.remove(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows rather than throwing.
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
