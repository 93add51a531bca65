/*
 * Each show call registers the channel for its type, builds the notification and posts it under
 * the given id.
 */
package app.shared.lib.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import in.bitcode.bitcodefacultyapp.R;

/**
 * Shows a notification on Android 8 and later, on the channel named by its type.
 */
public class OreoNotifier {

    public final Context context;

    public OreoNotifier(Context context) {
        this.context = context;
    }

    public void show(String type, String message, String title, String timestamp, PendingIntent pendingIntent, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app plays its own tone, so the channel is silent.
        NotificationChannel channel = new NotificationChannel(type, type, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, type);
        builder.setContentText(message);
        builder.setContentTitle(title);
        builder.setContentIntent(pendingIntent);
        // The expanded view shows title, not message, as its big text.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(title));
        // timestamp must be a whole number of milliseconds. Any other text throws
        // NumberFormatException before anything is posted.
        builder.setWhen(Long.parseLong(timestamp));
        builder.setShowWhen(true);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.bitcode_logo);
        builder.setColor(context.getResources().getColor(R.color.colorAccent));
        Notification notification = builder.build();
        // Posting again with the same notificationId replaces the earlier notification, and
        // setOnlyAlertOnce keeps that update from alerting a second time.
        manager.notify(notificationId, notification);
    }
}
