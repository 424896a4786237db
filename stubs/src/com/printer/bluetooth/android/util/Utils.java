// Stand-in for the text helpers of the bluetooth printer SDK (vendor SDK, not served): printed width
// of text, where a character outside ASCII (e.g. Chinese) takes two columns.
package com.printer.bluetooth.android.util;

public class Utils {
    public static int getStringCharacterLength(String s) {
        if (s == null) return 0;
        int len = 0;
        for (int i = 0; i < s.length(); i++) len += s.charAt(i) < 128 ? 1 : 2;
        return len;
    }

    /** Number of leading characters of s that fit in maxLength columns. */
    public static int getSubLength(String s, int maxLength) {
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) < 128 ? 1 : 2;
            if (len > maxLength) return i;
        }
        return s.length();
    }
}
