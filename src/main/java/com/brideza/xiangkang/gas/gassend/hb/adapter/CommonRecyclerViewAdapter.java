/*
 * Base adapter for lists whose rows all share one layout. It creates each holder from mLayoutId
 * through BaseViewHolder.get, and on bind it hands the holder and that position's item to the
 * subclass's convert.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brideza.xiangkang.gas.gassend.hb.utils.BaseViewHolder;

import java.util.List;

/**
 * 通用的 RecyclerView 适配器：每行用同一个布局，子类在 convert 中给控件赋值
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private Context mContext;
    private int mLayoutId;
    private List<T> mDatas;

    public CommonRecyclerViewAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // convert receives the item, not its position, so subclasses cannot tell rows apart by
        // index.
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract void convert(BaseViewHolder holder, T t);
}
