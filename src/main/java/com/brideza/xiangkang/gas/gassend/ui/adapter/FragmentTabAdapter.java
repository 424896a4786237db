/*
 * Keeps one container's tab fragments and shows the one whose position in navIds matches the
 * checked tab id, so navIds and fragments must be in the same order. The constructor adds only the
 * first fragment. Each other fragment is added the first time its tab is picked, and from then on
 * it is only shown or hidden, so its state is kept.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Switches the tab fragments inside one container: the fragment at navIds.indexOf(tab id) shows,
 * the others are hidden. The first fragment shows at once.
 */
public class FragmentTabAdapter {

    private FragmentActivity fragmentActivity;
    private List<Fragment> fragments;
    private int fragmentContentId;
    private List<Integer> navIds;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, List<Integer> navIds) {
        this.fragmentActivity = fragmentActivity;
        this.fragments = fragments;
        this.fragmentContentId = fragmentContentId;
        this.navIds = navIds;
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        ft.add(fragmentContentId, fragments.get(0));
        ft.commit();
    }

    public void onCheckedChanged(int checkedId) {
        // This is -1 when checkedId is not in navIds; then no index matches and every fragment is
        // hidden.
        int idx = navIds.indexOf(checkedId);
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == idx) {
                if (!fragment.isAdded()) {
                    ft.add(fragmentContentId, fragment);
                }
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }
}
