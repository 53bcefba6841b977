/*
 * Turns a broadcast into a visible notification, reading the title and body extras from the
 * intent. On API 26 and later it first creates the high-importance channel "test" and posts
 * through it. Older versions build the same notification with no channel. Either way the
 * notification gets a time-based ID from createID, cancels itself when tapped, and opens
 * MainActivity with page=msg.
 */
package com.sybero.atschool_tnu.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.sybero.atschool_tnu.MainActivity;
import com.sybero.atschool_tnu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Because the ID comes from the clock, notifications in different seconds get separate
        // slots. Two in the same second share an ID, and the later one replaces the earlier.
        int id = createID();
        atUserMgr.getMyUserID();

        Bitmap iconmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.iconbmp);
        // Each extra is null if the sender omitted it. MyFirebaseMessagingService always puts
        // both, possibly as empty strings.
        String title = intent.getStringExtra("title");
        String body = intent.getStringExtra("body");

        // NotificationChannel exists only from API 26. The else branch builds an identical
        // notification without one.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Create Channel
            NotificationChannel notificationChannel = new NotificationChannel("test", "test1",
                    NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.setDescription("test2");
            notificationChannel.setVibrationPattern(new long[]{200});
            notificationChannel.setShowBadge(true);
            notificationChannel.canBypassDnd();
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.enableVibration(true);
            notificationChannel.getAudioAttributes();
            notificationChannel.shouldShowLights();

            // This must run before notify on API 26 and later, because a notification posted to a
            // channel that does not exist is not shown.
            notificationManager.createNotificationChannel(notificationChannel);

            // The builder's channel ID "test" must match the channel created just above.
            Notification notification = new NotificationCompat.Builder(
                    context, "test")
                    .setSmallIcon(R.drawable.new3)
                    .setLargeIcon(iconmap)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setNumber(1) //右上角，通知總數數字
                    .setAutoCancel(true)
                    .build();  //Builder
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, whose extras are refreshed each time.
            Intent notifyIntent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("page", "msg");
            notifyIntent.putExtras(bundle);
            // Create the PendingIntent
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                    context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT
            );
            notification.contentIntent = notifyPendingIntent;
            notificationManager.notify(id, notification);

        }else{

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new NotificationCompat.Builder(
                    context, "test")
                    .setSmallIcon(R.drawable.new3)
                    .setLargeIcon(iconmap)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setNumber(1) //右上角，通知總數數字
                    .setAutoCancel(true)
                    .build();  //Builder
            Intent notifyIntent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("page", "msg");
            notifyIntent.putExtras(bundle);
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                    context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT
            );
            notification.contentIntent = notifyPendingIntent;
            notificationManager.notify(id, notification);
        }
    }

    /**
     * Formats the current time as ddHHmmss and parses it as an int. For example, the 5th at
     * 14:07:09 gives "05140709", which becomes 5140709. The largest possible value, 31235959, fits
     * in an int, and IDs repeat from month to month.
     */
    private int createID(){
        Date now = new Date();
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss",  Locale.US ).format(now));
    }
}
