/*
 * Lists the service items of an order as rows of the listitem_serve_chose_items layout, each
 * showing cost item, gas type, bottle spec, unit price and quantity. getNewHolder gives the base
 * adapter a ViewHolder whose @ViewInject fields carry the row's view ids, and its loadData fills
 * those views from one ServeItems. The delete and modify taps open dialog activities with the
 * row's ServeItems as an extra, via startActivityForResult. That means the adapter's Context must
 * be an Activity, and the results arrive in that activity's onActivityResult under request codes
 * 1031 and 1021.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.ServeItems;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Change_Price_Dialog;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Delete_Serve_Dialog;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XBaseAdapterInject;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XViewHolderInject;

import org.xutils.view.annotation.ViewInject;

public class PlaceOrderAdapter extends XBaseAdapterInject<ServeItems> {
    /**
     * Kept because both click handlers cast it to Activity to start a dialog for a result; a
     * non-Activity context would throw ClassCastException on tap.
     */
    private Context mContext;

    public PlaceOrderAdapter(Context context) {
        super(context, R.layout.listitem_serve_chose_items);
        this.mContext = context;
    }

    @Override
    public XViewHolderInject<ServeItems> getNewHolder(int type) {
        // A new holder is returned for every call and the type argument is ignored, so all rows
        // share one layout.
        return new ViewHolder();
    }




    class ViewHolder extends XViewHolderInject<ServeItems> {

        @ViewInject(R.id.qi_ti)
        private TextView qi_ti;
        @ViewInject(R.id.qi_ping_gui_ge)
        private TextView qi_ping_gui_ge;
        @ViewInject(R.id.dan_jia)
        private TextView dan_jia;
        @ViewInject(R.id.shu_liang)
        private TextView shu_liang;
        @ViewInject(R.id.delete)
        private TextView delete;
        @ViewInject(R.id.modify)
        private TextView modify;
        @ViewInject(R.id.fei_yong_xiang_mu)
        private TextView fei_yong_xiang_mu;

        @Override
        public void loadData(final ServeItems data, int position) {

            // A null field clears the TextView, so a recycled row shows no earlier item's text.
            if (data.getCostItemName() != null ) {
                fei_yong_xiang_mu.setText("费用项目:  " + data.getCostItemName());
            } else {
                fei_yong_xiang_mu.setText("");
            }

            if (data.getGasTypeName() != null ) {
                qi_ti.setText("气体类型:  " + data.getGasTypeName());
            } else {
                qi_ti.setText("");
            }

            if (data.getGasBottleSpecs() != null) {
                qi_ping_gui_ge.setText("气瓶规格:  " + data.getGasBottleSpecs());
            } else {
                qi_ping_gui_ge.setText("");
            }

            // Price and quantity are written on every bind, unlike the three optional fields
            // above, so they always replace a recycled row's text.
            dan_jia.setText("单      价:  " + data.getCostItemPrice());

            shu_liang.setText("数        量:  " + data.getNumbers() );


            // The price-change button is hidden when HttpHelper.isHengyuan returns true for the
            // company id read from SPForHBUtil, with an empty string as the default.
            if (HttpHelper.isHengyuan(SPForHBUtil.getInstance().getString(SPForHBUtil.HB_COMPANYID,""))) {
                modify.setVisibility(View.GONE);
            }

            // The listener captures this bind's data, so rebinding a recycled row installs a new
            // listener for the new item.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Act_Delete_Serve_Dialog.class);
                    // Putting ServeItems into an Intent requires it to be Serializable or
                    // Parcelable.
                    intent.putExtra("serve_delete", data);
                    ((Activity)mContext).startActivityForResult(intent, 1031);
                }
            });

            modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("serve_price", data);
                    intent.setClass(mContext, Act_Change_Price_Dialog.class);
                    ((Activity)mContext).startActivityForResult(intent, 1021);
                }
            });
        }
    }
}
