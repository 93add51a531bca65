/*
 * Groups the values one notification needs. Only context is set here, so notificationId and
 * requestCode start at 0 and builder at null until assigned.
 */
package app.shared.lib.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Holds what one notification is built with: the context, its id, the request code of its
 * PendingIntent and its builder.
 */
public class NotificationHelper {

    public Context context;
    public int notificationId;
    public int requestCode;
    public NotificationCompat.Builder builder;

    public NotificationHelper(Context context) {
        this.context = context;
    }
}
