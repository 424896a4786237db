/*
 * Shows the same stock detail rows as EmptyFullDetailedAdapter but groups them by day: a date
 * header appears above the first row of each calendar day. Views are reused through a ViewHolder
 * kept in each view's tag, and the header decision compares each row's day with that of the row
 * just before it in the list.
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
public class EmptyFullDetailedAdapter2 extends ArrayAdapter<OperatorStockDetailBean> {
    private Context context;
    private String lastDate = null;
    public EmptyFullDetailedAdapter2(Context context, List<OperatorStockDetailBean> objects) {
        super(context, 0, objects);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.listitem_fullemptyfull_detailed2,null);
            holder=new ViewHolder();
            holder.tv_title_date=(TextView) convertView.findViewById(R.id.tv_title_date);
            holder.tv_barcode=(TextView) convertView.findViewById(R.id.tv_barcode);
            holder.tv_spc=(TextView) convertView.findViewById(R.id.tv_spc);
            holder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        OperatorStockDetailBean bean= this.getItem(position);
        holder.tv_barcode.setText("气瓶条码:"+bean.getBarcode());
        holder.tv_spc.setText("规格:"+bean.getSpec());
        holder.tv_date.setText(TimeUtils.getTimeFormat2(bean.getOpt_date()));

        // The date header shows only when this row's day differs from the day of the item at the
        // previous list position. The comparison follows list position, not the order getView is
        // called in, so the result does not depend on the order rows are bound in.
        String curDate = TimeUtils.stringFormat(bean.getOpt_date(), "yyyy-MM-dd");
        // Days A, A, B give headers at positions 0 and 2 and none at 1; position 0 always shows a
        // header because prevDate is null. Rows of one day only share a header when they are
        // adjacent, so the list has to arrive ordered by date.
        String prevDate = position > 0 ? TimeUtils.stringFormat(getItem(position - 1).getOpt_date(), "yyyy-MM-dd") : null;
        if (prevDate != null && prevDate.equals(curDate)) {
            // GONE is set explicitly because a recycled view may come from a row that showed its
            // header.
            holder.tv_title_date.setVisibility(View.GONE);

        } else {
            lastDate = curDate;
            holder.tv_title_date.setText(curDate);
            holder.tv_title_date.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder{
       private TextView tv_barcode;
       private TextView tv_date;
       private TextView tv_spc;
       private TextView tv_title_date;
    }
}
