/*
 * Shows short messages as toasts from any thread. show and showErr post their work to the UI
 * thread through x.task() and reuse one shared Toast, so a new message replaces the text on screen
 * instead of queueing behind it; hideToast cancels that shared toast. showCenterToast,
 * showSuccessToast and showFailedToast build a fresh centred toast on each call, the last two from
 * the toast_layout view with a success or failure icon.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;

import org.xutils.x;

/**
 * 通用提示框
 *
 */

public class ToastUtil {

    private static Toast mToast;

    public static void show(String txt,int duration) {
        //Toast要创建在UI线程中
        x.task().post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    // The toast is created once. Later show(txt, duration) or showErr calls
                    // change the text and the duration of the same toast.
                    mToast = Toast.makeText(x.app().getApplicationContext(), txt, duration);
                } else {
                    mToast.setText(txt);
                    mToast.setDuration(duration);
                }
                mToast.show();
            }
        });
    }

    public static void show(String txt) {
        //Toast要创建在UI线程中
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // LENGTH_SHORT is set again on reuse because an earlier showErr or show(txt,
                // duration) may have left a different duration on the shared toast.
                if (mToast == null) {
                    mToast = Toast.makeText(x.app().getApplicationContext(), txt, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(txt);
                    mToast.setDuration(Toast.LENGTH_SHORT);
                }
                mToast.show();
            }
        });
    }

    public static void showErr(String txt) {
        //Toast要创建在UI线程中
        x.task().post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(x.app().getApplicationContext(), txt, Toast.LENGTH_LONG);
                } else {
                    mToast.setText(txt);
                    mToast.setDuration(Toast.LENGTH_LONG);
                }
                mToast.show();
            }
        });
    }

    public static void hideToast() {
        // Runs on the calling thread rather than being posted; the toast object is kept and shown
        // again by the next show call.
        if (mToast != null)
            mToast.cancel();
    }


    /**
     * 居中弹出Toast.
     *
     * @param message 提示信息
     */
    public static void showCenterToast(String message) {
        // Unlike the shared toast, this is not posted to the UI thread, so callers must be on a
        // thread with a Looper.
        Toast toast = Toast.makeText(ApplicationGas.getContext(), message , Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showSuccessToast(Context ctx, String message) {
        if (ctx == null) {
            // A null context is skipped silently rather than failing in LayoutInflater.from.
            return;
        }

        // A Toast made with its constructor has no view until setView and keeps the default short
        // duration.
        Toast toast = new Toast(ctx);
        // Inflating with a null parent and attachToRoot false gives a standalone view, so the root
        // layout parameters from the XML are not applied.
        View layout = LayoutInflater.from(ctx).inflate(R.layout.toast_layout, null,
                false);
        TextView tv = (TextView) layout.findViewById(R.id.tv_toast);
        ImageView iv = (ImageView) layout.findViewById(R.id.iv_toast);
        tv.setText(message);
        iv.setImageResource(R.drawable.toast_success);

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setView(layout);
        toast.show();
    }

    public static void showFailedToast(Context ctx, String message) {
        if (ctx == null) {
            return;
        }

        Toast toast = new Toast(ctx);
        View layout = LayoutInflater.from(ctx).inflate(R.layout.toast_layout, null,
                false);
        TextView tv = (TextView) layout.findViewById(R.id.tv_toast);
        ImageView iv = (ImageView) layout.findViewById(R.id.iv_toast);
        tv.setText(message);
        iv.setImageResource(R.drawable.toast_failed);

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setView(layout);
        toast.show();
    }
}
