/*
 * PagerAdapter that shows one image per URL. Each time a page is instantiated, a fresh ImageView
 * is created, Glide loads that page's URL into it, and the view is added to the container and
 * returned as the page key. isViewFromObject compares view and key by identity. destroyItem
 * removes the view from the container and from the imageViews list.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MutiPhotoTouchAdapter extends PagerAdapter{
    private List<ImageView> imageViews=new ArrayList<>();
    /**
     * The caller's list is not copied; the page count reads its size on every call.
     */
    private List<String> urls;
    private Context context;
    public MutiPhotoTouchAdapter(Context context, List<String> urls)
    {
        this.context=context;
        this.urls=urls;
    }
    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the very view it added as
        // the page key.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView=new ImageView(context);
        // imageViews holds the live pages; destroyItem removes the view it is given as the page key.
        imageViews.add(imageView);
        Glide.with(context).load(urls.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        imageViews.remove(object);
    }
}
