/*
 * Creates the app's notification channel and posts update notifications to it. On API 26 and
 * above, createNotificationChannel has to run before sendNotification, because the builder targets
 * that channel id; MainActivity calls it in onCreate.
 */
package com.projects.mytube;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationUtility {
    public static String TAG = NotificationUtility.class.getName();

    private static String CHANNEL_ID = "my_channel_01";

    public static void createNotificationChannel(Context context) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older versions skip this and ignore the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mNotifyMgr.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "MyTube updates", NotificationManager.IMPORTANCE_DEFAULT));
    }

    public static void sendNotification(Context context,String message) {
        NotificationManager mNotificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mNotifyBuilder= new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("MyTube update")
                .setContentText("New Playlist and Videos added").setChannelId(CHANNEL_ID);

        // Replaces the default text set above with the caller's message.
        mNotifyBuilder.setContentText(message)
                    .setNumber(1);

        //build the notification and issues it with ID
            mNotificationManager.notify(1,mNotifyBuilder.build());
        System.out.println("New Notification dispatched...");
    }

}
