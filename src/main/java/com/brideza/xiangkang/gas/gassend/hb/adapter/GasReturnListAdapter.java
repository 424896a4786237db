/*
 * Shows one row per return record with the customer name and number, a shortened return time, the
 * total amount and a multi-line summary built from the record's header details. The detail button
 * starts GasReturnDetailActivity and passes only the record id, under "id", so that screen must
 * load everything else by that id. The list is read at bind time, so the caller must notify the
 * adapter after changing it.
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
import com.brideza.xiangkang.gas.gassend.hb.activity.GasReturnDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasPledgeReturnListBean;

import java.util.List;

/**
 * 退气记录列表，点击详情打开 GasReturnDetailActivity
 */
public class GasReturnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GasPledgeReturnListBean> dataList;

    /**
     * Stores the caller's list reference, so edits the caller makes to it are what the next bind
     * reads.
     */
    public GasReturnListAdapter(Context context, List<GasPledgeReturnListBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gas_return_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = ((MyViewHolder) holder);
        final GasPledgeReturnListBean bean = dataList.get(position);
        myViewHolder.tv_name.setText(bean.getCustomerName());
        myViewHolder.tv_customer_number.setText("客户编号：" + bean.getCustomerNumber());
        // Values longer than 17 characters keep only their first 16: a 19-character value loses
        // its last 3. Shorter values appear unchanged, and a null value appears as the text "null"
        // after the label.
        if (bean.getOperationTime() != null && bean.getOperationTime().length() > 17) {
            myViewHolder.tv_order_time.setText("退气时间：" + bean.getOperationTime().substring(0, 16));
        } else {
            myViewHolder.tv_order_time.setText("退气时间：" + bean.getOperationTime());
        }
        myViewHolder.tv_price.setText("退气总额：" + bean.getTotalMoney() + "元");
        // Builds one line per header detail from spec, count with 个 and weight with KG, each
        // ending in a newline, so two details give two lines plus a trailing newline. With no
        // details the text is set to empty, which also clears text left on a recycled row.
        String size_detail = "";
        if (bean.getHeaderDetail() != null) {
            for (GasPledgeReturnListBean.HeaderDetailBean detail : bean.getHeaderDetail()) {
                size_detail += detail.getCylinderSpec() + "  " + detail.getCylinderCount() + "个  "
                        + detail.getReturnWeight() + "KG" + "\n";
            }
        }
        myViewHolder.tv_size_detail.setText(size_detail);
        // A new listener is set on every bind, so a recycled row opens the record it now shows;
        // the final bean is captured at bind time.
        myViewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without an id ignore the tap rather than starting the detail screen with a
                // null extra.
                if (bean.getId() != null) {
                    mContext.startActivity(new Intent(mContext, GasReturnDetailActivity.class)
                            .putExtra("id", bean.getId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Caches the six text views of one row so binding does not search for them again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_detail;
        private TextView tv_name;
        private TextView tv_customer_number;
        private TextView tv_order_time;
        private TextView tv_size_detail;
        private TextView tv_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_customer_number = itemView.findViewById(R.id.tv_customer_number);
            tv_order_time = itemView.findViewById(R.id.tv_order_time);
            tv_size_detail = itemView.findViewById(R.id.tv_size_detail);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
