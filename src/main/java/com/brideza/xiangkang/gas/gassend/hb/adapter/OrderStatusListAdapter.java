/*
 * Renders order rows with an item layout chosen by the caller, so any layout used must contain
 * every view id the holder looks up. Each row shows the order number, customer, contact, address
 * and formatted accept time, and it hides the call icon when there is no contact. Tapping the row
 * starts the detail activity class given to the constructor. Tapping the call icon opens the
 * dialer with the contact filled in.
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
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;

import java.util.List;

/**
 * Lists the orders of a StatusOrderListFragment (revoked or completed). A tap opens the given detail
 * activity with the order id under "order_no" and the order status under "status".
 */
public class OrderStatusListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SalesOrderListBean> dataList;
    /**
     * This layout resource is inflated for every row, and a view id it lacks leaves the matching
     * holder field null.
     */
    private int itemLayout;
    /**
     * Started through an explicit Intent, so this must be an Activity class declared for the app.
     */
    private Class<?> detailActivity;

    public OrderStatusListAdapter(Context context, List<SalesOrderListBean> dataList, int itemLayout, Class<?> detailActivity) {
        this.mContext = context;
        this.dataList = dataList;
        this.itemLayout = itemLayout;
        this.detailActivity = detailActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tv_order_num.setText(dataList.get(position).getOrderNo());
        myViewHolder.tv_name.setText(dataList.get(position).getCustomerName());
        myViewHolder.tv_phone.setText(dataList.get(position).getContact());
        // Null and empty contacts both hide the call icon, and the else branch restores the icon
        // on recycled rows.
        if (dataList.get(position).getContact() == null || dataList.get(position).getContact().equals("")) {
            myViewHolder.iv_call.setVisibility(View.GONE);
        } else {
            myViewHolder.iv_call.setVisibility(View.VISIBLE);
        }
        myViewHolder.tv_address.setText(dataList.get(position).getDeliveryAddress());
        myViewHolder.tv_time.setText(TimeUtils.getTimeFormat2(dataList.get(position).getAcceptTime()));

        // The item is read again through the bound position when the click happens, not held from
        // bind time.
        myViewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, detailActivity)
                        .putExtra("order_no", dataList.get(position).getId())
                        .putExtra("status", dataList.get(position).getStatus()));
            }
        });
        myViewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This repeats the visibility rule, so a tap never builds a tel: URI from a null
                // or empty contact.
                if (dataList.get(position).getContact() != null && !dataList.get(position).getContact().equals("")) {
                    // ACTION_DIAL only opens the dialer with the number and places no call, so no
                    // call permission is required.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + dataList.get(position).getContact()));
                    mContext.startActivity(intent);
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
     * Caches one row's views; the ids must exist in whichever itemLayout was passed in.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private TextView tv_order_num, tv_name, tv_phone, tv_address, tv_time;
        private ImageView iv_call;

        public MyViewHolder(View view) {
            super(view);
            content = (LinearLayout) view.findViewById(R.id.content);
            tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_call = (ImageView) view.findViewById(R.id.iv_call);
        }
    }
}
