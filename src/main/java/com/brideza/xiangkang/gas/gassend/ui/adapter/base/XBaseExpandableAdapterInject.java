/*
 * Shows group items and their per-group child lists in an Android expandable list. Subclasses
 * supply holders through getParentHolder and getChildHolder. A fixed parent or child layout is
 * inflated only when no recycled view is passed; the holder's fields are then filled by xUtils
 * view injection and the holder is kept as the view's tag. loadData runs on every bind. parentList
 * and childList must stay aligned by index, so group i's children are childList.get(i).
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public abstract class XBaseExpandableAdapterInject<T, E> extends BaseExpandableListAdapter {

	private Context mContext;
	private List<T> parentList = new ArrayList<>();
	/**
	 * Indexed by group position; getChild and getChildrenCount throw if a group has no matching
	 * entry here.
	 */
	private List<List<E>> childList = new ArrayList<List<E>>();
	private LayoutInflater mInflater;
	private int mParebtLayout, mChildLayout;

	public XBaseExpandableAdapterInject(Context mContext, int parentLayout, int childLayout) {
		super();
		this.mContext = mContext;
		this.mParebtLayout = parentLayout;
		this.mChildLayout = childLayout;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public List<List<E>> getChildList() {
		return childList;
	}

	public void setChildList(List<List<E>> childList) {
		this.childList = childList;
	}

	/**
	 * Clears both lists and copies in the given elements, so later changes to the caller's outer
	 * lists do not reach the adapter, though the inner child lists are shared. A null argument
	 * leaves that list empty.
	 */
	public void setData(List<T> parentList, List<List<E>> childList) {
		if (this.parentList == null) {
			this.parentList = new ArrayList<>();
		}
		this.parentList.clear();
		if (parentList != null) {
			this.parentList.addAll(parentList);
		}
		if (this.childList == null) {
			this.childList = new ArrayList<List<E>>();
		}
		this.childList.clear();
		if (childList != null) {
			this.childList.addAll(childList);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public E getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs the group id (its position, from getGroupId) and the child position into one long
		// via the base class, so group 2 child 5 and group 5 child 2 get different ids.
		return getCombinedChildId(getGroupId(groupPosition), childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public T getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		XExpandableViewHolderInject<T, E> holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mParebtLayout, null);
			// The holder is created only for a new view; a recycled view keeps the holder it was
			// tagged with, even one made for another position.
			holder = getParentHolder(groupPosition);
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (XExpandableViewHolderInject<T, E>) convertView.getTag();
		}
		holder.loadData(getGroup(groupPosition), null, groupPosition, 0);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		XExpandableViewHolderInject<T, E> holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mChildLayout, null);
			holder = getChildHolder(childPosition);
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (XExpandableViewHolderInject<T, E>) convertView.getTag();
		}
		holder.loadData(getGroup(groupPosition), getChild(groupPosition, childPosition), groupPosition, childPosition);
		return convertView;
	}

	public abstract XExpandableViewHolderInject<T, E> getParentHolder(int groupPosition);

	public abstract XExpandableViewHolderInject<T, E> getChildHolder(int childPosition);

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
