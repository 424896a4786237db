/*
 * Tells a repeated tap from a fresh one by comparing the current time with a single shared
 * timestamp.
 */
package com.brideza.xiangkang.gas.gassend.util;

public class ViewUtils {

    /**
     * Both methods share this field, so a click accepted by one method starts the window for the
     * other.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A blocked click leaves the timestamp unchanged, so the window counts from the last
        // accepted click. A gap of zero or a negative gap counts as a fresh click.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick2000() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
