/*
 * A click listener base that forwards a click to onMultiClick only when at least 1000 ms have
 * passed since the last accepted click. The timestamp is static, so one window is shared by every
 * subclass instance.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.view.View;

/**
 * 描述：防止短时间多次点击事件
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
