/*
 * Keeps its own list of rows and turns each row into a view. A new row view is inflated from the
 * one layout, gets a holder from the subclass's getNewHolder, and is injected by xUtils. A
 * recycled view reuses the holder kept in its tag, and loadData binds the current item either way.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * List adapter whose rows are inflated from one layout and bound by an xUtils-injected holder.
 */
public abstract class XBaseAdapterInject<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mData = new ArrayList<>();
	private LayoutInflater mInflater;
	private int mLayout;

	public XBaseAdapterInject(Context mContext, int layout) {
		super();
		this.mContext = mContext;
		this.mLayout = layout;
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Returns the adapter's own list, not a copy; edits to it show only after
	 * notifyDataSetChanged.
	 */
	public List<T> getData() {
		return mData;
	}

	public void setData(List<T> data) {
		this.mData.clear();
		if (data != null) {
			this.mData.addAll(data);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Unlike setData and removeData, both addData methods leave the list refresh to the caller.
	 */
	public void addData(T t) {
		this.mData.add(t);
	}

	public void addData(List<T> data) {
		if (data != null) {
			this.mData.addAll(data);
		}
	}

	public void removeData(T t) {
		this.mData.remove(t);
		this.notifyDataSetChanged();
	}

	public void removeAllData() {
		this.mData.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XViewHolderInject<T> holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mLayout, null);
			// getItemViewType is BaseAdapter's, which gives 0 unless a subclass overrides it.
			holder = getNewHolder(getItemViewType(position));
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			// The tag set when this row view was inflated holds its holder.
			holder = (XViewHolderInject<T>) convertView.getTag();
		}
		holder.loadData(mData.get(position), position);
		return convertView;
	}

	public abstract XViewHolderInject<T> getNewHolder(int type);
}
