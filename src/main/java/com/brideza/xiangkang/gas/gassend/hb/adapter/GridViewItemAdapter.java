/*
 * Feeds a menu GridView with one cell per MenuItemBean, taking the cell's background and icon from
 * resource ids and its name from the bean. A count badge appears only when the bean's number is
 * above zero. Cells are reused through the convertView tag, so each one is inflated only once.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bean.MenuItemBean;

import java.util.List;

/**
 * 主菜单宫格：每格背景、图标、名称；num 大于 0 时在角上显示数量（呼叫中心待办数），-1 或 0 不显示
 */
public class GridViewItemAdapter extends BaseAdapter {
    private Context context;
    private List<MenuItemBean> list;

    public GridViewItemAdapter(Context context, List<MenuItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // No null guard, so a null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the layout is inflated and its four views are cached in a holder stored as
        // the view's tag, and later calls reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_grid, parent, false);
            holder = new ViewHolder();
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuItemBean bean = list.get(position);
        holder.ll_item.setBackgroundResource(bean.getBackground());
        holder.iv_img.setImageResource(bean.getImg());
        holder.tv_name.setText(bean.getTextName());
        // The else branch hides the badge for 0 or -1, and it is needed because a recycled cell
        // may still show the previous badge.
        if (bean.getNum() > 0) {
            holder.tv_num.setText(String.valueOf(bean.getNum()));
            holder.tv_num.setVisibility(View.VISIBLE);
        } else {
            holder.tv_num.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private LinearLayout ll_item;
        private ImageView iv_img;
        private TextView tv_name;
        private TextView tv_num;
    }
}
