/*
 * Shows editable rows of cylinder pledge entries, each with size, barcode, quantity, price and a
 * numbered title. The adapter only removes rows itself. Every other edit is handed to
 * AddCylinderMortgageActivity together with the row index and the row's current value. After a
 * removal the adapter redraws the list and asks the activity to recompute the price. The
 * activity's PledgeType field, read on each bind, decides whether the price block appears.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddCylinderMortgageActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.AddCylinderMortgageBean;

import java.util.List;

public class AddCylinderMortgageSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The activity's list object, shared by reference. Removals here and any updates the activity
     * makes act on the same entries.
     */
    private List<AddCylinderMortgageBean> dataList;
    /**
     * Typed as the concrete activity, not a plain Context, because the row listeners call its
     * methods and read its PledgeType field.
     */
    private AddCylinderMortgageActivity mContext;

    public AddCylinderMortgageSizeAdapter(AddCylinderMortgageActivity mContext, List<AddCylinderMortgageBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cylinder_mortgage_add_size_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The first row never shows a delete icon, so the list cannot be emptied from the screen.
        // The icon's visibility is set in both branches because recycled holders keep whatever
        // state the previous row left.
        if (position == 0) {
            ((MyViewHolder) holder).img_del.setVisibility(View.GONE);
        } else {
            ((MyViewHolder) holder).img_del.setVisibility(View.VISIBLE);
        }
        ((MyViewHolder) holder).tv_gas_size.setText(dataList.get(position).getSize());
        ((MyViewHolder) holder).tv_barcode.setText(dataList.get(position).getBarcode());
        ((MyViewHolder) holder).tv_quantity.setText(dataList.get(position).getQuantity());
        ((MyViewHolder) holder).tv_price.setText(dataList.get(position).getPrice());
        ((MyViewHolder) holder).tv_title.setText("押瓶信息（" + (position + 1) + "）");
        // When PledgeType equals 3 the whole price block is hidden. Both branches set visibility
        // so a recycled row never keeps the wrong state.
        if (mContext.PledgeType == 3) {
            ((MyViewHolder) holder).rl_price.setVisibility(View.GONE);

        } else {
            ((MyViewHolder) holder).rl_price.setVisibility(View.VISIBLE);
        }

        ((MyViewHolder) holder).img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the one captured at bind time. The full notifyDataSetChanged that
                // follows rebinds all rows, so later clicks use updated indexes.
                dataList.remove(position);
                notifyDataSetChanged();
                // Runs after the row is gone, so the activity recomputes from the shortened list.
                mContext.changePrice();
            }
        });
        ((MyViewHolder) holder).iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan icon and the barcode text both go to gotoScan with the row's current
                // barcode. Either control starts the same flow.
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
                // The size entry's stored size_position is passed back, not the displayed size
                // text.
                mContext.chooseSize(position, dataList.get(position).getSize_position());
            }
        });
        ((MyViewHolder) holder).tv_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.showInputQuantity(position, dataList.get(position).getQuantity());
            }
        });
        ((MyViewHolder) holder).tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.showInputPrice(position, dataList.get(position).getPrice());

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
        private RelativeLayout rl_price;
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
            rl_price = itemView.findViewById(R.id.rl_price);
        }
    }
}
