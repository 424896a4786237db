/*
 * Reads an asset file as UTF-8 text, line by line, into one string.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 中的 json 文件。
 */
public class GetJsonUtil {

    /**
     * 返回 assets/fileName 的全部文本；读取失败时返回已读到的部分（可能为空串）。
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and nothing adds them back, so the lines are
                // joined directly. JSON text parses the same either way.
                sb.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
