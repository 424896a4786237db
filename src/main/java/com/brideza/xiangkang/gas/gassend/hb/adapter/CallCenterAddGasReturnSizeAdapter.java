/*
 * Shows one editable card per AddGasReturnBean with its size, barcode, quantity, unit price and
 * weight. The adapter edits no values itself. Each tap hands the row index, and for most fields
 * the current value, to a method of CallCenterAddGasReturnActivity, which owns the dialogs and the
 * scanner. Deleting a row removes it from the list shared with the activity, redraws all cards and
 * then calls changePrice once the list is shorter.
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
import com.brideza.xiangkang.gas.gassend.hb.activity.CallCenterAddGasReturnActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.AddGasReturnBean;

import java.util.List;

/**
 * 呼叫中心退气：退气信息列表（规格、条码、数量、单价、重量），点击各项交给 CallCenterAddGasReturnActivity 处理
 */
public class CallCenterAddGasReturnSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AddGasReturnBean> dataList;
    /**
     * Typed as the concrete activity rather than Context, because the click handlers call its own
     * methods.
     */
    private CallCenterAddGasReturnActivity mContext;

    public CallCenterAddGasReturnSizeAdapter(CallCenterAddGasReturnActivity mContext, List<AddGasReturnBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gas_return_add_size_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The first card never shows a delete icon, so this button cannot remove the first entry,
        // while every later card can be removed. Card titles count from 1, so position 0 is
        // labelled （1）.
        if (position == 0) {
            ((MyViewHolder) holder).img_del.setVisibility(View.GONE);
        } else {
            ((MyViewHolder) holder).img_del.setVisibility(View.VISIBLE);
        }
        ((MyViewHolder) holder).tv_gas_size.setText(dataList.get(position).getSize());
        ((MyViewHolder) holder).tv_barcode.setText(dataList.get(position).getBarcode());
        ((MyViewHolder) holder).tv_quantity.setText(dataList.get(position).getQuantity());
        ((MyViewHolder) holder).tv_price.setText(dataList.get(position).getUnitPrice());
        ((MyViewHolder) holder).tv_weight.setText(dataList.get(position).getWeight());
        ((MyViewHolder) holder).tv_title.setText("退气信息（" + (position + 1) + "）");
        ((MyViewHolder) holder).tv_gas_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other fields, the size tap passes the row's stored size_position
                // instead of its displayed text.
                mContext.chooseSize(position, dataList.get(position).getSize_position());
            }
        });
        ((MyViewHolder) holder).img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind. The following notifyDataSetChanged
                // rebinds all cards, so their listeners and numbered titles match the new indexes;
                // for example, deleting card 2 of 3 turns the old card 3 into （2）.
                dataList.remove(position);
                notifyDataSetChanged();
                // Called after the removal and redraw, so the activity works from the list without
                // the deleted entry.
                mContext.changePrice();
            }
        });
        ((MyViewHolder) holder).iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan tap passes only the row index, not the current barcode.
                mContext.gotoScan(position);
            }
        });
        ((MyViewHolder) holder).tv_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each input tap passes the row index and that row's current value for the field
                // to the matching activity method.
                mContext.showInputBarcode(position, dataList.get(position).getBarcode());
            }
        });
        ((MyViewHolder) holder).tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.showInputPrice(position, dataList.get(position).getUnitPrice());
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
        // A null list yields no cards instead of an exception.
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

        /**
         * Views are looked up once per inflated card and reused whenever RecyclerView rebinds it.
         */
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
