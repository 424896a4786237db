// Stand-in for the regex helpers of the Blankj AndroidUtilCode library (served only as an AndroidX build).
// Chinese resident ID numbers: 15 digits (old form) and 18 characters with the date and check digit verified.
package com.blankj.utilcode.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class RegexUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private RegexUtils() {
    }

    public static boolean isIDCard15(CharSequence input) {
        return input != null && input.toString().matches("[1-9]\\d{7}((0\\d)|(1[0-2]))(([0-2]\\d)|3[0-1])\\d{3}");
    }

    public static boolean isIDCard18Exact(CharSequence input) {
        if (input == null) return false;
        String s = input.toString();
        if (!s.matches("[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]")) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            f.parse(s.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * WEIGHTS[i];
        return Character.toUpperCase(s.charAt(17)) == CHECK[sum % 11];
    }
}
