/*
 * Supplies a two-page ViewPager: page 0 holds the unfinished-orders fragment and page 1 the
 * finished-orders fragment. The tab titles come from mTab, by the same index.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brideza.xiangkang.gas.gassend.hb.fragment.Fragment_ImplementationFinished;
import com.brideza.xiangkang.gas.gassend.hb.fragment.Fragment_ImplementationToFinish;

/**
 * 实施界面 ViewPage 适配器
 */
public class ImplementationPageViewAdapter extends FragmentPagerAdapter {

    /**
     * 自定义tab数组
     */
    private String[] mTab = {"未完成", "已完成"};

    /**
     * 构造函数
     * @param fm
     */
    public ImplementationPageViewAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 获取位置对应的fragment
     * @param position
     * @return
     */
    @Override
    public Fragment getItem(int position) {
        // Only position 0 maps to the to-finish page; every other position returns the finished
        // page.
        if (position == 0) {
            return Fragment_ImplementationToFinish.newInstance();
        } else {
            return Fragment_ImplementationFinished.newInstance();
        }
    }

    /**
     * 获取fragment的个数
     * @return
     */
    @Override
    public int getCount() {
        // Two titles mean two pages, so getItem and getPageTitle only see 0 and 1.
        return mTab.length;
    }

    /**
     * 获取每个页面的title
     * @param position
     * @return
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mTab[position];
    }

}
