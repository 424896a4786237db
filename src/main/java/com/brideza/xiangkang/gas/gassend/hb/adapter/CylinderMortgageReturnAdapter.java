/*
 * Supplies a two-page pager for the pledge and return tabs. Page 0 creates the pledge fragment,
 * every other position creates the return fragment, and the titles come from mTab.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brideza.xiangkang.gas.gassend.hb.fragment.CylinderMortgageFragment;
import com.brideza.xiangkang.gas.gassend.hb.fragment.CylinderReturnFragment;

/**
 * 押瓶、退瓶页签的适配器
 */

public class CylinderMortgageReturnAdapter extends FragmentPagerAdapter {

    /**
     * Its length sets the page count, so adding a tab here also needs a matching branch in
     * getItem.
     */
    private String[] mTab = {"押瓶", "退瓶"};

    public CylinderMortgageReturnAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return CylinderMortgageFragment.newInstance();
        } else {
            return CylinderReturnFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return mTab.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTab[position];
    }
}
