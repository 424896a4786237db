/*
 * Supplies two pager pages: index 0 is the uncompleted-orders fragment, and any other index, in
 * practice 1, is CompleteOrderFragment.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brideza.xiangkang.gas.gassend.hb.fragment.CompleteOrderFragment;
import com.brideza.xiangkang.gas.gassend.hb.fragment.SalesOrderUncompleteFragment;

/**
 * 销售订单的适配器（未完成、已完成）
 */
public class SalesOrderAdapter extends FragmentPagerAdapter {

    public SalesOrderAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that index, so a new
        // one is built each time.
        if (position == 0) {
            return SalesOrderUncompleteFragment.newInstance();
        } else {
            return new CompleteOrderFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
