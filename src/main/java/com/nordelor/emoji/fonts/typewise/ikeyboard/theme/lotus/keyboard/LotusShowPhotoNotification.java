/*
 * Each start posts one reminder notification and then stops the service. A tap on it opens
 * LotusChooseKeypadImageActivity in a new task, clearing any activities above an existing instance
 * of that screen. From API 26 the channel is created before the builder, because a builder there
 * needs a channel id.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * The daily reminder, started by the alarm that LotusChooseKeypadImageActivity sets: posts a
 * notification whose tap opens that screen with NotificationFlg true, then stops.
 */
public class LotusShowPhotoNotification extends Service {
    static final String CHANNEL_ID = "keyboard_photo";
    static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent open = new Intent(getApplicationContext(), LotusChooseKeypadImageActivity.class);
        open.putExtra("NotificationFlg", true);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT refreshes the extras of an already pending intent with request code
        // 0, and API 31 and later require FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_menu_gallery)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Set a photo of your own as the keyboard background")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The id is the same every time, so a new reminder replaces an unread one instead of
        // stacking.
        manager.notify(NOTIFICATION_ID, builder.build());
        stopSelf();
        // If the process is killed, the system does not restart the service for this start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
