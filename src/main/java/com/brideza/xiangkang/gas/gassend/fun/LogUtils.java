package com.brideza.xiangkang.gas.gassend.fun;

import android.util.Log;

/**
 * Error-level log line under the given tag.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
