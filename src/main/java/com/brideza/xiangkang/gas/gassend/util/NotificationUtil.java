/*
 * Posts the "orders updated" notification. showNotification turns the sound and vibration settings
 * into a defaults mask and asks createChannel for a channel matching that mask. It then posts
 * under one fixed id, so each call replaces the notice still shown. NotificationUtil2 uses the
 * same createChannel for its reminders.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;

/**
 * "Orders updated" notification. Tapping it opens the order module (Act_Main); it sounds and
 * vibrates as set on the "我的" tab (ApplicationGas.appPreferences). A newer one replaces the
 * previous one.
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "order_update";
    /**
     * A single id means each new notice replaces the previous one; the same number is also the
     * PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static NotificationUtil instance;

    public static synchronized NotificationUtil getInstance() {
        if (instance == null) {
            instance = new NotificationUtil();
        }
        return instance;
    }

    public void showNotification(String title, String content, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With both settings on the mask is DEFAULT_SOUND | DEFAULT_VIBRATE; with both off it
        // stays 0 and the notice is silent.
        int defaults = 0;
        if (ApplicationGas.appPreferences.isNotificationSound()) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        }
        if (ApplicationGas.appPreferences.isNotificationVibrate()) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        String channelId = createChannel(manager, CHANNEL_ID, "订单更新", NotificationManager.IMPORTANCE_DEFAULT, defaults);
        Intent intent = new Intent(context, Act_Main.class);
        // NEW_TASK allows starting from a non-activity context; CLEAR_TOP returns to an existing
        // Act_Main rather than stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(title)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * From Android 8 the channel's sound and vibration win over a notice's defaults, and a created
     * channel keeps them: one channel for each set of defaults, whose id this returns.
     */
    static String createChannel(NotificationManager manager, String channelId, String channelName, int importance, int defaults) {
        // Appending the mask gives each combination its own channel id. For example, sound only
        // (DEFAULT_SOUND is 1) gives "order_update1", and sound plus vibration (DEFAULT_VIBRATE is
        // 2) gives "order_update3".
        channelId += defaults;
        // Below Android 8 there are no channels, so only the builder's defaults decide sound and
        // vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            if ((defaults & NotificationCompat.DEFAULT_SOUND) == 0) {
                // A new channel sounds by default, so the sound is cleared whenever the mask lacks
                // DEFAULT_SOUND.
                channel.setSound(null, null);
            }
            channel.enableVibration((defaults & NotificationCompat.DEFAULT_VIBRATE) != 0);
            // Creating a channel whose id already exists leaves its sound and vibration as they
            // were, which is why the id must carry the mask.
            manager.createNotificationChannel(channel);
        }
        return channelId;
    }
}
