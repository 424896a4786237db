/*
 * Shows OrderCustomer records in listitem_customer rows with name, phone, address and ID-card
 * lines. Each value is trimmed before display. A null value becomes an empty string, and the "地址:
 * " and "身份证: " label prefixes stay on the address and ID lines. Every text view is written on
 * every bind, so a reused row never shows an earlier customer's data.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.model.OrderCustomer;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XBaseAdapterInject;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XViewHolderInject;

import org.xutils.view.annotation.ViewInject;

public class CustomerInfoAdapter extends XBaseAdapterInject<OrderCustomer> {

    public CustomerInfoAdapter(Context context) {
        super(context, R.layout.listitem_customer);
    }

    @Override
    public XViewHolderInject<OrderCustomer> getNewHolder(int type) {
        return new ViewHolder();
    }


    class ViewHolder extends XViewHolderInject<OrderCustomer> {
        @ViewInject(R.id.tv_customer_name)
        private TextView tv_customer_name;

        @ViewInject(R.id.tv_customer_phone)
        private TextView tv_customer_phone;

        @ViewInject(R.id.tv_customer_address)
        private TextView tv_customer_address;

        @ViewInject(R.id.tv_customer_idCard)
        private TextView tv_customer_idCard;

        @Override
        public void loadData(OrderCustomer orderCustomer, int position) {
            // A null orderCustomer throws at the first getter; the exception is printed and the
            // row keeps its previous text.
            try {
                // Both branches set the text, which is what clears a recycled row; for example a
                // name of "  Wang  " shows as "Wang", and a null name shows as blank.
                if(orderCustomer.getCustomerRealName()!=null)
                tv_customer_name.setText(orderCustomer.getCustomerRealName().trim());
                else
                    tv_customer_name.setText("");
                if(orderCustomer.getPhone()!=null)
                tv_customer_phone.setText(orderCustomer.getPhone().trim());
                else
                    tv_customer_phone.setText("");
                // The label is written even when the value is null. For example, an address of "
                // No. 5 Road " shows as "地址: No. 5 Road", and a null address shows as "地址: ".
                if(orderCustomer.getAddress()!=null)
                tv_customer_address.setText("地址: "+orderCustomer.getAddress().trim());
                else
                    tv_customer_address.setText("地址: ");
                if(orderCustomer.getIdCard()!=null)
                tv_customer_idCard.setText("身份证: "+orderCustomer.getIdCard().trim());
                else
                    tv_customer_idCard.setText( "身份证: ");
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
