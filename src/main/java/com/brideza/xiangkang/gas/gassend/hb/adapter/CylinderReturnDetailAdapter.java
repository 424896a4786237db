/*
 * Shows the cylinder entries of one return record in a RecyclerView: each row gets a spec, a count
 * with a unit suffix, a comma-joined list of barcodes and a numbered title. The caller owns the
 * list passed in, and getItemCount treats a null list as empty. onBindViewHolder reads each row's
 * data by position and hands the barcode list to listToString2 for joining.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeReturnDetailBean;

import java.util.List;

public class CylinderReturnDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CylinderPledgeReturnDetailBean.DetailModelBean> dataList;

    public CylinderReturnDetailAdapter(Context context, List<CylinderPledgeReturnDetailBean.DetailModelBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cylinder_return_detail_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = ((MyViewHolder) holder);
        myViewHolder.tv_gas_size.setText(dataList.get(position).getCylinderSpec());
        myViewHolder.tv_quantity.setText(dataList.get(position).getCylinderCount() + "个");
        myViewHolder.tv_barcode.setText(listToString2(dataList.get(position).getCylinderBarcodes()));
        // The title number is the position plus one, so the first row reads as entry 1 and
        // numbering follows list order.
        myViewHolder.tv_title.setText("退瓶信息（" + (position + 1) + "）");
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_gas_size;
        private TextView tv_title;
        private TextView tv_quantity;
        private TextView tv_barcode;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_gas_size = itemView.findViewById(R.id.tv_gas_size);
            tv_barcode = itemView.findViewById(R.id.tv_barcode);
        }
    }

    /**
     * Appends each string followed by a comma and then drops the last character, so ["A1","B2"]
     * builds "A1,B2," and returns "A1,B2". A null or empty list leaves the builder empty, and the
     * empty check returns "" instead of calling substring with a negative end.
     */
    private static String listToString2(List<String> list) {
        StringBuilder result = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                result.append(list.get(i) + ",");
            }
        }
        return result.toString().isEmpty() ? "" : result.toString().substring(0, result.toString().length() - 1);
    }
}
