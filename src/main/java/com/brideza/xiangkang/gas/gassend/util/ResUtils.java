package com.brideza.xiangkang.gas.gassend.util;

import android.content.Context;

/**
 * Resource strings without a screen at hand; init is called once by the application.
 */
public class ResUtils {

    private static Context context;

    public static void init(Context context) {
        ResUtils.context = context.getApplicationContext();
    }

    public static String getString(int resId, Object... formatArgs) {
        return formatArgs.length == 0 ? context.getString(resId) : context.getString(resId, formatArgs);
    }
}
