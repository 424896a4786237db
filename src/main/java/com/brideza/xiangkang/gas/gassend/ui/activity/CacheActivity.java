package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the screens of the order-placing flow (customer choose, check and change) so that they can
 * all be closed at once when the order has been placed.
 */
public class CacheActivity {
    public static List<Activity> activityList = new LinkedList<Activity>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every kept screen and forgets them.
     */
    public static void finishActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
