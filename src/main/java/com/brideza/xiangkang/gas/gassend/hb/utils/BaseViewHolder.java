/*
 * RecyclerView holder that caches child views by id in a SparseArray, so findViewById runs at most
 * once per id for each found view. The static get method inflates the item layout against its
 * parent without attaching it. The setter methods look up views through the cache, apply a value
 * or listener and return the holder for chaining. The CompoundButton and RadioGroup getters share
 * the same cache.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. An id with no matching view is stored as null, so its lookup is repeated
     * on every call.
     */
    private SparseArray<View> mViews;//稀疏数组
    private Context mContext;
    private View mConvertView;

    public BaseViewHolder(View itemView, Context mContext, ViewGroup parent) {
        super(itemView);
        this.mContext = mContext;
        mConvertView = itemView;
        mViews = new SparseArray<>();//用SparseArray来保存控件的实例，消耗的性能要小
    }


    public static BaseViewHolder get(Context mContext, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        //itemview的所有控件集合在BaseViewHolder
        return new BaseViewHolder(itemView, mContext, parent);
    }



    /**
     * The cast is unchecked, so a caller whose T does not match the real view type gets a
     * ClassCastException at the assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);//从sparse中获取控件对应的view
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public CompoundButton getCompoundButton(int vewid) {
        // The cast applies to the cached view as well, so an id that getView already cached as a
        // different type fails here with a ClassCastException.
        CompoundButton view = (CompoundButton) mViews.get(vewid);
        if (view == null) {
            view = (CompoundButton) mConvertView.findViewById(vewid);
            mViews.put(vewid, view);
        }
        return view;
    }

    public RadioGroup getRadioGroup(int vewid) {
        RadioGroup view = (RadioGroup) mViews.get(vewid);
        if (view == null) {
            view = (RadioGroup) mConvertView.findViewById(vewid);
            mViews.put(vewid, view);
        }
        return view;
    }

    public RecyclerView.ViewHolder setText(int viewId, String string) {
        TextView view = getView(viewId);
        view.setText(string);
        return this;
    }

    /**
     * Like setText, this and setLinearLayout treat the id as a TextView and set its text.
     */
    public RecyclerView.ViewHolder setRelativeLayout(int viewId, String string) {
        TextView view = getView(viewId);
        view.setText(string);
        return this;
    }

    public RecyclerView.ViewHolder setLinearLayout(int viewId, String string) {
        TextView view = getView(viewId);
        view.setText(string);
        return this;
    }

    public RecyclerView.ViewHolder setWebImageView(int viewId, String url) {
        ImageView imageview = getView(viewId);
        // Glide.with uses the view's context, which ties the image load to that context.
        Glide.with(imageview.getContext()).load(url).into(imageview);
        return this;
    }

    /**
     * 获取ImageView
     * @param viewId
     * @return
     */
    public ImageView getImageview(int viewId) {
        return this.getView(viewId);
    }
    /**
     * 为BaseViewHolder的View添加监听事件 点击
     * @param viewId
     * @param listener
     * @return
     */
    public RecyclerView.ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 为BaseViewHolder的View添加监听事件 选中
     * @param viewId
     * @param listener
     * @return
     */
    public RecyclerView.ViewHolder setOnCheckChangeforCheckbox(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        // Goes through getCompoundButton, so the id must name a CompoundButton.
        CompoundButton radioview = getCompoundButton(viewId);
        radioview.setOnCheckedChangeListener(listener);
        return this;

    }

    public RecyclerView.ViewHolder setOnCheckChangeforRadio(int viewId, RadioGroup.OnCheckedChangeListener listener) {
        RadioGroup radioview = getRadioGroup(viewId);
        radioview.setOnCheckedChangeListener(listener);
        return this;

    }

}
