/*
 * Receives Firebase Cloud Messaging callbacks. New tokens are saved in preferences and uploaded
 * when a staff id is stored. Data payloads of type "message" become a notification that opens
 * MainActivity, plus a custom tone. onMessageReceived parses the data map and hands it to
 * showNotification. showNotification posts through OreoNotifier on API 26 and later, or builds a
 * NotificationCompat notification on older releases, then plays the tone on either path.
 */
package in.bitcode.bitcodefacultyapp.fcmServices;

import androidx.core.app.NotificationCompat;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.shared.lib.notification.NotificationHelper;
import app.shared.lib.notification.OreoNotifier;
import app.shared.lib.notification.ToneCompletionListener;

import app.prefs.PrefsManager;

import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;
import in.bitcode.bitcodefacultyapp.utils.WebUtil;

import org.json.JSONObject;

import java.util.List;

public class MyFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        // Stored before it is sent: WebUtil.sendFcmToken sends the stored "fcm_token".
        PrefsManager.getInstance(MyFcmListenerService.this).editor.putString("fcm_token", s).commit();
        // Uploads only when the stored staff id is non-zero; otherwise the token just stays in
        // preferences until a later send.
        if (PrefsManager.getInstance(MyFcmListenerService.this).getStaffId() != 0) {
            WebUtil.sendFcmToken(MyFcmListenerService.this);
        }
        Log.e("token", s);
        PrefsManager prefsManager = PrefsManager.getInstance(MyFcmListenerService.this);
        prefsManager.editor.putString("fcm_token", s);
        prefsManager.editor.commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("remoteMessage", "" + remoteMessage.getData());
        try {
            // Every getString below throws JSONException when its key is missing, so a payload
            // without type, action or title is logged by the catch and nothing is shown.
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            String type = jsonObject.getString("type");
            String action = jsonObject.getString("action");
            String title = jsonObject.getString("title");
            // Only "message" has a case; any other type is dropped without a notification or log.
            switch (type) {
                case "message": {
                    // This id is passed as details and parsed as an int in showNotification. A
                    // non-numeric id throws NumberFormatException there, before anything is
                    // posted, and the catch below absorbs it.
                    String id = jsonObject.getString("id");
                    Log.e("messageId", id);
                    String messageId = "Message";
                    showNotification(action, id, title, messageId, type, "");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showNotification(String action, String details, String title, String message, String type, String data) {
        // Kept as a string and parsed back for setWhen, so the notification shows the receive
        // time.
        String timestamp = Long.valueOf(System.currentTimeMillis()).toString();
        NotificationHelper helper = new NotificationHelper(getApplicationContext());
        if (type.equals("message")) {
            // Reusing the payload id means a later message with the same id, for example "42",
            // replaces notification 42 instead of adding another.
            helper.notificationId = Integer.parseInt(details);
        }
        Intent intent = new Intent(helper.context, MainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", details);
        intent.putExtra("action", action);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity on top receives the extras
        // through onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with the same
        // requestCode. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(helper.context, helper.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // API 26 and later require a notification channel, which this branch delegates to
        // OreoNotifier; its failures are only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("Oreo", message);
            try {
                OreoNotifier notifier = new OreoNotifier(helper.context);
                notifier.show(type, message, title, timestamp, pendingIntent, helper.notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            NotificationCompat.BigTextStyle inboxStyle = new NotificationCompat.BigTextStyle();
            if (type.equals("message")) {
                // Below API 26 the channel id argument is ignored by the platform.
                helper.builder = new NotificationCompat.Builder(helper.context, "message_channel_id");
            }

            BitmapFactory.decodeResource(helper.context.getResources(), R.drawable.bitcode_logo);
            NotificationCompat.Builder builder = helper.builder;
            builder.setContentText(message);
            builder.setContentTitle(title);
            builder.setContentIntent(pendingIntent);
            builder.setStyle(inboxStyle);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(title);
            builder.setStyle(bigTextStyle);
            builder.setWhen(Long.parseLong(timestamp));
            builder.setShowWhen(true);
            // Sound and vibration are cleared because the custom tone is played separately below,
            // for both API branches.
            builder.setSound(null);
            builder.setVibrate(null);
            builder.setOnlyAlertOnce(true);
            builder.setSmallIcon(R.drawable.bitcode_logo);
            builder.setColor(helper.context.getResources().getColor(R.color.colorAccent));
            Notification notification = builder.build();
            NotificationManager manager = (NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Auto-cancel removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (manager != null) {
                manager.notify(helper.notificationId, notification);
            }
        }

        AudioManager audioManager = (AudioManager) helper.context.getSystemService(Context.AUDIO_SERVICE);
        // Vibrate mode still plays the tone; only silent mode suppresses it.
        if (audioManager != null && (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)) {
            try {
                // MediaPlayer.create returns null when the player can't be created. The resulting
                // NullPointerException on start is caught, so the notification already posted is
                // unaffected.
                MediaPlayer mp = MediaPlayer.create(helper.context, R.raw.notification_tone);
                mp.start();
                // The completion listener receives the helper so it can act once the tone ends.
                mp.setOnCompletionListener(new ToneCompletionListener(helper));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Context now = getApplicationContext();
        ActivityManager mActivityManager = (ActivityManager) now.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            try {
                List<ActivityManager.RunningAppProcessInfo> runList = mActivityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo list : runList) {
                    if (list.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        String[] activeProcess = list.pkgList;
                        for (String aActiveProcess : activeProcess) {
                            if (aActiveProcess.equals(now.getPackageName())) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
