/*
 * Lists completed substitution records as RecyclerView rows over the caller's list of
 * SubstitutionBean. onBindViewHolder copies each bean's fields into its row and reformats the
 * insert and substitution times from the T-separated form to a space-separated one. It also hides
 * the call icon when there is no phone and picks the status background from the status text. A tap
 * on the call icon opens the dialer with the shown number. A tap on the see label opens
 * ReplacementSeeDetailActivity, passing the bean's customerId under the "customerId" key.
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
import com.brideza.xiangkang.gas.gassend.hb.activity.ReplacementSeeDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.SubstitutionBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReplacementCompleteAdapter extends RecyclerView.Adapter<ReplacementCompleteAdapter.ReplacementCompleteViewHolder> {
    private Context mContext;
    /**
     * Held by reference, so the caller must notify the adapter after changing it; getItemCount and
     * binding read it directly.
     */
    private List<SubstitutionBean> mDatas;

    public ReplacementCompleteAdapter(Context context, List<SubstitutionBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ReplacementCompleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself; the parent
        // is passed so the layout params come from the list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_complete_item, parent, false);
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
        // Visibility is set in both branches because rows are recycled, so an icon hidden for one
        // bean would otherwise stay hidden for the next.
        if (TextUtils.isEmpty(bean.getCustomerPhone())) {
            holder.ivCall.setVisibility(View.GONE);
        } else {
            holder.ivCall.setVisibility(View.VISIBLE);
        }
        holder.tvRegionInfo.setText(bean.getRegionInfo());
        holder.tvAdress.setText(bean.getAdress());
        // The "天" suffix is appended to the number; for example, a limit of 30 shows as "30天".
        holder.tvLimitDays.setText(bean.getLimitDays()+"天");
        String substitutionTime = bean.getSubstitutionTime();
        holder.tvSubstitutionTime.setText(formatTime(substitutionTime));
        holder.tvStatus.setText(bean.getLimitedStatus());
        // The constant comes first in equals, so a null status gets the orange background instead
        // of throwing.
        if ("未超时".equals(bean.getLimitedStatus())){
            holder.tvStatus.setBackgroundResource(R.drawable.bg_blue_limit);
        } else {
            holder.tvStatus.setBackgroundResource(R.drawable.bg_orange_limit);
        }
        // The number is read back from the row's TextView and trimmed at tap time; a blank value
        // does nothing, which matches the case where the icon is hidden.
        holder.ivCall.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(holder.tvCustomerPhone.getText().toString().trim())) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + holder.tvCustomerPhone.getText().toString().trim()));
                mContext.startActivity(intent);
            }
        });
        // The listener is set again on each bind, so the captured bean always matches the row's
        // current position.
        holder.tvSee.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ReplacementSeeDetailActivity.class);
            intent.putExtra("customerId", bean.getCustomerId());
            mContext.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Parses the input with the T pattern and re-formats it with a space in place of the T.
     * DateFormat.parse ignores text after the seconds, so fractional seconds or a zone suffix are
     * dropped. On a ParseException the input comes back unchanged. Both formatters use the default
     * time zone, so the hours are not shifted.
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
     * Looks up every row view once, when the holder is created, from ids in layout_complete_item,
     * so binding does no lookups.
     */
    protected static class ReplacementCompleteViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvOrderNumber;
        private final TextView tvInsertDateTime;
        private final TextView tvCustomerName;
        private final TextView tvCustomerPhone;
        private final TextView tvRegionInfo;
        private final TextView tvAdress;
        private final TextView tvLimitDays;
        private final TextView tvSubstitutionTime;
        private final TextView tvStatus;
        private final ImageView ivCall;
        private final TextView tvSee;

        public ReplacementCompleteViewHolder(View itemView) {
            super(itemView);
            tvOrderNumber = itemView.findViewById(R.id.tv_order_number);
            tvInsertDateTime = itemView.findViewById(R.id.tv_insert_date_time);
            tvCustomerName = itemView.findViewById(R.id.tv_customer_name);
            tvCustomerPhone = itemView.findViewById(R.id.tv_customer_phone);
            tvRegionInfo = itemView.findViewById(R.id.tv_region_info);
            tvAdress = itemView.findViewById(R.id.tv_adress);
            tvLimitDays = itemView.findViewById(R.id.tv_limit_days);
            tvSubstitutionTime = itemView.findViewById(R.id.tv_substitution_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivCall = itemView.findViewById(R.id.iv_call);
            tvSee = itemView.findViewById(R.id.tv_see);
        }
    }
}
