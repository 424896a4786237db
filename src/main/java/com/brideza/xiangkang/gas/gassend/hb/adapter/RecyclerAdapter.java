/*
 * Base class for lists that use a single layout. It inflates mLayoutId for every row, wraps it in
 * a RecycleHolder and passes each item and its position to the subclass's convert. onDateChange
 * replaces the list and rebinds every row.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用的 RecyclerView 适配器，配合 RecycleHolder 使用，子类在 convert 中给控件赋值
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecycleHolder> {
    private Context mContext;
    private List<T> mDatas;
    private int mLayoutId;
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater mInflater;

    public RecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycleHolder(mInflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecycleHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list, whether passed to the constructor or to onDateChange, shows as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 换成新的数据并刷新
     */
    public void onDateChange(List<T> datas) {
        // Stores the new reference and refreshes everything, with no diffing between the old and
        // new lists.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public abstract void convert(RecycleHolder holder, T item, int position);
}
