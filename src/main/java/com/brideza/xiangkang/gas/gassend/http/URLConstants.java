/*
 * Holds string constants for server base addresses and one relative path; as interface fields they
 * are implicitly public, static and final, so any class can read them without implementing the
 * interface.
 */
package com.brideza.xiangkang.gas.gassend.http;

public interface URLConstants {
    String URL_DOMAIN = "http://192.168.2.209:8080";

    /**
     * Aliases URL_DOMAIN, so changing that constant changes this one too.
     */
    String url_test = URL_DOMAIN;

    String url_xj = "http://203.0.113.40:8080";
    String url_jq = "http://203.0.113.30";
    String url_out2 = "http://203.0.113.20:8085";
    String url_qae = "http://203.0.113.10:90/";
    String url_zh = "http://203.0.113.10:84";
    String url_sz = "http://203.0.113.20:88";
    String url_hzss = "http://203.0.113.20:87";
    String url_hzss2 = "http://203.0.113.10:87";
    String url_0901 = "http://192.168.2.155:8080";
    String url_zjtz = "http://svn.vendor.example:86";

    String url_cs = "http://203.0.113.10:89/";
    String url_yzhd = "http://203.0.113.10:91/";
    String url_xjcj = "http://203.0.113.10:92/";
    String url_110793 = "http://203.0.113.10:93/";
    String url_110794 = "http://203.0.113.10:94/";
    String url_111295 = "http://203.0.113.10:95/";
    String url_111296 = "http://203.0.113.10:96/";
    String url_111297 = "http://203.0.113.10:97/";
    /**
     * This is a path with no scheme or host, so it needs one of the bases above to form a full
     * address.
     */
    String url_login = "/qpgl/passport/";

}
