/*
 * Lists substitution records that are not yet complete, over the caller's list of
 * SubstitutionBean. Each row shows the order number, the reformatted insert time, the customer,
 * the region, the address and a status label whose background comes from getLimitingStatus. A tap
 * on the call icon opens the dialer with the shown number. A tap anywhere else on the row opens
 * ReplacementDetailActivity with the bean's customerId under the "customerId" key. Rows come from
 * layout_incomplete_item, and the nested holder caches their views when it is created.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ReplacementDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.SubstitutionBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReplacementIncompleteAdapter extends RecyclerView.Adapter<ReplacementIncompleteAdapter.ReplacementCompleteViewHolder> {
    private Context mContext;
    /**
     * Read directly by getItemCount and binding, so the caller must notify the adapter after
     * changing the list.
     */
    private List<SubstitutionBean> mDatas;

    public ReplacementIncompleteAdapter(Context context, List<SubstitutionBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ReplacementCompleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_incomplete_item, parent, false);
        return new ReplacementCompleteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReplacementCompleteViewHolder holder, int position) {
        SubstitutionBean bean = mDatas.get(position);
        holder.tvOrderNumber.setText(bean.getOrderNumber());
        String insertDateTime = bean.getInsertDateTime();
        holder.tvInsertDateTime.setText(formatTime(insertDateTime));
        holder.tvCustomerName.setText(bean.getCustomerName());
        holder.tvCustomerPhone.setText(bean.getCustomerPhone());
        // Both branches set visibility, so a recycled row does not keep an earlier bean's hidden
        // or shown state.
        if (TextUtils.isEmpty(bean.getCustomerPhone())) {
            holder.ivCall.setVisibility(View.GONE);
        } else {
            holder.ivCall.setVisibility(View.VISIBLE);
        }
        holder.tvRegionInfo.setText(bean.getRegionInfo());
        holder.tvAdress.setText(bean.getAdress());
        // The status comes from getLimitingStatus, which is a different getter from the
        // getLimitedStatus used by the completed list.
        holder.tvStatus.setText(bean.getLimitingStatus());
        // Only the exact text "未超时" gets the blue background; any other text, including null, gets
        // orange.
        if ("未超时".equals(bean.getLimitingStatus())){
            holder.tvStatus.setBackgroundResource(R.drawable.bg_blue_limit);
        } else {
            holder.tvStatus.setBackgroundResource(R.drawable.bg_orange_limit);
        }
        holder.ivCall.setOnClickListener(v -> {
            // The number is taken from the displayed text at tap time and trimmed, so blank text
            // opens nothing.
            if (!TextUtils.isEmpty(holder.tvCustomerPhone.getText().toString().trim())) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + holder.tvCustomerPhone.getText().toString().trim()));
                mContext.startActivity(intent);
            }
        });
        // The whole row is the tap target; the call icon has its own click listener, which takes
        // taps on the icon, so those dial rather than open details.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ReplacementDetailActivity.class);
            intent.putExtra("customerId", bean.getCustomerId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Turns the T-separated timestamp into a space-separated one with the default time zone on
     * both sides. parse stops after the seconds, so extra trailing text is dropped. Input that
     * does not parse is returned as it came.
     */
    private String formatTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(time);
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
    /**
     * Row views are looked up once per holder from the ids in layout_incomplete_item.
     */
    protected static class ReplacementCompleteViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvOrderNumber;
        private final TextView tvInsertDateTime;
        private final TextView tvCustomerName;
        private final TextView tvCustomerPhone;
        private final TextView tvRegionInfo;
        private final TextView tvAdress;
        private final TextView tvStatus;
        private final ImageView ivCall;

        public ReplacementCompleteViewHolder(View itemView) {
            super(itemView);
            tvOrderNumber = itemView.findViewById(R.id.tv_order_number);
            tvInsertDateTime = itemView.findViewById(R.id.tv_insert_date_time);
            tvCustomerName = itemView.findViewById(R.id.tv_customer_name);
            tvCustomerPhone = itemView.findViewById(R.id.tv_customer_phone);
            tvRegionInfo = itemView.findViewById(R.id.tv_region_info);
            tvAdress = itemView.findViewById(R.id.tv_adress);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivCall = itemView.findViewById(R.id.iv_call);
        }
    }
}
