/*
 * Binds each cylinder-return detail record to one card, numbering the cards from 1 and adding unit
 * suffixes to the count, weight and money fields. The list is held by reference, so changes made
 * by the owning activity appear only after the adapter is notified.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.GasReturnDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasReturnDetailBean;

import java.util.List;

/**
 * 退气详情的适配器
 */
public class GasReturnDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private GasReturnDetailActivity mContext;
    private List<GasReturnDetailBean.DetailModelBean> dataList;

    public GasReturnDetailAdapter(GasReturnDetailActivity context, List<GasReturnDetailBean.DetailModelBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gas_return_detail_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder h = (MyViewHolder) holder;
        GasReturnDetailBean.DetailModelBean bean = dataList.get(position);
        // The index shown is position plus one, so position 0 reads as 1 and position 2 as 3.
        h.tv_title.setText("退气信息（" + (position + 1) + "）");
        h.tv_gas_size.setText(bean.getCylinderSpec());
        h.tv_barcode.setText(bean.getCylinderBarcode());
        // Suffixes are joined by string concatenation, so a count of 3 shows as "3个" and a weight
        // of 15 as "15KG".
        h.tv_quantity.setText(bean.getCylinderCount() + "个");
        h.tv_weight.setText(bean.getReturnWeight() + "KG");
        h.tv_price.setText(bean.getReturnMoney() + "元");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up the six text views once per inflated row, so binding never searches the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_gas_size, tv_barcode, tv_quantity, tv_weight, tv_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_gas_size = itemView.findViewById(R.id.tv_gas_size);
            tv_barcode = itemView.findViewById(R.id.tv_barcode);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_weight = itemView.findViewById(R.id.tv_weight);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
