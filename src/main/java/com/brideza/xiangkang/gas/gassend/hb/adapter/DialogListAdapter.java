/*
 * Feeds a list of strings to the ListDialog's list view, one string per row. It uses a view holder
 * so each row's TextView is found only once.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;

import java.util.List;

/**
 * ListDialog 的列表适配器，每行一个字符串
 */
public class DialogListAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public DialogListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list must be set before the dialog shows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_list, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // Storing the holder in the tag lets recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder it was given when first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        private TextView tv_name;
    }
}
