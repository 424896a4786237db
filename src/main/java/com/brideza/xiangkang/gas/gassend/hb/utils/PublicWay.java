/*
 * Holds one application-wide static list of Activity objects that any class can read or change.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
    public static List<Activity> activityList = new ArrayList<Activity>();
}
