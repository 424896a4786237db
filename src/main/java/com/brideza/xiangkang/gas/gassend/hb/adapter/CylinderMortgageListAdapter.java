/*
 * Binds each pledge record to a list card and wires the card's two buttons. The detail button
 * opens the pledge detail screen with the id, a formatted time and the address. The return button
 * opens the cylinder return screen with the whole record as a Serializable extra. Pledge type
 * decides which fields are visible, and return status decides the status text and the colour of
 * the return button. Both listeners read dataList at the bound position when clicked.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddCylinderReturnActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.CylinderMortgageDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.CylinderPledgeListBean;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 押瓶列表的适配器
 */

public class CylinderMortgageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both for resource lookups and for starting activities from the click listeners.
     */
    private Context mContext;

    private List<CylinderPledgeListBean> dataList;

    public CylinderMortgageListAdapter(Context context, List<CylinderPledgeListBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cylinder_mortgage_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder mViewHolder = (MyViewHolder) holder;

        mViewHolder.tv_name.setText(dataList.get(position).getCustomerName());
        mViewHolder.tv_order_address.setText("客户地址：" + dataList.get(position).getCustomerAddress());
        // Types 1 and 2 show the bill number and the deposit status. Any other value is treated as
        // owing cylinders and hides both.
        if (dataList.get(position).getPledgeType() == 1) {//押瓶
            mViewHolder.tv_order_num.setVisibility(View.VISIBLE);
            mViewHolder.tv_type.setText("押瓶方式：押瓶");
            mViewHolder.tv_status.setVisibility(View.VISIBLE);
        } else if (dataList.get(position).getPledgeType() == 2) {//押瓶+租金
            mViewHolder.tv_order_num.setVisibility(View.VISIBLE);
            mViewHolder.tv_type.setText("押瓶方式：押瓶+租金");
            mViewHolder.tv_status.setVisibility(View.VISIBLE);
        } else {//欠瓶
            mViewHolder.tv_order_num.setVisibility(View.GONE);
            mViewHolder.tv_type.setText("押瓶方式：欠瓶");
            mViewHolder.tv_status.setVisibility(View.GONE);

        }

        // Status 1 and 2 give the return button the blue style, and any other value, including 3,
        // falls to the gray style. tv_status text is set here even when the type branch above has
        // hidden it.
        if (dataList.get(position).getPledgeReturnStatus() == 1) {//未退抵押(状态：1-未退抵押2-部分退抵押3-全退抵押)
            mViewHolder.tv_status.setText("押金状态：未退押");
            mViewHolder.tv_return.setTextColor(mContext.getResources().getColor(R.color.deepskyblue));
            mViewHolder.tv_return.setBackground(mContext.getResources().getDrawable(R.drawable.tv_bg1));
        } else if (dataList.get(position).getPledgeReturnStatus() == 2) {//部分退抵押
            mViewHolder.tv_status.setText("押金状态：部分退押");
            mViewHolder.tv_return.setTextColor(mContext.getResources().getColor(R.color.deepskyblue));
            mViewHolder.tv_return.setBackground(mContext.getResources().getDrawable(R.drawable.tv_bg1));
        } else {//全退抵押
            mViewHolder.tv_status.setText("押金状态：全退押");
            mViewHolder.tv_return.setTextColor(mContext.getResources().getColor(R.color.gray_text));
            mViewHolder.tv_return.setBackground(mContext.getResources().getDrawable(R.drawable.tv_bg_gray));
        }


        mViewHolder.tv_order_num.setText("押瓶单号：" + dataList.get(position).getBillNum());
        // Times longer than 17 characters are cut to their first 16 before formatting, so a
        // 19-character value keeps characters 0 to 15. Shorter or null values are passed to
        // TimeUtils unchanged.
        if (dataList.get(position).getOperationTime() != null && dataList.get(position).getOperationTime().length() > 17) {
            mViewHolder.tv_order_time.setText("押瓶时间：" + TimeUtils.getTimeFormat3(dataList.get(position).getOperationTime().substring(0, 16)));
        } else {
            mViewHolder.tv_order_time.setText("押瓶时间：" + TimeUtils.getTimeFormat3(dataList.get(position).getOperationTime()));
        }

        // Builds one line per detail entry as spec, two spaces, count and 个, each ending in a
        // newline, so spec A with 2 and spec B with 1 give "A  2个\nB  1个\n".
        String size_detail = "";
        for (CylinderPledgeListBean.PledgeDetailBean bean : dataList.get(position).getPledgeDetail()) {
            size_detail = size_detail + bean.getCylinderSpec() + "  " + bean.getCylinderCount() + "个" + "\n";
        }
        mViewHolder.tv_size_detail.setText(size_detail);

        //点击详情
        mViewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when the record has an id. The time passed on is
                // formatted with getTimeFormat5, not the getTimeFormat3 used on screen.
                if (dataList.get(position).getId() != null) {
                    mContext.startActivity(new Intent(mContext, CylinderMortgageDetailActivity.class).putExtra("id", dataList.get(position).getId())
                            .putExtra("operateTime", TimeUtils.getTimeFormat5(dataList.get(position).getOperationTime()))
                            .putExtra("address", dataList.get(position).getCustomerAddress()));
                }
            }
        });

        //点击退瓶
        mViewHolder.tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //状态：1-未退抵押2-部分退抵押3-全退抵押
                if (dataList.get(position) != null && dataList.get(position).getPledgeReturnStatus() != 3) {
                    mContext.startActivity(new Intent(mContext, AddCylinderReturnActivity.class).putExtra("data", (Serializable) dataList.get(position)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Holds the nine text views of one card, looked up once per inflated row so that binding only
     * sets their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_order_num, tv_order_time, tv_type, tv_size_detail, tv_status, tv_return, tv_detail, tv_order_address;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_return = itemView.findViewById(R.id.tv_return);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_order_num = itemView.findViewById(R.id.tv_order_num);
            tv_order_time = itemView.findViewById(R.id.tv_order_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_size_detail = itemView.findViewById(R.id.tv_size_detail);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_order_address = itemView.findViewById(R.id.tv_order_address);
        }
    }
}
