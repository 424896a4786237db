/*
 * Shows each CustomerCylinderPledgeBean.OweBean in a RecyclerView as one yp_size_item_layout row
 * with its cylinder spec and count. The list reference is stored as given by the constructor, so
 * the caller must notify the adapter after changing it for the rows to update.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerCylinderPledgeBean;

import java.util.List;

public class QpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CustomerCylinderPledgeBean.OweBean> dataList;

    public QpAdapter(Context context, List<CustomerCylinderPledgeBean.OweBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent only
        // supplies layout params.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yp_size_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        vh.tv_name.setText(dataList.get(position).getCylinderSpec());
        // The empty-string prefix makes the count a CharSequence; if the count is an int,
        // setText(int) would instead look it up as a resource id.
        vh.tv_quantity.setText(""+dataList.get(position).getCylinderCount());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name,tv_quantity;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so onBindViewHolder only sets text.
            tv_name= (TextView) itemView.findViewById(R.id.tv_name);
            tv_quantity= (TextView) itemView.findViewById(R.id.tv_quantity);

        }
    }
}
