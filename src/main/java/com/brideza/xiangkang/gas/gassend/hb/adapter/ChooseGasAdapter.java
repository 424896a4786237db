/*
 * Adapts a plain list of names to an AdapterView with one name per row, using each row's position
 * as its id.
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
 * 下载后显示的生产单位名称列表
 */
public class ChooseGasAdapter extends BaseAdapter {
    private Context context;
    private List<String> listname;

    public ChooseGasAdapter(Context context, List<String> listname) {
        this.context = context;
        this.listname = listname;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list must be non-null before the adapter is
        // attached.
        return listname.size();
    }

    @Override
    public Object getItem(int position) {
        return listname.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a reused row just gets its text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_gas, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(listname.get(position));
        return convertView;
    }
}
