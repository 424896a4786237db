/*
 * Fills each row of a sales order list from one SalesOrderListBean and handles taps on the row and
 * on its phone icon. The host SalesOrderUncompleteFragment, held in mContext, has three jobs: it
 * supplies colours and backgrounds, it starts activities, and it handles checkAj for orders this
 * adapter does not open itself. Every bind and click reads the list given to the constructor at
 * the given position, so that list must stay in step with what is on screen.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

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
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderDetailsActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;
import com.brideza.xiangkang.gas.gassend.hb.fragment.SalesOrderUncompleteFragment;
import com.brideza.xiangkang.gas.gassend.hb.fragment.WaitDispatchOrderFragment;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.List;

public class SalesOrderList2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows are read straight from this list on every bind, click and count; a null list gives an
     * empty RecyclerView instead of an exception.
     */
    private List<SalesOrderListBean> dataList;
    /**
     * This is the host fragment, not a Context. Resources come through it, and detail screens and
     * the dialer are started from it.
     */
    private SalesOrderUncompleteFragment mContext;

    public SalesOrderList2Adapter(SalesOrderUncompleteFragment mContext, List<SalesOrderListBean> dataList) {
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
        // The null test comes first so equals is never called on null; a missing or empty number
        // hides the call icon.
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
            // Orders that need an inspection show a badge: gray background once the inspection is
            // complete, yellow while it is still required.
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
                // Only dispatched orders open anything. Order type 1 opens the sales order detail
                // screen, and every other type goes to the fragment's checkAj with this row
                // position. Revoked orders show an error toast, and any other status ignores the
                // tap.
                if (dataList.get(position).getStatus() == WaitDispatchOrderFragment.DISPATCH_ORDER_STATUS) {
                    if (dataList.get(position).getOrderType() == 1) {
                        // The order_no extra carries the bean's id, not the order number shown in
                        // the row, and the status goes with it.
                        mContext.startActivity(new Intent(mContext.getContext(),
                                SalesOrderDetailsActivity.class)
                                .putExtra("order_no", dataList.get(position).getId())
                                .putExtra("status", dataList.get(position).getStatus()));
                    } else {
                        mContext.checkAj(position);
                    }
                } else if (dataList.get(position).getStatus() == WaitDispatchOrderFragment.REVOKE_ORDER_STATUS) {
                    ToastUtil.showErr("该订单已经撤单！");
                }
            }
        });
        myViewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact is checked again at tap time because the listener reads the list
                // when clicked, not the value seen at bind.
                if (dataList.get(position).getContact() == null || dataList.get(position).getContact().equals("")) {

                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in, for example
                    // contact 12345 becomes tel:12345, and the user still has to press call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + dataList.get(position).getContact()));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bind is never asked to read from it.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up a row's views once, when the row is inflated, so binding only sets text, visibility
     * and listeners.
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
            // Each id must exist in the item layout with the cast type; a missing id leaves its
            // field null and binding that row would then fail.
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
