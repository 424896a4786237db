/*
 * Backs a ViewPager with two parallel lists: page i shows mFragmentList[i] under the tab title
 * mTitles[i]. The page count comes from the fragment list, so mTitles needs at least as many
 * entries.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 收发气瓶明细的 ViewPager 适配器（满瓶、空瓶）
 */
public class DeliveryAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private List<String> mTitles;

    public DeliveryAdapter(FragmentManager fm, List<Fragment> mFragmentList, List<String> mTitles) {
        super(fm);
        this.mFragmentList = mFragmentList;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when it has none stored for that page, so
        // the instance from the list is reused after that.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
