/*
 * Frees a MediaPlayer's resources as soon as its playback finishes.
 */
package app.shared.lib.notification;

import android.media.MediaPlayer;

/**
 * Releases the notification tone's player when the tone ends.
 */
public class ToneCompletionListener implements MediaPlayer.OnCompletionListener {

    public final NotificationHelper helper;

    public ToneCompletionListener(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The released player must not be started again.
        mp.release();
    }
}
