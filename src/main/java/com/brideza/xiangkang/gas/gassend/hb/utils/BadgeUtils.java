/*
 * Shows a number on the app's launcher icon by two independent routes. setCount finds the launcher
 * activity class and, depending on the device manufacturer, either calls a launcher content
 * provider or sends a badge broadcast naming that class; it does nothing when no class is found.
 * setNotificationBadge instead posts or cancels one notification whose number the launcher can
 * show as a badge.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

/**
 * 桌面图标角标。setCount 按厂商写启动器角标，setNotificationBadge 用一条带数字的通知让启动器显示角标。
 */
public class BadgeUtils {

    /**
     * Fixed channel and notification ids mean each call replaces the previous badge notification
     * instead of adding another.
     */
    private static final String CHANNEL_ID = "badge";
    private static final int NOTIFICATION_ID = 1001;

    /**
     * 设置桌面图标角标数字，0 为清除。
     */
    public static void setCount(int count, Context context) {
        String launcher = getLauncherClassName(context);
        if (launcher == null) {
            return;
        }
        // A case-insensitive substring match, e.g. "HUAWEI" becomes "huawei" and takes the first
        // branch.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", launcher);
            // The provider receives package, launcher class and count together in one extras
            // bundle.
            extra.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } else if (manufacturer.contains("sony")) {
            Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
            // SHOW_MESSAGE is false for 0, hiding the badge instead of showing 0; the count itself
            // goes as a string.
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcher);
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
            context.sendBroadcast(intent);
        } else {
            // 三星、LG 等通用广播
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            // The generic broadcast carries the raw count, including 0.
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcher);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 通过通知显示角标（小米等以通知数为角标的启动器）。
     */
    public static void setNotificationBadge(int count, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Zero or negative counts cancel the badge notification and skip channel setup.
        if (count <= 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Android O and later need a channel; creating one that already exists with this id does
        // not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "未处理订单", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
        // May be null; the notification then has no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setNumber carries the count that badge-aware launchers read, and auto-cancel removes the
        // notification when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("未处理订单")
                .setContentText("您有" + count + "条未处理订单")
                .setNumber(count)
                .setAutoCancel(true);
        if (launch != null) {
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions;
            // FLAG_UPDATE_CURRENT refreshes an existing one with request code 0.
            builder.setContentIntent(android.app.PendingIntent.getActivity(context, 0, launch,
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE));
        }
        Notification notification = builder.build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Returns the class name of the package's launch activity, or null when there is no launch
     * intent or it has no component.
     */
    private static String getLauncherClassName(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        ComponentName component = intent.getComponent();
        return component == null ? null : component.getClassName();
    }
}
