/*
 * Supplies a two-tab pager of orders: tab 0 holds the uncompleted fragment and tab 1 the completed
 * one, with titles taken from mTab.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brideza.xiangkang.gas.gassend.hb.fragment.SecurityOrderCompleteFragment;
import com.brideza.xiangkang.gas.gassend.hb.fragment.SecurityOrderUncompleteFragment;

public class SecurityOrderBJAdapter extends FragmentPagerAdapter {

    private String[] mTab = new String[]{"未完成", "已完成"};

    public SecurityOrderBJAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the uncompleted list, and any other position returns the completed one.
        if (position == 0) {
            return SecurityOrderUncompleteFragment.newInstance();
        } else {
            return SecurityOrderCompleteFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // The tab count follows the title array, so adding a title also needs a matching branch in
        // getItem.
        return mTab.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTab[position];
    }
}
