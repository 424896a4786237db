/*
 * Validates a business license number of either length. A 15-character number needs 14 digits
 * followed by the check digit from getCheckCode. An 18-character code must match a character
 * pattern and pass a weighted-sum check character. Null, empty or any other length returns false.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import java.util.regex.Pattern;

/**
 * 营业执照号校验：15位旧号码与18位统一社会信用代码
 */
public class LicenseNumberUtils {

    public static boolean isLicense(String d) {
        // Set to true on each digit and back to false at the first non-digit, which also ends the
        // loop.
        boolean flag = false;
        if (d == null || "".equals(d)) {
            return false;
        }
        if (d.length() == 15) {
            Pattern p = Pattern.compile("[0-9]*");
            String a = d.substring(0, 14);
            String b = d.substring(14, d.length());

            char[] c = a.toCharArray();
            int[] intc = new int[c.length];
            for (int i = 0; i < c.length; i++) {
                if (!p.matcher(String.valueOf(c[i])).matches()) {
                    flag = false;
                    break;
                } else {
                    intc[i] = Integer.parseInt(String.valueOf(c[i]));
                    flag = true;
                }
            }
            if (flag) {
                int valideteNo = getCheckCode(intc);
                // The 15th character must equal the computed digit as text; getCheckCode returns 0
                // to 9 here because 14 digits are always passed.
                if (!b.equals("" + valideteNo)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else if (d.length() == 18) {
            // Upper-casing first lets lowercase input pass the pattern and the lookup below.
            d = d.toUpperCase();
            String str2 = "^([159Y]{1})([1239]{1})([0-9ABCDEFGHJKLMNPQRTUWXY]{6})([0-9ABCDEFGHJKLMNPQRTUWXY]{9})([0-90-9ABCDEFGHJKLMNPQRTUWXY])$";
            if (!d.matches(str2)) {
                return false;
            }
            String str3 = "0123456789ABCDEFGHJKLMNPQRTUWXY";
            int[] ws = {1, 3, 9, 27, 19,
                    26, 16, 17, 20, 29, 25, 13,
                    8, 24, 10, 30, 28};
            String str1 = d.substring(0, d.length() - 1);
            String str11 = d.substring(d.length() - 1, d.length());
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Each of the first 17 characters adds its index in str3 (0 to 30) times the
                // weight at its position.
                int ai = str3.indexOf(str1.charAt(i));
                sum = sum + ai * ws[i];
            }
            // A remainder of 0 becomes 31 and gives check index 0, the character '0'; a remainder
            // of 5 gives index 26, the character 'T' in str3.
            int y = sum % 31;
            if (y == 0)
                y = 31;
            int checkCode = 31 - y;
            char checkCodeChar = str3.charAt(checkCode);
            return checkCodeChar == str11.charAt(0);
        }
        return false;
    }

    /**
     * 获取15位营业执照号的校验码
     */
    private static int getCheckCode(int[] bit) {
        int ret = -1;
        if (bit != null && bit.length > 1) {
            int sum = 0;
            int totalmod = 0;
            for (int i = 0; i < bit.length; i++) {
                // A zero remainder counts as 10 at each step. The result is 0 to 9, or -1 for
                // fewer than two digits.
                int tempnum = (totalmod % 11 == 0 ? 10 : totalmod % 11) + bit[i];
                // Example start: totalmod 0 counts as 10, so a first digit 3 gives tempnum 13, and
                // totalmod becomes 3 * 2 = 6.
                totalmod = ((tempnum % 10 == 0 ? 10 : tempnum % 10) * 2);
                if (i == bit.length - 1) {

                    sum = totalmod % 11 == 0 ? 10 : totalmod % 11;

                    // A final remainder of 1 maps to check digit 0; any other remainder r gives 11
                    // - r, so 4 gives 7.
                    sum = sum == 1 ? 0 : (11 - sum);
                }
            }
            ret = sum;
        }
        return ret;
    }
}
