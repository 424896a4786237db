/*
 * Lists cylinder deposit-return records in a RecyclerView and opens a detail screen for a tapped
 * record. Each row shows customer, return number, address, a shortened operation time, total and a
 * per-spec summary built from the record's detail list, while rows with pledge type 3 hide the
 * number and total. Tapping the detail view starts CylinderReturnDetailActivity with the record
 * id, pledge type and address as extras, and only when the id is not null. A null list counts as
 * zero rows.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CylinderReturnDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeReturnListBean;

import java.util.List;

public class CylinderReturnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CylinderPledgeReturnListBean> dataList;

    public CylinderReturnListAdapter(Context context, List<CylinderPledgeReturnListBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cylinder_return_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = ((MyViewHolder) holder);
        myViewHolder.tv_name.setText(dataList.get(position).getCustomerName());
        myViewHolder.tv_order_num.setText("退押单号：" + dataList.get(position).getReturnBillNum());
        myViewHolder.tv_address.setText("客户地址：" + dataList.get(position).getCustomerAddress());
        // Times longer than 17 characters are cut to their first 16, so a 19-character time string
        // shows only its first 16 characters; null or shorter values go to the else branch and are
        // shown whole after the label.
        if (dataList.get(position).getOperationTime() != null
                && dataList.get(position).getOperationTime().length() > 17) {
            myViewHolder.tv_order_time.setText("退瓶时间：" + dataList.get(position).getOperationTime().substring(0, 16));
        } else {
            myViewHolder.tv_order_time.setText("退瓶时间：" + dataList.get(position).getOperationTime());
        }
        myViewHolder.tv_price.setText("退押总额：" + dataList.get(position).getTotalPrice() + "元");

        //换瓶无退押单号、退押金额
        if(dataList.get(position).getPledgeType()==3){//换瓶无应收
            // Both branches set visibility explicitly because view holders are reused; a holder
            // last bound to a type-3 record would otherwise keep these two fields hidden for a
            // normal record.
            myViewHolder.tv_order_num.setVisibility(View.GONE);
            myViewHolder.tv_price.setVisibility(View.GONE);
        }else{//正常情况
            myViewHolder.tv_order_num.setVisibility(View.VISIBLE);
            myViewHolder.tv_price.setVisibility(View.VISIBLE);
        }

        // Builds one text line per detail entry: spec, two spaces, the count with its unit suffix,
        // then a newline, so the text always ends with a newline. An empty detail list leaves the
        // field blank.
        String size_detail = "";
        for (CylinderPledgeReturnListBean.PledgeReturnDetailBean detailModelBean : dataList.get(position).getPledgeReturnDetail()) {
            size_detail += detailModelBean.getCylinderSpec() + "  " +
                    detailModelBean.getCylinderCount() + "个" + "\n";
        }
        myViewHolder.tv_size_detail.setText(size_detail);
        // The listener captures the bound position, so a click reads whatever item sits at that
        // index of dataList when the click happens, and does nothing if that item's id is null.
        myViewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((dataList.get(position).getId() != null)) {
                    mContext.startActivity(new Intent(mContext, CylinderReturnDetailActivity.class)
                            .putExtra("id", dataList.get(position).getId())
                            .putExtra("PledgeType", dataList.get(position).getPledgeType())
                            .putExtra("address", dataList.get(position).getCustomerAddress()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_detail;
        private TextView tv_address;
        private TextView tv_order_num;
        private TextView tv_order_time;
        private TextView tv_type;
        private TextView tv_size_detail;
        private TextView tv_price;
        private TextView tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_order_num = itemView.findViewById(R.id.tv_order_num);
            tv_order_time = itemView.findViewById(R.id.tv_order_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_size_detail = itemView.findViewById(R.id.tv_size_detail);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_address = itemView.findViewById(R.id.tv_address);
        }
    }

}
