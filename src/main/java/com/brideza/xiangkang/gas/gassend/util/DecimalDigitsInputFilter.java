/*
 * An InputFilter that caps the digits after the decimal separator and blocks a leading point or a
 * second one. It judges each edit by the text already present.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * EditText小数位数过滤
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final int decimalDigits;

    public DecimalDigitsInputFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dotPos = -1;
        int len = dest.length();

        boolean hasSign = false;
        for (int i = 0; i < len; i++) {
            char c = dest.charAt(i);
            if (c == '+' || c == '-') {
                hasSign = true;
            }
            if (c == '.' || c == ',') {
                dotPos = i;
                break;
            }
        }

        // 不能以小数点开头
        if (source.equals(".") && dstart == 0 && dend == 0) {
            return("");
        }

        // 带正负号时，符号后不能直接输入小数点
        if (hasSign && source.equals(".") && dstart == 1 && dend == 1) {
            return "";
        }

        if (dotPos >= 0) {
            // 用户正试图输入小数点
            if (source.equals(".") || source.equals(",")) {
                return "";
            }

            // 保持小数位不超过decimalDigits
            if (dend <= dotPos) {
                return null;
            }
            // digits counts the separator plus the existing decimals before the insertion: with
            // two allowed, "1.2" gives 2 and accepts a third character, while "1.23" gives 3 and
            // rejects one.
            int digits = len - dotPos;
            return (digits <= decimalDigits) ? null : "";
        }
        return null;
    }
}
