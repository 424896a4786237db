/*
 * Throttles clicks through one shared timestamp: allowClick accepts and records a click only when
 * more than 500 ms have passed, while isFastClick checks the same gap without recording it.
 */
package com.brideza.xiangkang.gas.gassend.util;

/**
 * 时间工具类
 */
public class CalendarUtils {
	private static long lastTime;
	/** 间隔时间，小于此时间视为重复提交 */
	private static final int MIN_CLICK_DELAY_TIME = 500;
	public static boolean allowClick() {
		long curTime = System.currentTimeMillis();
		long timeD = curTime - lastTime;
		if (timeD > MIN_CLICK_DELAY_TIME) {
			lastTime = curTime;
			return true;
		}
		return false;
	}

	public static boolean isFastClick() {
		long curTime = System.currentTimeMillis();
		long timeD = curTime - lastTime;
		if (timeD > MIN_CLICK_DELAY_TIME) {
			return true;
		} else {
			return false;
		}
	}

}
