/*
 * Posts Runnables to a Handler on the main looper, so code from any thread runs on the UI thread.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Message工具类
 */

public class BackgroundUtils {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThraed(Runnable runnable) {
        mHandler.post(runnable);// 将Runnable对象post到主线程
    }
}
