/*
 * Binds SalesOrderListBean items into the same row layout as SalesOrderList2Adapter, but works
 * from a plain Context instead of a fragment. The rows show the same things: order number,
 * customer, phone with a call icon, address, formatted dispatch time, an inspection badge and a
 * status label. Row taps are routed differently: waiting-dispatch orders open the dispatch detail
 * screen, revoked orders show a toast, and every other status opens the sales order detail screen.
 * Activities are started from the tapped view's context, while mContext supplies resources.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.DispatchOrderDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderDetailsActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;
import com.brideza.xiangkang.gas.gassend.hb.fragment.WaitDispatchOrderFragment;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.List;

public class SalesOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read at the given position on every bind and click; a null list makes getItemCount report
     * zero.
     */
    private List<SalesOrderListBean> dataList;
    /**
     * Used for getResources and as the package context of the detail intents, but not to start
     * them.
     */
    private Context mContext;

    public SalesOrderListAdapter(Context mContext, List<SalesOrderListBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sales_order_uncomplete_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        //订单编号
        myViewHolder.tv_order_num.setText(dataList.get(position).getOrderNo());
        //联系人姓名
        myViewHolder.tv_name.setText(dataList.get(position).getCustomerName());
        //联系人电话
        myViewHolder.tv_phone.setText(dataList.get(position).getContact());
        // Null is tested before equals so an absent contact never throws; either case hides the
        // call icon.
        if (dataList.get(position).getContact() == null || dataList.get(position).getContact().equals("")) {
            myViewHolder.iv_call.setVisibility(View.GONE);
        } else {
            myViewHolder.iv_call.setVisibility(View.VISIBLE);
        }
        //联系人地址
        myViewHolder.tv_address.setText(dataList.get(position).getDeliveryAddress());
        //订单下发时间
        myViewHolder.tv_time.setText(TimeUtils.getTimeFormat2(dataList.get(position).getDispatchingTime()));
        //是否需要入户安检
        if (dataList.get(position).isRequireInspection()) {
            myViewHolder.tv_security.setVisibility(View.VISIBLE);
            // Completed inspections get the gray background and pending ones the yellow, so the
            // badge colour alone tells them apart.
            if (dataList.get(position).isCompleteInspectionOrderNo()) {//如果已完成安检
                myViewHolder.tv_security.setText("入户安检已完成");
                myViewHolder.tv_security.setBackground(mContext.getResources().getDrawable(R.drawable.tv_gray_bg));
            } else {
                myViewHolder.tv_security.setText("需入户安检");
                myViewHolder.tv_security.setBackground(mContext.getResources().getDrawable(R.drawable.tv_yellow_bg));
            }

        } else {
            myViewHolder.tv_security.setVisibility(View.GONE);
        }
        //订单状态
        if (dataList.get(position).getStatus() == WaitDispatchOrderFragment.DISPATCH_ORDER_STATUS) {
            myViewHolder.tv_status.setText("未完成");
            myViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.anjian_blue));
        } else if (dataList.get(position).getStatus() == WaitDispatchOrderFragment.COMPLETE_ORDER_STATUS) {
            myViewHolder.tv_status.setText("已完成");
            myViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else if (dataList.get(position).getStatus() == WaitDispatchOrderFragment.WAIT_DISPATCH_STATUS) {
            myViewHolder.tv_status.setText("待派单");
            myViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.anjian_blue));
        } else if (dataList.get(position).getStatus() == WaitDispatchOrderFragment.REVOKE_ORDER_STATUS) {
            myViewHolder.tv_status.setText("已撤单");
            myViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        myViewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Waiting-dispatch orders go to DispatchOrderDetailActivity and revoked ones only
                // toast. Any other status, completed included, opens SalesOrderDetailsActivity.
                // Unlike SalesOrderList2Adapter, no order type check is made here.
                if (dataList.get(position).getStatus() == WaitDispatchOrderFragment.WAIT_DISPATCH_STATUS) {
                    // The row's own context starts the screen, and the intent carries the bean id
                    // as order_no together with its status.
                    view.getContext().startActivity(new Intent(mContext,
                            DispatchOrderDetailActivity.class)
                            .putExtra("order_no", dataList.get(position).getId())
                            .putExtra("status", dataList.get(position).getStatus()));

                } else if (dataList.get(position).getStatus() == WaitDispatchOrderFragment.REVOKE_ORDER_STATUS) {
                    ToastUtil.showErr("该订单已经撤单！");
                } else {
                    view.getContext().startActivity(new Intent(mContext,
                            SalesOrderDetailsActivity.class)
                            .putExtra("order_no", dataList.get(position).getId())
                            .putExtra("status", dataList.get(position).getStatus()));
                }
            }
        });
        myViewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time because the listener reads the list when clicked, so
                // an empty contact does nothing.
                if (dataList.get(position).getContact() == null || dataList.get(position).getContact().equals("")) {

                } else {
                    // The dialer opens with tel: plus the contact, for example tel:12345, and does
                    // not place the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + dataList.get(position).getContact()));
                    // Started from the icon's context, the same way as the row tap.
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows for a null list so the RecyclerView shows nothing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Caches the row's views once, when the row is inflated, for reuse on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout content;
        private TextView tv_order_num;
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_address;
        private TextView tv_time;
        private TextView tv_security;
        private TextView tv_status;
        private ImageView iv_call;

        public MyViewHolder(View view) {
            super(view);
            // Every id must be present in sales_order_uncomplete_item_layout with the cast type,
            // or binding that row fails.
            content = (LinearLayout) view.findViewById(R.id.content);
            tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_security = (TextView) view.findViewById(R.id.tv_security);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            iv_call = (ImageView) view.findViewById(R.id.iv_call);
        }
    }
}
