/*
 * Shows editable rows for gas returns, each with size, barcode, quantity, price, weight and a
 * one-based title. Size, quantity, price and weight clicks go to AddGasReturnActivity together
 * with the row index and the value currently stored. For the barcode there are two separate paths:
 * the scan icon starts scanning, and tapping the barcode text opens manual entry. The adapter
 * removes rows itself, redraws the whole list and then asks the activity to recompute the price
 * from the shorter list.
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
import com.brideza.xiangkang.gas.gassend.hb.activity.AddGasReturnActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.AddGasReturnBean;

import java.util.List;

public class AddGasReturnSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The activity's list, held by reference, so the adapter and the activity see the same
     * entries.
     */
    private List<AddGasReturnBean> dataList;
    private AddGasReturnActivity mContext;

    public AddGasReturnSizeAdapter(AddGasReturnActivity mContext, List<AddGasReturnBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gas_return_add_size_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The first entry cannot be deleted from the screen. Visibility is reset in both branches
        // because recycled holders keep earlier state.
        if (position == 0) {
            ((MyViewHolder) holder).img_del.setVisibility(View.GONE);
        } else {
            ((MyViewHolder) holder).img_del.setVisibility(View.VISIBLE);
        }
        ((MyViewHolder) holder).tv_gas_size.setText(dataList.get(position).getSize());
        ((MyViewHolder) holder).tv_barcode.setText(dataList.get(position).getBarcode());
        ((MyViewHolder) holder).tv_quantity.setText(dataList.get(position).getQuantity());
        ((MyViewHolder) holder).tv_price.setText(dataList.get(position).getPrice());
        ((MyViewHolder) holder).tv_weight.setText(dataList.get(position).getWeight());
        ((MyViewHolder) holder).tv_title.setText("退气信息（" + (position + 1) + "）");
        ((MyViewHolder) holder).tv_gas_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.chooseSize(position, dataList.get(position).getSize_position());
            }
        });
        ((MyViewHolder) holder).img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the index captured at bind time. notifyDataSetChanged then rebinds every
                // row so each listener gets its new index.
                dataList.remove(position);
                notifyDataSetChanged();
                // Called after removal so the recomputed price no longer includes the deleted
                // entry.
                mContext.changePrice();
            }
        });
        ((MyViewHolder) holder).iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is passed, with no current barcode, unlike the manual entry on
                // the barcode text below.
                mContext.gotoScan(position);
            }
        });
        ((MyViewHolder) holder).tv_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the barcode text opens typed entry seeded with the stored barcode,
                // rather than starting a scan.
                mContext.showInputBarcode(position, dataList.get(position).getBarcode());
            }
        });
        ((MyViewHolder) holder).tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.showInputPrice(position, dataList.get(position).getPrice());
            }
        });
        ((MyViewHolder) holder).tv_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.showInputWeight(position, dataList.get(position).getWeight());
            }
        });
        ((MyViewHolder) holder).tv_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.showInputQuantity(position, dataList.get(position).getQuantity());
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_gas_size;
        private TextView tv_barcode;
        private TextView tv_quantity;
        private TextView tv_price;
        private ImageView img_del;
        private TextView tv_title;
        private TextView tv_weight;
        private ImageView iv_scan;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_del = itemView.findViewById(R.id.img_del);
            iv_scan = itemView.findViewById(R.id.iv_scan);
            tv_gas_size = itemView.findViewById(R.id.tv_gas_size);
            tv_barcode = itemView.findViewById(R.id.tv_barcode);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_weight = itemView.findViewById(R.id.tv_weight);
        }
    }
}
