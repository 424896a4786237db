/*
 * Cleans up scanner text: customerIdResult keeps only the last run of digits, so "ID:12-345" gives
 * "345", and it returns the input unchanged when there are no digits. barcodeResult passes the
 * input through.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanResultUtils {
    public static String customerIdResult(String result) {
        Pattern p = Pattern.compile("\\d+");// 初始化正则
        Matcher m = p.matcher(result); // 放入要处理的字符串
        List<String> list = new ArrayList<>();
        while (m.find()) {// 将所有的都找出来
            list.add(m.group(0));
        }
        String content = result;
        if (list.size() > 0) {
            content = list.get(list.size() - 1);// 取最后一个
        }
        return content;
    }

    public static String barcodeResult(String result) {
        return result;
    }
}
