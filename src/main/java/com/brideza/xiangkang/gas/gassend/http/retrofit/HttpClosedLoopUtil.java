/*
 * Holds base URLs that are chosen once, when the class first loads, depending on whether the
 * running app is debuggable.
 */
package com.brideza.xiangkang.gas.gassend.http.retrofit;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;

public class HttpClosedLoopUtil {
    /**
     * Either 0, 1 or 2, fixed once per process. It indexes urls, so in release builds the main and
     * bad-record endpoints share the same randomly picked host.
     */
    public static int randomNum = (int) (Math.random() * 3);
    public static String str_URL;
    public static String bad_record_URL;
    public static String str_URL_FILE_PATH;
    public static String str_URL_DISTRICT;
    public static String str_URL_LIMIT;

    public static String urls[] = {"http://203.0.113.1:38080/", "http://203.0.113.2:38080/", "http://203.0.113.3:38080/"};

    static {

        // If the application context is not yet available, isApkInDebug returns false and the
        // release URLs are used.
        str_URL = isApkInDebug(ApplicationGas.getContext()) ? "http://test.gas.example:38082/" : urls[randomNum];
        bad_record_URL = isApkInDebug(ApplicationGas.getContext()) ? "http://test.gas.example:30004/api/" : urls[randomNum];
        // The condition is inverted here: release builds get the limit host and debug builds get
        // the test host.
        str_URL_LIMIT = !isApkInDebug(ApplicationGas.getContext()) ? "http://limit.gas.example:11111/" : "http://test.gas.example:38082/";
    }

    static {
        str_URL_FILE_PATH = isApkInDebug(ApplicationGas.getContext()) ? "http://203.0.113.2:50000/" : "http://203.0.113.2:50000/";
        str_URL_DISTRICT = isApkInDebug(ApplicationGas.getContext()) ? "http://203.0.113.1:38080/" : "http://203.0.113.1:38080/";
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads FLAG_DEBUGGABLE; any exception counts as a non-debug build.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
