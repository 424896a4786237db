/*
 * Registers itself on the context given at construction for a chosen broadcast. When a
 * close-system-dialogs broadcast gives the Home key or recent-apps key as its reason, it logs that
 * and unregisters itself from the same context. registerAction must run before such a broadcast
 * can arrive, since onReceive unregisters from the stored context, not the one passed in.
 */
package com.brideza.xiangkang.gas.gassend.hb.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

/**
 * 监听 Home 键（系统在按 Home 键时发出 ACTION_CLOSE_SYSTEM_DIALOGS，reason 为 "homekey"）。
 * 页面在 onStart 时 registerAction 注册；按下 Home 键离开页面后本接收者注销自己，回到页面时重新注册。
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = "HomeKeyEvent";
    private static final String SYSTEM_REASON = "reason";
    private static final String SYSTEM_HOME_KEY = "homekey";
    private static final String SYSTEM_RECENT_APPS = "recentapps";

    private final Context context;

    public HomeKeyEventBroadCastReceiver(Context context) {
        this.context = context;
    }

    /**
     * 在构造时给的 Context 上注册本接收者，接收 action。
     */
    public void registerAction(String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 系统发出的广播，需按 exported 注册
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_REASON);
        // Any other reason, or none, leaves the receiver registered for the next broadcast.
        if (SYSTEM_HOME_KEY.equals(reason) || SYSTEM_RECENT_APPS.equals(reason)) {
            Log.i(TAG, "home key pressed: " + reason);
            // Uses the stored context, the one registerAction registered on; unregistering on a
            // different context would throw.
            context.unregisterReceiver(this);
        }
    }
}
