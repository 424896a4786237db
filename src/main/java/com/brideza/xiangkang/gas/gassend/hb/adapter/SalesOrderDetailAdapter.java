/*
 * Shows the goods lines of one order, each with its spec, count and unit price followed by 元. The
 * list is used by reference and is not copied. A null list shows as empty.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderDetailBean;

import java.util.List;

/**
 * 订单详情中的商品列表（规格、数量、单价）
 */
public class SalesOrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SalesOrderDetailBean.DetailBean> dataList;

    public SalesOrderDetailAdapter(Context context, List<SalesOrderDetailBean.DetailBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_order_detail_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder h = (MyViewHolder) holder;
        SalesOrderDetailBean.DetailBean bean = dataList.get(position);
        h.tv_spec.setText(bean.getSpec());
        // Appending "" turns a numeric count into text, so it is shown as digits instead of being
        // passed to setText as a resource id.
        h.tv_count.setText(bean.getCount() + "");
        // Concatenation shows a price of 12.5 as "12.5元".
        h.tv_price.setText(bean.getUnitPrice() + "元");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_spec, tv_count, tv_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_spec = itemView.findViewById(R.id.tv_spec);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
