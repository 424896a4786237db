/*
 * Reads the app's versionCode and versionName from PackageManager for its own package, and reads
 * the device's Android release, model and brand from Build.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Version of the installed app and of the device.
 */
public class APKUtil {

    public static int getAppVersionCode(Context context) {
        // Flags 0 asks for no extra package details. If the package is not found, the error is
        // logged and 0 is returned.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            // Uses the same lookup as getAppVersionCode, but returns an empty string when the
            // package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Android version, e.g. "9". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
