/*
 * Shows CustomerForSecurityModel records in listitem_customer_security rows with five lines: name,
 * first phone, address, ID-card number and customer number. Each non-null value is trimmed. A null
 * value leaves its line empty or shows just its label, so every view is overwritten on each bind
 * and a recycled row keeps nothing from its previous record. An exception while binding is printed
 * and stops the remaining fields from being set.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.model.CustomerForSecurityModel;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XBaseAdapterInject;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XViewHolderInject;

import org.xutils.view.annotation.ViewInject;

public class CustomerInfoSecurityAdapter extends XBaseAdapterInject<CustomerForSecurityModel> {

    public CustomerInfoSecurityAdapter(Context context) {
        super(context, R.layout.listitem_customer_security);
    }

    @Override
    public XViewHolderInject<CustomerForSecurityModel> getNewHolder(int type) {
        return new ViewHolder();
    }


    class ViewHolder extends XViewHolderInject<CustomerForSecurityModel> {
        @ViewInject(R.id.tv_customer_name)
        private TextView tv_customer_name;

        @ViewInject(R.id.tv_customer_phone)
        private TextView tv_customer_phone;

        @ViewInject(R.id.tv_customer_address)
        private TextView tv_customer_address;

        @ViewInject(R.id.tv_customer_idCard)
        private TextView tv_customer_idCard;

        @ViewInject(R.id.tv_customer_num)
        private TextView tv_customer_num;

        @Override
        public void loadData(CustomerForSecurityModel orderCustomer, int position) {
            // The record passed in must not be null; a null record throws at getName, and the
            // catch below leaves all five lines with their old text.
            try {
                if(orderCustomer.getName()!=null)
                tv_customer_name.setText(orderCustomer.getName().trim());
                else
                    tv_customer_name.setText("");
                // Only phone1 is shown; for example " 13800 " is displayed as "13800".
                if(orderCustomer.getPhone1()!=null)
                tv_customer_phone.setText(orderCustomer.getPhone1().trim());
                else
                    tv_customer_phone.setText("");
                if(orderCustomer.getAddress()!=null)
                tv_customer_address.setText("地址: "+orderCustomer.getAddress().trim());
                else
                    tv_customer_address.setText("地址: ");
                // The ID line keeps its "身份证: " prefix even with no number, so the label layout
                // stays constant across rows.
                if(orderCustomer.getIdCardNo()!=null)
                tv_customer_idCard.setText("身份证: "+orderCustomer.getIdCardNo().trim());
                else
                    tv_customer_idCard.setText( "身份证: ");
                // This label ends in a full-width colon with no space, unlike the "地址: " and "身份证:
                // " prefixes. For example, an id of " 0042 " shows as "客户证号：0042".
                if(orderCustomer.getId()!=null)
                    tv_customer_num.setText("客户证号："+orderCustomer.getId().trim());
                else
                    tv_customer_num.setText("客户证号：");
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
