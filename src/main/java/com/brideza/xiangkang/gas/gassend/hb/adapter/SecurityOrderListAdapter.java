/*
 * Binds a list of SecurityListBean records to RecyclerView rows, filling in the order number,
 * customer name, customer type, card number, formatted inspection time and address, and styling
 * two status labels by the record's status code. Tapping a row opens one of two detail screens,
 * chosen by the status at tap time. For status 1 the screen gets the whole record as separate
 * extras, and for status 3 it gets only the order number. The adapter keeps the list reference it
 * was given and reads it on every bind and every tap.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.SecurityBJDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SecurityBJDetailFinishActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityListBean;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;

import java.util.List;

public class SecurityOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's later edits show up once the adapter is
     * notified; a null list gives zero rows.
     */
    private List<SecurityListBean> dataList;

    public SecurityOrderListAdapter(Context mContext, List<SecurityListBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the item keeps its layout params, with attachToRoot false
        // because RecyclerView attaches the view itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.security_order_uncomplete_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.tv_order_num.setText(dataList.get(position).getOrderNo());
        viewHolder.tv_name.setText(dataList.get(position).getCustomerName());
        // Customer type 1 gets one label; every other value, including 0, gets the other.
        if (dataList.get(position).getCustomerType() == 1) {
            viewHolder.tv_type.setText("居民");
        } else {
            viewHolder.tv_type.setText("非居民");
        }
        viewHolder.tv_card_num.setText(dataList.get(position).getCustomerNum());
        viewHolder.tv_time.setText(TimeUtils.getTimeFormat2(dataList.get(position).getInspectionTime()));
        viewHolder.tv_address.setText(dataList.get(position).getAddress());
        // Status 1 is styled as pending, with a green badge and blue text; any other value is
        // styled as completed in gray, even though the click handler below opens a screen only for
        // status 3.
        if (dataList.get(position).getStatus() == 1) {
            viewHolder.tv_status.setText("需入户安检");
            viewHolder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.tv_green_bg));
            viewHolder.tv_status1.setText("未完成");
            viewHolder.tv_status1.setTextColor(mContext.getResources().getColor(R.color.anjian_blue));
        } else {
            viewHolder.tv_status.setText("入户安检已完成");
            viewHolder.tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.tv_gray_bg));
            viewHolder.tv_status1.setText("已完成");
            viewHolder.tv_status1.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        //查看录单详情
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataList.get(position).getStatus() == 1) {
                    // Each field goes under its own extra key, so renaming a key here must be
                    // matched wherever the detail screen reads it.
                    mContext.startActivity(new Intent(mContext, SecurityBJDetailActivity.class)
                            .putExtra("order_no", dataList.get(position).getOrderNo())
                            .putExtra("status", dataList.get(position).getStatus())
                            .putExtra("customer_id", dataList.get(position).getCustomerGuid())
                            .putExtra("customer_name", dataList.get(position).getCustomerName())
                            .putExtra("customer_phone", dataList.get(position).getContact())
                            .putExtra("customer_type", dataList.get(position).getCustomerType())
                            .putExtra("order_time", dataList.get(position).getInspectionTime())
                            .putExtra("last_time", dataList.get(position).getLastInspectionTime())
                            .putExtra("card_num", dataList.get(position).getCustomerNum())
                            .putExtra("customer_address", dataList.get(position).getAddress()));
                } else if (dataList.get(position).getStatus() == 3) {

                    // Only the order number is passed here, and statuses other than 1 and 3 do
                    // nothing on tap.
                    mContext.startActivity(new Intent(mContext, SecurityBJDetailFinishActivity.class)
                            .putExtra("order_no", dataList.get(position).getOrderNo()));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Looks up every child view once per inflated row, so binding a recycled row does no
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private TextView tv_order_num, tv_status1,tv_name, tv_type, tv_card_num, tv_time, tv_address, tv_status;

        public MyViewHolder(View view) {
            super(view);
            content = (LinearLayout) view.findViewById(R.id.content);
            tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
            tv_status1 = (TextView) view.findViewById(R.id.tv_status1);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_card_num = (TextView) view.findViewById(R.id.tv_card_num);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
