/*
 * Checks each edit against the text it would produce, and rejects the whole insertion if the
 * result is not a valid amount.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：数字加最多两位小数，只允许一个小数点，整数部分不以多个 0 开头。
 */
public class MoneyInputFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        if (input.isEmpty()) {
            // An empty source is a deletion, which is always accepted.
            return null;
        }
        String dstText = dest.toString();
        // The would-be text is built by splicing the input into the replaced range. Example:
        // typing "45" after "12.3" gives "12.345", which has three decimals, so "" is returned and
        // nothing is inserted.
        String result = dstText.substring(0, dstart) + input + dstText.substring(dend);
        if (!result.matches("^(0|[1-9]\\d*)?(\\.\\d{0," + DECIMAL_DIGITS + "})?$")) {
            return "";
        }
        if (result.startsWith(".")) {
            // Example: typing "." into an empty field gives ".", which the pattern allows, and
            // "0." is inserted instead.
            return "0" + input;
        }
        return null;
    }
}
