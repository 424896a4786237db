/*
 * Lists CustomerListBean entries with name and customer id, and adds the pledge count only when
 * the host activity's isShowYP flag is set. A tap ends the chooser itself. The chosen bean goes
 * into a result Intent under the key VALUE, the result is set to RESULT_OK and the activity
 * finishes, so the calling screen gets the customer as its activity result.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooserCustomerActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.CustomerListBean;

import java.util.List;

/**
 * 选择用户列表（押瓶、退气），isShowYP 时显示用户押瓶量；点击把用户以 "VALUE" 返回给调用方
 */
public class ChooseCustomerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ChooserCustomerActivity mContext;
    private List<CustomerListBean> dataList;

    public ChooseCustomerListAdapter(ChooserCustomerActivity mContext, List<CustomerListBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CustomerListBean bean = dataList.get(position);
        MyViewHolder h = (MyViewHolder) holder;
        h.tv_name.setText(bean.getName());
        h.tv_customer_id.setText(bean.getCustomerId());
        // Read from the activity on every bind, so rows bound after the flag changes follow the
        // new value.
        if (mContext.isShowYP) {
            h.tv_pledge_count.setText("押瓶量：" + bean.getCustomerPledgeCount());
            h.tv_pledge_count.setVisibility(View.VISIBLE);
        } else {
            // Hiding explicitly matters because a recycled row may still be visible from an
            // earlier bind.
            h.tv_pledge_count.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // CustomerListBean must be Serializable or Parcelable for this putExtra overload.
                intent.putExtra("VALUE", bean);
                // The result is set before finish so it is delivered when the chooser closes.
                mContext.setResult(Activity.RESULT_OK, intent);
                mContext.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_customer_id;
        private TextView tv_pledge_count;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_customer_id = itemView.findViewById(R.id.tv_customer_id);
            tv_pledge_count = itemView.findViewById(R.id.tv_pledge_count);
        }
    }
}
