/*
 * Accepts a number if either pattern matches. Both patterns must match the whole string, so
 * spaces, a country code or a plus sign make the check fail.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import java.util.regex.Pattern;

/**
 * 手机号格式校验。
 */
public class PhoneFormatCheckUtils {

    /**
     * 大陆手机号（1 开头、第二位 3-9 的 11 位数字）或香港手机号（5、6、8、9 开头的 8 位数字）。
     */
    public static boolean isPhoneLegal(String str) {
        return isChinaPhoneLegal(str) || isHKPhoneLegal(str);
    }

    private static boolean isChinaPhoneLegal(String str) {
        return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
    }

    private static boolean isHKPhoneLegal(String str) {
        // Example: "51234567" passes, while "41234567" fails on its first digit.
        return str != null && Pattern.matches("^([5689])\\d{7}$", str);
    }
}
