/*
 * Shows a modal prompt about a missing permission. Because the dialog is not cancelable, the back
 * key and outside taps cannot dismiss it, so the user must pick a button.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被拒绝后的提示。
 */
public class PermissionCheckUtil {

    /**
     * 提示缺少权限：“设置”打开本应用的系统设置页，“取消”关闭当前页面。
     */
    public static void showMissingPermissionDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the calling activity, so that screen cannot go on without
                        // the permission.
                        activity.finish();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: Uri opens this app's own page in system settings, where its
                        // permissions can be changed.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        // The activity stays open after returning from settings, and nothing here
                        // rechecks the permission.
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
