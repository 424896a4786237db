/*
 * Keeps one static timestamp for the whole process, so a valid click anywhere blocks every caller
 * of isFastClick for the next second.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

/**
 * 防止按钮连点。
 */
public class ClickUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 距上次有效点击已超过 1 秒时返回 true（这次点击有效），否则返回 false。
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Example: last valid click at 5000 and now at 5800 gives 800 < 1000, so it returns false
        // and the timestamp stays at 5000.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
