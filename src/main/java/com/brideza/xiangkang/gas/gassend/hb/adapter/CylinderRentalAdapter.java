/*
 * Supplies a two-page pager for uncollected and collected rent. Position 0 builds the first rental
 * fragment, any other position builds the second, and tab titles come from mTab by index.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brideza.xiangkang.gas.gassend.hb.fragment.CylinderRentalFragment1;
import com.brideza.xiangkang.gas.gassend.hb.fragment.CylinderRentalFragment2;

/**
 * 瓶子租金的适配器（未收取、已收取）
 */

public class CylinderRentalAdapter extends FragmentPagerAdapter {

    /**
     * The page count is this array's length, and a third entry would still map to the second
     * fragment in getItem.
     */
    private String[] mTab = {"未收取", "已收取"};

    public CylinderRentalAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return CylinderRentalFragment1.newInstance();
        } else {
            return CylinderRentalFragment2.newInstance();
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
