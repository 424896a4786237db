/*
 * Feeds a ViewPager from two parallel lists: fragments[i] is page i and titles[i] is its tab
 * label, so titles must have at least as many entries as fragments. setPrimaryItem records the
 * page the pager currently shows, and callers reach it through getCurrentFragment.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 业务订单 ViewPager 适配器（待指派、已指派）
 */
public class BusinessOrderPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    private Fragment mCurrentFragment;

    public BusinessOrderPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Recorded before calling super, so getCurrentFragment follows every page change the pager
        // reports.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * 当前显示的页面，ViewPager 还没显示页面时为 null
     */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
