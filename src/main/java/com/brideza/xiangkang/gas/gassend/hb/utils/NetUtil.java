/*
 * Provides two independent helpers. One checks connectivity through ConnectivityManager. The other
 * splits a URL's query string into a map of decoded values.
 */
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
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 取网址 ? 后的参数，例如 "http://a/b?pkid=12&x=1" 得到 {pkid=12, x=1}。没有参数时为空 Map。
     */
    public static Map<String, String> getParameter(String url) {
        Map<String, String> map = new HashMap<>();
        // url must not be null, because indexOf would throw on it.
        int index = url.indexOf('?');
        if (index == -1) {
            return map;
        }
        String[] keyValues = url.substring(index + 1).split("&");
        for (String keyValue : keyValues) {
            int eq = keyValue.indexOf('=');
            // eq > 0 skips pairs without '=' and pairs with an empty key such as "=5". An empty
            // value such as "a=" is kept as "".
            if (eq > 0) {
                String key = keyValue.substring(0, eq);
                String value = keyValue.substring(eq + 1);
                try {
                    key = URLDecoder.decode(key, "utf-8");
                    value = URLDecoder.decode(value, "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // A repeated key keeps its last value. Example: "?a=1&a=2" gives {a=2}.
                map.put(key, value);
            }
        }
        return map;
    }
}
