/*
 * Checks what the text would become after each edit and either rejects the whole edit by returning
 * "" or accepts it unchanged by returning null. The only edit it rewrites is a point typed at the
 * very start, which is turned into "0" followed by the typed text.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 金额/重量输入过滤：只允许数字和一个小数点，小数点后最多两位，整数部分不以多个 0 开头，
 * 总长度不超过构造时给定的长度（含小数点）。
 */
public class CashierInputFilter implements InputFilter {

    private static final String POINTER = ".";
    private static final String ZERO = "0";
    /**
     * Maximum number of digits allowed after the point.
     */
    private static final int POINTER_LENGTH = 2;

    private final int maxLength;

    public CashierInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.subSequence(start, end).toString();
        String destText = dest.toString();
        // 删除时不处理
        if (TextUtils.isEmpty(sourceText)) {
            // Returning "" for an empty insertion lets a deletion go through as it is.
            return "";
        }
        if (!sourceText.matches("[0-9.]*")) {
            return "";
        }
        // Builds the would-be text, e.g. dest "12.3" with "4" inserted at 4 gives "12.34".
        String result = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        if (result.length() > maxLength) {
            return "";
        }
        int pointIndex = result.indexOf(POINTER);
        // Different first and last indexes mean two points, e.g. "1.2." is rejected.
        if (pointIndex != result.lastIndexOf(POINTER)) {
            return "";
        }
        if (pointIndex == 0) {
            // 以小数点开头时补 0
            return dstart == 0 ? ZERO + sourceText : "";
        }
        // Example: "12.345" has the point at 2 and 6-2-1=3 decimals, over 2, so it is rejected.
        if (pointIndex > 0 && result.length() - pointIndex - 1 > POINTER_LENGTH) {
            return "";
        }
        String intPart = pointIndex > 0 ? result.substring(0, pointIndex) : result;
        // Rejects "05" or "00.1" but accepts "0" and "0.5".
        if (intPart.length() > 1 && intPart.startsWith(ZERO)) {
            return "";
        }
        return null;
    }
}
