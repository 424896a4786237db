/*
 * Fills a ListView with stock detail rows, one per cylinder, showing a labelled barcode, a
 * labelled spec and a formatted operation date. It relies on ArrayAdapter to hold the items and
 * uses the ViewHolder pattern: a row is inflated only when no recycled view is offered, and the
 * looked-up TextViews are kept in the view's tag.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorStockDetailBean;
import com.brideza.xiangkang.gas.gassend.util.TimeUtils;

import java.util.List;

//空满瓶明细 adapter
public class EmptyFullDetailedAdapter extends ArrayAdapter<OperatorStockDetailBean> {
    private Context context;

    public EmptyFullDetailedAdapter(Context context, List<OperatorStockDetailBean> objects) {
        super(context, 0, objects);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already carries its ViewHolder in the tag, so only new views pay
        // for inflation and findViewById.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.listitem_fullemptyfull_detailed,null);
            holder=new ViewHolder();
            holder.tv_barcode=(TextView) convertView.findViewById(R.id.tv_barcode);
            holder.tv_spc=(TextView) convertView.findViewById(R.id.tv_spc);
            holder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        // getItem reads from the list passed to the constructor, so each call shows that list's
        // current content at this position.
        OperatorStockDetailBean bean= this.getItem(position);
        holder.tv_barcode.setText("气瓶条码:"+bean.getBarcode());
        holder.tv_spc.setText("规格:"+bean.getSpec());
        holder.tv_date.setText(TimeUtils.getTimeFormat2(bean.getOpt_date()));

        return convertView;
    }

    class ViewHolder{
       private TextView tv_barcode;
       private TextView tv_date;
       private TextView tv_spc;
    }
}
