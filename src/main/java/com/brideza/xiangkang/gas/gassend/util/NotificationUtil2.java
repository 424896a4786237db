/*
 * Posts the "orders not received" reminder through one shared show path. The plain entry builds
 * its defaults mask from the sound and vibration settings. The urgent entry passes DEFAULT_ALL
 * with high importance and high priority. show takes its channel id from
 * NotificationUtil.createChannel and posts under an id of its own, so a reminder replaces the
 * previous reminder but leaves the update notice in place.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;

/**
 * "Orders not yet received" reminder, apart from NotificationUtil's update notice. The plain one
 * follows the sound and vibration settings; the urgent one (an urgent order is waiting) always
 * sounds and vibrates, at high priority. Tapping either opens the order module (Act_Main).
 */
public class NotificationUtil2 {

    private static final String CHANNEL_ID = "order_unreceived";
    /**
     * The urgent reminder needs its own channel because a channel keeps the importance it was
     * created with.
     */
    private static final String CHANNEL_ID_URGENT = "order_unreceived_urgent";
    /**
     * This id differs from NotificationUtil's, so the update notice and a reminder can both be
     * shown; plain and urgent reminders share it and replace each other.
     */
    private static final int NOTIFICATION_ID = 1003;
    private static NotificationUtil2 instance;

    public static synchronized NotificationUtil2 getInstance() {
        if (instance == null) {
            instance = new NotificationUtil2();
        }
        return instance;
    }

    public void showNotification(String title, String content, Context context) {
        int defaults = 0;
        if (ApplicationGas.appPreferences.isNotificationSound()) {
            defaults |= NotificationCompat.DEFAULT_SOUND;
        }
        if (ApplicationGas.appPreferences.isNotificationVibrate()) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        show(context, CHANNEL_ID, "未接收订单", NotificationManager.IMPORTANCE_DEFAULT,
                NotificationCompat.PRIORITY_DEFAULT, defaults, title, content);
    }

    /**
     * DEFAULT_ALL is -1 with every bit set, so the channel becomes "order_unreceived_urgent-1" and
     * keeps sound and vibration whatever the settings say.
     */
    public void showNotificationUrgent(String title, String content, Context context) {
        show(context, CHANNEL_ID_URGENT, "未接收加急订单", NotificationManager.IMPORTANCE_HIGH,
                NotificationCompat.PRIORITY_HIGH, NotificationCompat.DEFAULT_ALL, title, content);
    }

    private void show(Context context, String channelId, String channelName, int importance, int priority,
                      int defaults, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder must use this returned id, since that is the id the channel was created
        // under on Android 8 and later.
        channelId = NotificationUtil.createChannel(manager, channelId, channelName, importance, defaults);
        Intent intent = new Intent(context, Act_Main.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(title)
                .setPriority(priority)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
