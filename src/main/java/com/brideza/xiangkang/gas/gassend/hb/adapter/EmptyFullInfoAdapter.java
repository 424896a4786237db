/*
 * Shows stock statistics in a ListView, one row per entry with a cylinder type label and its
 * count, using ArrayAdapter storage and a ViewHolder kept in each recycled view's tag so lookups
 * run only when a row is first inflated.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperatorStockStatisticsBean;

import java.util.List;

//空满瓶统计 adapter
public class EmptyFullInfoAdapter extends ArrayAdapter<OperatorStockStatisticsBean> {
    private Context context;

    public EmptyFullInfoAdapter(Context context, List<OperatorStockStatisticsBean> objects) {
        super(context, 0, objects);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.listitem_fullemptyfull_info,null);
            holder=new ViewHolder();
            holder.tv_type=(TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_count=(TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        OperatorStockStatisticsBean bean= this.getItem(position);
        // Type 0 gets the empty-cylinder label; every other value, not just one specific code,
        // gets the full-cylinder label.
        holder.tv_type.setText(bean.getType() == 0 ? "空瓶" : "满瓶");
        // Converting to a String first makes setText show the number as text instead of using any
        // int overload, which would look up a string resource.
        holder.tv_count.setText(String.valueOf(bean.getCount()));

        return convertView;
    }

    class ViewHolder{
       private TextView tv_type;
       private TextView tv_count;
    }
}
