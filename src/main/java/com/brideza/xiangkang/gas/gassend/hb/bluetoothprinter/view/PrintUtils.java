package com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.view;

import java.nio.charset.Charset;

/**
 * 小票排版（58mm 打印机一行 32 个字节，汉字占 2 个字节）。
 */
public class PrintUtils {

    private static final int LINE_BYTE_SIZE = 32;

    /**
     * 一行内左右两段文字：左边靠左，右边靠右，中间补空格；放不下时中间不留空格。
     */
    public static String printTwoData(String leftText, String rightText) {
        StringBuilder sb = new StringBuilder();
        sb.append(leftText);
        // E.g. left 合计 (4 bytes) and right 12.00 (5 bytes) give 32-4-5=23 spaces; a negative
        // margin adds none.
        int margin = LINE_BYTE_SIZE - getBytesLength(leftText) - getBytesLength(rightText);
        for (int i = 0; i < margin; i++) {
            sb.append(" ");
        }
        sb.append(rightText);
        return sb.toString();
    }

    private static int getBytesLength(String msg) {
        return msg.getBytes(Charset.forName("GBK")).length;
    }
}
