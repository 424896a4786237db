/*
 * Binds transfer orders (Implementation objects) to cards in a RecyclerView. Each bind sets the
 * finished or pending badge from the status and fills the order number, the getTo value and the
 * formatted operation time. It then rebuilds a nested list with one row per cylinder spec and
 * count. A tap on the card goes to an optional OnItemClickListener, registered through
 * setOnItemClickListener, together with the position and the bound order; with none set, the tap
 * does nothing.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.Implementation;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;

import java.util.List;

/**
 * RecyclerView 适配器
 */

public class ImplementationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 数据对象集合
     */
    private List<Implementation> dataList;

    /**
     * 上下文对象
     */
    private Context context;


    /**
     * 构造函数
     * @param context
     * @param dataList
     */
    public ImplementationAdapter(Context context, List<Implementation> dataList) {
        this.context = context;
        // Stored by reference; getItemCount and each bind read it live.
        this.dataList = dataList;
    }

    /**
     * 创建ViewHolder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_implementation, parent, false));
    }

    /**
     * 数据绑定
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Made final so the click handler below hands out this same object. Status 2 or 3 selects
        // the finished drawable and texts; every other value, for example 0 or 1, falls to the
        // pending branch.
        final Implementation implementation = dataList.get(position);
        // 设置其他组件的显示数据
        if (implementation.getStatus() == 3 || implementation.getStatus() == 2) {
            // 已完成
            myViewHolder.layout_is_finish.setBackgroundResource(R.drawable.implementation_state_finished);
            myViewHolder.tv_state.setText("已完成");
            myViewHolder.tv_is_finish.setText("已调拨");
        } else {
            // 未完成
            myViewHolder.layout_is_finish.setBackgroundResource(R.drawable.implementation_state_blue);
            myViewHolder.tv_state.setText("未完成");
            myViewHolder.tv_is_finish.setText("待调拨");
        }
        // Every field is overwritten on each bind, so a recycled card never keeps the previous
        // order's text.
        myViewHolder.tv_number.setText(implementation.getOrderNo());
        myViewHolder.tv_name.setText(implementation.getTo());
        myViewHolder.tv_date.setText(TimeUtils.getTimeFormat2(implementation.getOperationTime()));
        // 设置气瓶规格及数量
        myViewHolder.layout_gastype.removeAllViews();
        // The spec section is emptied just before this, because a recycled holder still carries
        // rows from its last order. One row is then added per Detail, so an order with two details
        // shows two rows. An empty detail list leaves the section blank, and getDetails() must not
        // be null.
        for (Implementation.Detail detail : implementation.getDetails()) {
            // Inflating with a null parent drops the row root's XML layout params, so addView
            // gives it the container's default params.
            View view = LayoutInflater.from(context).inflate(R.layout.gas_type_item, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
            tv_name.setText(detail.getSpec());
            // The count is joined to the unit text, so a count of 5 reads "5瓶".
            tv_value.setText(detail.getCount() + "瓶");
            myViewHolder.layout_gastype.addView(view);
        }
        // 处理点击事件
        myViewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so setting it after binding
                // still takes effect.
                if (onItemClickListener != null) {
                    // position and implementation are the values captured at this bind.
                    onItemClickListener.OnItemClick(position, implementation);
                }
            }
        });
    }

    /**
     * 获取recyclerviewitem的个数
     * @return
     */
    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 自定义ViewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout_item;
        TextView tv_number;
        TextView tv_state;
        TextView tv_name;
        TextView tv_date;
        LinearLayout layout_gastype;
        RelativeLayout layout_is_finish;
        TextView tv_is_finish;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Every view is looked up once, when the holder is created, and reused across binds.
            layout_item = (RelativeLayout) itemView.findViewById(R.id.layout_item);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            layout_gastype = (LinearLayout) itemView.findViewById(R.id.layout_gastype);
            layout_is_finish = (RelativeLayout) itemView.findViewById(R.id.layout_is_finish);
            tv_is_finish = (TextView) itemView.findViewById(R.id.tv_is_finish);
        }
    }

    /**
     * item点击事件接口
     */
    public interface OnItemClickListener {
        void OnItemClick(int position, Implementation implementation);
    }

    // item点击事件接口对象
    private OnItemClickListener onItemClickListener;

    /**
     * item点击事件接口的set方法
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Passing null turns tap forwarding off.
        this.onItemClickListener = onItemClickListener;
    }
}
