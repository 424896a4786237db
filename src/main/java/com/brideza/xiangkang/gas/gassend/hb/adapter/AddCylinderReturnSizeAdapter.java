/*
 * Shows editable rows for returned cylinders, each with size, barcode, quantity, a numbered title
 * and a read-only count taken from has_quantity. Size, barcode and quantity clicks go to
 * AddCylinderReturnActivity with the row index and current value. The adapter handles deletion
 * itself, but unlike the pledge and gas-return adapters it does not ask the activity to recompute
 * anything afterwards. Whether the barcode label is marked required comes from a stored preference
 * read on every bind.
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
import com.brideza.xiangkang.gas.gassend.hb.activity.AddCylinderReturnActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.AddCylinderReturnSizeBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;

import java.util.List;

public class AddCylinderReturnSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The activity's list, held by reference, so deletions here shrink the activity's own list.
     */
    private List<AddCylinderReturnSizeBean> dataList;
    private AddCylinderReturnActivity mContext;

    public AddCylinderReturnSizeAdapter(AddCylinderReturnActivity mContext, List<AddCylinderReturnSizeBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cylinder_return_add_size_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Row 0 has no delete icon, which keeps at least one entry on screen. Both branches are
        // needed because holders are recycled.
        if (position == 0) {
            ((MyViewHolder) holder).img_del.setVisibility(View.GONE);
        } else {
            ((MyViewHolder) holder).img_del.setVisibility(View.VISIBLE);
        }

        // The preference is read on each bind, with a default of true when unset. That means the
        // asterisk marking the barcode as required appears unless the flag was stored as false.
        if (SPForHBUtil.getInstance().getBoolean(SPForHBUtil.BARCODE_REQUIRED, true)) {
            ((MyViewHolder) holder).tv_barcode_desc.setText("*气瓶条码");
        } else {
            ((MyViewHolder) holder).tv_barcode_desc.setText("气瓶条码");
        }

        ((MyViewHolder) holder).tv_title.setText("退瓶信息（" + (position + 1) + "）");
        ((MyViewHolder) holder).tv_gas_size.setText(dataList.get(position).getSize());
        ((MyViewHolder) holder).tv_barcode.setText(dataList.get(position).getBarcode());
        ((MyViewHolder) holder).tv_quantity.setText(dataList.get(position).getQuantity());
        ((MyViewHolder) holder).tv_has_quantity.setText(dataList.get(position).getHas_quantity() + "个");
        ((MyViewHolder) holder).img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry at the index captured when this row was bound. The full
                // refresh that follows rebinds every row with new indexes.
                dataList.remove(position);
                notifyDataSetChanged();
            }
        });
        ((MyViewHolder) holder).iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan icon and the barcode text share one action: both call gotoScan with the
                // index and the barcode currently stored.
                mContext.gotoScan(position, dataList.get(position).getBarcode());
            }
        });
        ((MyViewHolder) holder).tv_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.gotoScan(position, dataList.get(position).getBarcode());
            }
        });
        ((MyViewHolder) holder).tv_gas_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved size_position lets the activity preselect the current size in its
                // chooser.
                mContext.chooseSize(position, dataList.get(position).getSize_position());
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
        // A null list gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_gas_size;
        private TextView tv_barcode;
        private TextView tv_quantity;
        private TextView tv_barcode_desc;
        private TextView tv_has_quantity;
        private ImageView img_del;
        private TextView tv_title;
        private ImageView iv_scan;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_del = itemView.findViewById(R.id.img_del);
            iv_scan = itemView.findViewById(R.id.iv_scan);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_barcode = itemView.findViewById(R.id.tv_barcode);
            tv_gas_size = itemView.findViewById(R.id.tv_gas_size);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_barcode_desc = itemView.findViewById(R.id.tv_barcode_desc);
            tv_has_quantity = itemView.findViewById(R.id.tv_has_quantity);
        }
    }
}
