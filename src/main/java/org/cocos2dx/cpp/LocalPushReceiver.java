/*
 * Runs when an alarm set by AppActivity.SetLocalPush fires and posts one notification for it.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts a local push that AppActivity.SetLocalPush scheduled; a tap opens the game.
 */
public class LocalPushReceiver extends BroadcastReceiver {
    static final String EXTRA_ID = "id";
    private static final String CHANNEL_ID = "local_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // This runs on every broadcast, and creating a channel whose id already exists does not
        // add a second channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.local_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        // Request code 0 and an immutable intent mean every notification opens the same
        // AppActivity intent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, AppActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(context.getString(R.string.local_push_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        // The index from SetLocalPush is the notification id, so a later push for the same index
        // replaces the earlier one; a missing extra gives id 0.
        manager.notify(intent.getIntExtra(EXTRA_ID, 0), notification);
    }
}
