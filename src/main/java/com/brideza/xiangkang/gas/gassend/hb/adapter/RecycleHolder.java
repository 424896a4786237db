package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/*
 * 通用的ViewHolder，按viewId缓存子控件，并提供链式的赋值方法
 */
public class RecycleHolder extends RecyclerView.ViewHolder {
    /**
     * Filled lazily by findView, one entry per looked-up id; entries live as long as the holder.
     */
    private SparseArray<View> mViews = new SparseArray<>();
    private Context mContext;
    public RecycleHolder(View itemView) {
        super(itemView);
    }

    /**
     * 通过一个viewId获得一个控件
     *
     * @param viewId
     */
    public <T extends View> T findView(int viewId) {

        // On a cache hit no view-tree walk is needed; only a miss calls findViewById and stores
        // its result.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked; if the id belongs to a view of another type, the
        // ClassCastException shows up where the caller assigns the result.
        return (T) view;
    }


    /**
     * 给TextView赋值
     *
     * @param viewId
     * @param value
     * @return
     */
    public RecycleHolder setText(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }
    /**
     * 设置ImageView的透明度
     *
     * @param viewId
     * @param alpha
     * @return
     */
    public RecycleHolder setAlpha(int viewId, int alpha) {
        ImageView view = findView(viewId);
        // Uses ImageView.setAlpha(int), which takes 0 (transparent) to 255 (opaque) rather than
        // the 0 to 1 float of View.setAlpha.
        view.setAlpha(alpha);
        return this;
    }
    /**
     * 设置checkbox赋值
     *
     * @param viewId
     * @param checked
     * @return
     */
    public RecycleHolder setCheckBox(int viewId, boolean checked) {
        CheckBox view = findView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 设置TextView的字体颜色
     *
     * @param viewId
     * @param color
     * @return
     */
    public RecycleHolder setTextColor(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * 设置TextView字体
     *
     * @param viewId
     * @param strId
     * @return
     */
    public RecycleHolder setText(int viewId, int strId) {
        TextView view = findView(viewId);
        // strId is read as a string resource id, so this overload shows the resource text; a plain
        // number passed here would be taken as an id.
        view.setText(strId);
        return this;
    }

    /**
     * 给ImageView设置图片
     *
     * @param viewId
     * @param drawableId
     * @return
     */
    public RecycleHolder setImageResource(int viewId, int drawableId) {
        ImageView view = findView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 设置Bitmap
     *
     * @param viewId
     * @param bitmap
     * @return
     */
    public RecycleHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 设置网络图
     *
     * @param viewId
     * @param url 图片地址，不含"http"时补上"http://"
     * @return
     */
    public RecycleHolder setImageNet(int viewId, String url) {
        // Any exception from the lookup or from Picasso is caught, so the method still returns
        // this for chaining.
        try {
            if (url != null &&
                    !url.contains("http")) {
                url = "http://" + url;
            }
            ImageView view;
            view = findView(viewId);
            Picasso.get().load(url).into(view);
        } catch (Exception e) {
            e.getStackTrace();

        }

        return this;
    }
    /**
     * <p>设置checkBox</p>
     *
     * @param viewId
     * @param state
     * @return RecycleHolder
     */
    public RecycleHolder checkBox(int viewId, boolean state) {
        // Has the same effect as setCheckBox.
        CheckBox view = findView(viewId);
        view.setChecked(state);
        return this;
    }
}
