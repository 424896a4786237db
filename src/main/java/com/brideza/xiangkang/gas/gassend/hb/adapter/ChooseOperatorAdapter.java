/*
 * Lists OperatorListBean entries by operator name and code and, on a tap, returns the chosen bean
 * to ChooseOperatorActivity through rerurnData. Rows carry no selection state: each bind sets both
 * texts and a fresh click listener for the bean at that position.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseOperatorActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorListBean;

import java.util.List;

/**
 * 人员列表（姓名、工号），点击把选中的人员交回 ChooseOperatorActivity
 */
public class ChooseOperatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as ChooseOperatorActivity rather than Context because the click calls its rerurnData.
     */
    private ChooseOperatorActivity mContext;
    private List<OperatorListBean> dataList;

    public ChooseOperatorAdapter(ChooseOperatorActivity mContext, List<OperatorListBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_operator, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Captured by the listener below, so a tap returns the bean that was bound rather than one
        // looked up by position later.
        final OperatorListBean bean = dataList.get(position);
        MyViewHolder h = (MyViewHolder) holder;
        h.tv_name.setText(bean.getOperatorName());
        h.tv_code.setText(bean.getOperatorCode());
        // Replaced on every rebind, so a recycled row never returns the operator it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.rerurnData(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_code;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_code = itemView.findViewById(R.id.tv_code);
        }
    }
}
