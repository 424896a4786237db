/*
 * Lists sales orders waiting for dispatch, showing contact, delivery address, acceptance time and
 * an inspection badge, with revoke, dial and open-detail actions on each row. A revoke goes
 * through RevokeDialog for confirmation. It then builds a RevokeOrderBean from the order id and
 * the stored username, shows a loading dialog, records the row in currentRevokeBean and calls
 * customerBiz.revokeOrder. The UpdateUI callback set up in the constructor hides the loading
 * dialog. On success it removes the recorded row and refreshes the list, and on failure it shows a
 * toast. currentRevokeBean is the only state shared between a tap and that callback.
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
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderDetailsActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.WaitDispatchOrderDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.RevokeOrderBean;
import com.brideza.xiangkang.gas.gassend.hb.bean.SalesOrderListBean;
import com.brideza.xiangkang.gas.gassend.hb.dialog.RevokeDialog;
import com.brideza.xiangkang.gas.gassend.hb.fragment.WaitDispatchOrderFragment;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.biz.CustomerBiz;
import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;
import com.brideza.xiangkang.gas.gassend.util.DialogUtil;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import java.util.List;

public class WaitDispatchOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SalesOrderListBean> dataList;
    private CustomerBiz customerBiz;
    /**
     * Set just before each revoke request so the success callback knows which row to drop; a later
     * confirmation overwrites it.
     */
    private SalesOrderListBean currentRevokeBean;

    public WaitDispatchOrderListAdapter(final Context context, List<SalesOrderListBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        // One CustomerBiz per adapter, so every row's revoke request reports to this same
        // callback.
        customerBiz = new CustomerBiz(mContext, new UpdateUI() {
            @Override
            public void onSucess(Object o, int i, long l) {
                DialogUtil.getInstance().loadingHide();
                // Removes by object rather than by position, so the right row goes even if
                // positions shifted after the tap; List.remove(Object) drops the first element
                // equal to it.
                WaitDispatchOrderListAdapter.this.dataList.remove(currentRevokeBean);
                // Rebinds every row, which also refreshes the positions captured by each row's
                // listeners.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object o, int i, long l) {
                DialogUtil.getInstance().loadingHide();
                // Uses the constructor's context for the toast, since this callback has no row of
                // its own.
                Toast.makeText(context, "撤销失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dispatch_order_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.tv_order_num.setText(dataList.get(position).getOrderNo());
        viewHolder.tv_name.setText(dataList.get(position).getCustomerName());
        viewHolder.tv_phone.setText(dataList.get(position).getContact());
        // The phone text is set regardless, but the call icon is hidden for a null or empty
        // contact.
        if (dataList.get(position).getContact() == null || dataList.get(position).getContact().equals("")) {
            viewHolder.iv_call.setVisibility(View.GONE);
        } else {
            viewHolder.iv_call.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_address.setText(dataList.get(position).getDeliveryAddress());
        viewHolder.tv_time.setText(TimeUtils.getTimeFormat2(dataList.get(position).getAcceptTime()));
        // The badge appears only when the order requires inspection; completion then picks the
        // gray or the yellow style.
        if (dataList.get(position).isRequireInspection()) {
            viewHolder.tv_security.setVisibility(View.VISIBLE);
            if (dataList.get(position).isCompleteInspectionOrderNo()) {
                viewHolder.tv_security.setText("入户安检已完成");
                viewHolder.tv_security.setBackground(mContext.getResources().getDrawable(R.drawable.tv_gray_bg));
            } else {
                viewHolder.tv_security.setText("需入户安检");
                viewHolder.tv_security.setBackground(mContext.getResources().getDrawable(R.drawable.tv_yellow_bg));
            }
        } else {
            viewHolder.tv_security.setVisibility(View.GONE);
        }

        //撤单
        viewHolder.tv_revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the user confirms; onCancel is left empty, so cancelling
                // just closes the dialog.
                new RevokeDialog(mContext, new SimpleCallback() {
                    @Override
                    public void onSucess() {
                        String orderId = dataList.get(position).getId();
                        // The canceller is the username stored under SPForHBUtil.HB_USERNAME.
                        String username = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_USERNAME);
                        RevokeOrderBean revokeOrderBean = new RevokeOrderBean();
                        revokeOrderBean.setOrderId(orderId);
                        revokeOrderBean.setCancelBy(username);
                        DialogUtil.getInstance().loadingShow(mContext, "撤销中...");
                        // Recorded before revokeOrder is called, so the bean is already in place
                        // when the callback runs.
                        currentRevokeBean = dataList.get(position);
                        customerBiz.revokeOrder(1, revokeOrderBean);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });

        //根据状态判断跳转哪个详情
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is chosen by status at tap time: the wait-dispatch status opens
                // WaitDispatchOrderDetailActivity, the revoked status shows an error toast, and
                // any other status opens SalesOrderDetailsActivity. Both screens get the order's
                // id, not its order number, under the "order_no" key.
                if (dataList.get(position).getStatus() == WaitDispatchOrderFragment.WAIT_DISPATCH_STATUS) {
                    mContext.startActivity(new Intent(mContext, WaitDispatchOrderDetailActivity.class)
                            .putExtra("order_no", dataList.get(position).getId())
                            .putExtra("status", dataList.get(position).getStatus()));
                } else if (dataList.get(position).getStatus() == WaitDispatchOrderFragment.REVOKE_ORDER_STATUS) {
                    ToastUtil.showErr("该订单已经撤单！");
                } else {
                    mContext.startActivity(new Intent(mContext, SalesOrderDetailsActivity.class)
                            .putExtra("order_no", dataList.get(position).getId())
                            .putExtra("status", dataList.get(position).getStatus()));
                }

            }
        });

        viewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check is repeated at tap time, so an empty contact never builds a dial
                // intent.
                if (dataList.get(position).getContact() == null || dataList.get(position).getContact().equals("")) {
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call, so no call permission is needed.
                    intent.setData(Uri.parse("tel:" + dataList.get(position).getContact()));
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Caches the row's views once per inflation, so binding a recycled row needs no lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout content;
        private TextView tv_order_num, tv_name, tv_phone, tv_address, tv_time, tv_security, tv_revoke;
        private ImageView iv_call;

        public MyViewHolder(View view) {
            super(view);
            content = (LinearLayout) view.findViewById(R.id.content);
            tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_security = (TextView) view.findViewById(R.id.tv_security);
            iv_call = (ImageView) view.findViewById(R.id.iv_call);
            tv_revoke = (TextView) view.findViewById(R.id.tv_revoke);
        }

    }
}
