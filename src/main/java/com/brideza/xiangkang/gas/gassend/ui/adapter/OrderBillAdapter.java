/*
 * Binds OrderBill items to listitem_orderbill rows. The company id is read once from SPForHBUtil
 * when the adapter is built. When HttpHelper.isYZXD accepts that id, bills with pay method 1 get
 * an order-type label and green borders, and other bills get plain borders. An urgency marker
 * appears only for order type 1, status 1 and a remark containing "加急". Text fields are cleared
 * before the try block, so a failure partway leaves blanks rather than the previous bill's values.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XBaseAdapterInject;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XViewHolderInject;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.brideza.xiangkang.gas.gassend.util.StringUtil;

import org.xutils.view.annotation.ViewInject;

public class OrderBillAdapter extends XBaseAdapterInject<OrderBill> {
    private Context context;
    /**
     * Read only in the constructor, defaulting to an empty string. A company id stored after
     * construction is seen only by a new adapter.
     */
    String comcode;

    public OrderBillAdapter(Context context) {
        super(context, R.layout.listitem_orderbill);
        this.context = context;
        comcode = SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID, "");
    }

    @Override
    public XViewHolderInject<OrderBill> getNewHolder(int type) {
        return new ViewHolder();
    }


    class ViewHolder extends XViewHolderInject<OrderBill> {
        @ViewInject(R.id.tv_number)
        public TextView tv_number;

        @ViewInject(R.id.tv_cusname)
        public TextView tv_cusname;

        @ViewInject(R.id.tv_cusphone)
        public TextView tv_cusphone;

        @ViewInject(R.id.tv_address)
        public TextView tv_address;

        @ViewInject(R.id.tv_remark)
        public TextView tv_remark;

        @ViewInject(R.id.tv_internalTime)
        public TextView tv_internalTime;

        @ViewInject(R.id.tv_cuscode)
        public TextView tv_cuscode;

        @ViewInject(R.id.tv_order_type)
        public TextView tv_order_type;

        @ViewInject(R.id.tv_repair_urgent)
        public TextView tv_repair_urgent;

        @ViewInject(R.id.ll_number)
        public LinearLayout ll_number;

        @ViewInject(R.id.rl_no)
        public RelativeLayout rl_no;

        @Override
        public void loadData(OrderBill bill, int position) {
            // These resets run outside the try block, so they happen on every bind even if a later
            // getter throws. The order-type label and border backgrounds are changed only in the
            // isYZXD branch below.
            tv_number.setText("");
            tv_cusname.setText("");
            tv_cusphone.setText("");
            tv_address.setText("");
            tv_remark.setText("");
            tv_internalTime.setText("");
            tv_cuscode.setText("");
            tv_repair_urgent.setVisibility(View.GONE);
            try {
                tv_number.setText(bill.getNumber());
                tv_cusname.setText("客户:" + bill.getCustomerName());
                // The pay-method styling applies only for companies this check accepts; for others
                // the label and backgrounds keep their current state.
                if (HttpHelper.isYZXD(comcode)) {
                    // Each branch sets all three backgrounds and the label visibility, so
                    // switching a recycled row between pay methods leaves no mixed borders.
                    if (bill.getPayMethod() == 1) {
                        tv_order_type.setVisibility(View.VISIBLE);
                        ll_number.setBackground(ContextCompat.getDrawable(context, R.drawable.border_up_green));
                        tv_number.setBackground(ContextCompat.getDrawable(context, R.drawable.border_left_bold_green));
                        rl_no.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bottom_green));
                    } else {
                        tv_order_type.setVisibility(View.GONE);
                        ll_number.setBackground(ContextCompat.getDrawable(context, R.drawable.border_up));
                        tv_number.setBackground(ContextCompat.getDrawable(context, R.drawable.border_left_bold));
                        rl_no.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bottom));
                    }
                }
                //加急标志
                if (bill.getOrderType() == 1 && bill.getStatus() == 1 && bill.getRemark() != null
                        && bill.getRemark().contains("加急")) {
                    tv_repair_urgent.setVisibility(View.VISIBLE);
                } else {
                    tv_repair_urgent.setVisibility(View.GONE);
                }


                tv_cusphone.setText("电话:" + StringUtil.trimString(bill.getCustomerPhone()));

                // String concatenation turns a null address or remark into the text "null" after
                // its label.
                tv_address.setText("地址:" + bill.getCustomerAddress());
                tv_remark.setText("备注:" + bill.getRemark());
                // The order time uses the same "MM月dd日 HH:mm" pattern as the notice list.
                tv_internalTime.setText(DateUtil.format(bill.getOrderTime(), "MM月dd日 HH:mm"));
                tv_cuscode.setText("证号："+bill.getCustomerNumber());
            } catch (Exception e) {

            }

        }
    }


}
