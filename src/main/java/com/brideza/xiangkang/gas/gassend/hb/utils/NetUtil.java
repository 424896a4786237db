package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络工具。
 */
public class NetUtil {

    /**
     * 当前是否有已连接的网络。
     */
    public static boolean isNetworkConnectionActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 取网址 ? 后的参数，例如 "http://a/b?pkid=12&x=1" 得到 {pkid=12, x=1}。没有参数时为空 Map。
     */
    public static Map<String, String> getParameter(String url) {
        Map<String, String> map = new HashMap<>();
        try {
            url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        int index = url.indexOf('?');
        if (index == -1) {
            return map;
        }
        String[] keyValues = url.substring(index + 1).split("&");
        for (String keyValue : keyValues) {
            int eq = keyValue.indexOf('=');
            if (eq > 0) {
                map.put(keyValue.substring(0, eq), keyValue.substring(eq + 1));
            }
        }
        return map;
    }
}
