/*
 * Lists dispatch sales orders in a RecyclerView and lets the user call the contact, open the order
 * details or revoke an order. Revoking goes through a RevokeDialog; on confirm the adapter stores
 * the row in currentRevokeBean, shows a loading dialog and calls CustomerBiz.revokeOrder. The
 * UpdateUI callback built in the constructor hides the loading dialog, then on success removes
 * currentRevokeBean from the list and redraws, or on failure shows a toast. Because a single field
 * holds the pending order, each reply acts on whichever order was confirmed last.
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
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;
import com.brideza.xiangkang.gas.gassend.hb.activity.DispatchOrderDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.RevokeOrderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;
import com.brideza.xiangkang.gas.gassend.hb.dialog.RevokeDialog;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;

import java.util.List;

public class DispatchOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SalesOrderListBean> dataList;
    private CustomerBiz customerBiz;
    /**
     * Order whose revoke request is pending; set just before revokeOrder is called and read by the
     * success callback to decide which row to drop.
     */
    private SalesOrderListBean currentRevokeBean;

    public DispatchOrderListAdapter(final Context context, final List<SalesOrderListBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        // The callback is created once per adapter and shared by every revoke request; its type
        // and orderId arguments are not used to find the row.
        customerBiz = new CustomerBiz(mContext, new UpdateUI() {
            @Override
            public void onSucess(Object obj, int type, long orderId) {
                DialogUtil.getInstance().loadingHide();
                // List.remove(Object) matches the stored bean with equals rather than by index, so
                // it finds the order even if rows shifted after the click; notifyDataSetChanged
                // then redraws every row since the removed position is not tracked.
                DispatchOrderListAdapter.this.dataList.remove(currentRevokeBean);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object obj, int type, long orderId) {
                DialogUtil.getInstance().loadingHide();
                Toast.makeText(context, "撤销失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dispatch_order_item_layout2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = ((MyViewHolder) holder);
        myViewHolder.tv_order_num.setText(dataList.get(position).getOrderNo());
        myViewHolder.tv_name.setText(dataList.get(position).getCustomerName());
        myViewHolder.tv_phone.setText(dataList.get(position).getContact());
        myViewHolder.tvDistribute.setText(dataList.get(position).getDispatchBy());
        myViewHolder.tvDistributeTime.setText(dataList.get(position).getDispatchingTime());
        myViewHolder.tvAspirator.setText(dataList.get(position).getOperatorName());

        //是否显示电话
        if (dataList.get(position).getContact() != null
                && !dataList.get(position).getContact().equals("")) {
            myViewHolder.iv_call.setVisibility(View.VISIBLE);
        } else {
            // The call icon is hidden for both null and empty contacts; the click handler repeats
            // the same check before dialing.
            myViewHolder.iv_call.setVisibility(View.GONE);
        }
        myViewHolder.tv_address.setText(dataList.get(position).getDeliveryAddress());
        myViewHolder.tv_time.setText(TimeUtils.getTimeFormat2(dataList.get(position).getAcceptTime()));
        // The badge has three states: hidden when no inspection is required, grey with the
        // completed text when the inspection order is done, yellow with the required text
        // otherwise. Every branch sets visibility, and the visible ones set text and background,
        // so a recycled holder never keeps the previous row's badge.
        if (dataList.get(position).isRequireInspection()) {//是否需要安检
            myViewHolder.tv_security.setVisibility(View.VISIBLE); // 需要安检入户
            if (dataList.get(position).isCompleteInspectionOrderNo()) {
                myViewHolder.tv_security.setText("入户安检已完成");
                myViewHolder.tv_security.setBackground(mContext.getResources().getDrawable(R.drawable.tv_gray_bg));
            } else {
                myViewHolder.tv_security.setText("需入户安检");
                myViewHolder.tv_security.setBackground(mContext.getResources().getDrawable(R.drawable.tv_yellow_bg));
            }
        } else {
            myViewHolder.tv_security.setVisibility(View.GONE); // 不需要安检入户
        }
        // Nothing is sent until the user confirms in the dialog; onSucess builds and sends the
        // request, while onCancel leaves the list untouched.
        myViewHolder.tv_revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new RevokeDialog(mContext, new SimpleCallback() {
                    @Override
                    public void onSucess() {
                        // The order id comes from the row bound at this position, and cancelBy is
                        // the user name saved in SPForHBUtil under HB_USERNAME.
                        String orderId = dataList.get(position).getId();
                        String cancelBy = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
                        RevokeOrderBean bean = new RevokeOrderBean();
                        bean.setOrderId(orderId);
                        bean.setCancelBy(cancelBy);
                        DialogUtil.getInstance().loadingShow(mContext, "撤销中...");
                        // Stored right before the request so the shared success callback removes
                        // this order; confirming a second revoke before the first reply arrives
                        // overwrites it.
                        currentRevokeBean = dataList.get(position);
                        customerBiz.revokeOrder(1, bean);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });
        myViewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order's id is passed under the "order_no" key together with its status under
                // "status".
                mContext.startActivity(new Intent(mContext, DispatchOrderDetailActivity.class)
                        .putExtra("order_no", dataList.get(position).getId())
                        .putExtra("status", dataList.get(position).getStatus()));
            }
        });

        myViewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            //点击拨打电话
            @Override
            public void onClick(View v) {
                if (dataList.get(position).getContact() != null
                        && !dataList.get(position).getContact().equals("")) {
                    // ACTION_DIAL opens the dialer with the number filled in through a tel: URI;
                    // the user still has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + dataList.get(position).getContact()));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private TextView tv_order_num;
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_address;
        private TextView tv_time;
        private TextView tv_security;
        private ImageView iv_call;
        private TextView tv_revoke;
        private TextView tvDistribute;
        private TextView tvDistributeTime;
        private TextView tvAspirator;

        public MyViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            tv_order_num = itemView.findViewById(R.id.tv_order_num);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_security = itemView.findViewById(R.id.tv_security);
            iv_call = itemView.findViewById(R.id.iv_call);
            tv_revoke = itemView.findViewById(R.id.tv_revoke);
            tvDistribute = itemView.findViewById(R.id.tv_distribute);
            tvDistributeTime = itemView.findViewById(R.id.tv_distribute_time);
            tvAspirator = itemView.findViewById(R.id.tv_aspirator);
        }
    }
}
