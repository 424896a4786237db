/*
 * Converts dp to whole pixels using the system density, rounding to the nearest value. For
 * example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.res.Resources;

/**
 * dp/px 换算（按系统屏幕密度）。
 */
public class DisplayUtil {

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
