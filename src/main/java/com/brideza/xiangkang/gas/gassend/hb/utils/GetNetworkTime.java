/*
 * Gets the server's time by connecting to a stored URL and reading the HTTP Date header of the
 * response.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取网络时间：读服务器应答头里的 Date。
 */
public class GetNetworkTime {

    /**
     * 可取时间的网址，按下标选用。第 0 个是登录后保存的业务服务器地址（SPForHBUtil.HB_URL）。
     */
    private static String[] getWebUrls() {
        return new String[]{SPForHBUtil.getInstance().getString(SPForHBUtil.HB_URL)};
    }

    /**
     * 返回第 index 个网址的服务器时间（毫秒）；取不到时返回 0。
     */
    public static long getWebsiteDatetime(int index) {
        try {
            // Line breaks and surrounding spaces are stripped from the stored address. An index
            // past the end of the array or a malformed URL falls into the catch and yields 0.
            String webUrl = getWebUrls()[index].replace("\n", "").trim();
            HttpURLConnection conn = (HttpURLConnection) new URL(webUrl).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            // getDate returns 0 when the response has no Date header. A caller therefore sees 0
            // both for a failure and for a missing header.
            long date = conn.getDate();
            conn.disconnect();
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
