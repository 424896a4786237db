/*
 * Lists Salesman entries using the salesman_chose_item layout, writing each entry's account name
 * into one TextView.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.model.Salesman;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XBaseAdapterInject;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XViewHolderInject;

import org.xutils.view.annotation.ViewInject;

public class SalesManChoseAdapter extends XBaseAdapterInject<Salesman> {
    public SalesManChoseAdapter(Context context) {
        super(context, R.layout.salesman_chose_item);
    }

    @Override
    public XViewHolderInject<Salesman> getNewHolder(int type) {
        // Every call returns a fresh holder whatever the type, so all rows share one layout.
        return new ViewHolder();
    }

    /**
     * viewholder
     *
     */
    class ViewHolder extends XViewHolderInject<Salesman> {

        @ViewInject(R.id.tv_name)
        TextView  tv_name;


        @Override
        public void loadData(final Salesman salesman, int position) {
            // setText is skipped for a null or empty name, leaving the view with its current text.
            if (salesman.getAccountName()!=null&&!salesman
                    .getAccountName().equals("")){
                tv_name.setText(salesman
                        .getAccountName());
            }

        }

    }
}
