/*
 * Backs a company-name list grouped by letter: each row shows a name, and the first row of each
 * letter group also shows that letter as a header. The grouping works only if the list is sorted
 * so that rows sharing a first letter sit together, because a group's first index is found by
 * scanning from the top. A tap with key "input" returns the name and code to the calling activity
 * and finishes it. Any other key starts InputInfoActivity with the same extras.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.InputInfoActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.SortModel;

import java.util.List;

/**
 * 生产单位按拼音首字母分组的列表。每组第一行显示字母。
 * key 为 "input" 时点击把 name、code 返回给 InputInfoActivity；否则打开 InputInfoActivity 建档。
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<SortModel> list;
    /**
     * Only "input" selects the return-result path; any other value, including null, opens
     * InputInfoActivity.
     */
    private String key;

    public SortAdapter(Context mContext, List<SortModel> list, String key) {
        this.mContext = mContext;
        this.list = list;
        this.key = key;
    }

    /**
     * 数据变化时（如搜索）更新列表
     */
    public void updateListView(List<SortModel> list) {
        // Replaces the reference and refreshes, for example with a filtered list from a search.
        this.list = list;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        final SortModel model = list.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_company, null);
            holder.tv_catalog = (TextView) view.findViewById(R.id.tv_catalog);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 该行是其分组的第一行时显示分组字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            // For letters A, A, B at positions 0 to 2, positions 0 and 2 match their group's first
            // index and show a header, while position 1 does not.
            holder.tv_catalog.setVisibility(View.VISIBLE);
            holder.tv_catalog.setText(model.getSortLetters());
        } else {
            holder.tv_catalog.setVisibility(View.GONE);
        }
        holder.tv_name.setText(model.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling equals on the literal keeps a null key from throwing.
                if ("input".equals(key)) {
                    // The casts that follow require mContext to be the Activity that was started
                    // for a result.
                    Intent intent = new Intent();
                    intent.putExtra("name", model.getName());
                    intent.putExtra("code", model.getCode());
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();
                } else {
                    Intent intent = new Intent(mContext, InputInfoActivity.class);
                    intent.putExtra("name", model.getName());
                    intent.putExtra("code", model.getCode());
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }

    final static class ViewHolder {
        TextView tv_catalog;
        TextView tv_name;
    }

    /**
     * 根据位置取分组字母的 char 值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, so "B" gives 66; an empty string throws
        // here.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 分组字母第一次出现的位置，没有时为 -1
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan that runs for every row bound in getView, so binding cost grows with the
        // size of the list.
        for (int i = 0; i < getCount(); i++) {
            // Upper-cases before comparing, so a section of 66 matches rows starting with "B" or
            // "b".
            char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
