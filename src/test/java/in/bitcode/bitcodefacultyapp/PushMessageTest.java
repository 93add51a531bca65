/*
 * Robolectric tests that call MyFcmListenerService directly. push builds the bundle Firebase would
 * deliver, hands it to onMessageReceived, and the tests then read the posted notifications through
 * the NotificationManager shadow. setUp clears the shared singletons before it builds a fresh
 * service, so no state carries over between tests. The tap-through test and the token test log in
 * against the server that TestSupport starts, then poll with TestSupport.waitFor because the app
 * answers asynchronously.
 */
package in.bitcode.bitcodefacultyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.UUID;

import app.attendance.ui.MessageDetailsFragment;
import app.prefs.PrefsManager;
import in.bitcode.bitcodefacultyapp.fcmServices.MyFcmListenerService;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMain;

/** Push messages shown as notifications that open the message, and new FCM tokens. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private MyFcmListenerService service;
    private NotificationManager manager;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Cleared together with the singletons that reset drops, so this test gets its own
        // instance rather than one left over from an earlier test.
        RepositoryMain.instance = null;
        service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A push as Firebase hands it in: the data keys next to Firebase's own. */
    private void push(String... keysAndValues) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "1234567890");
        // A random id makes every push distinct, even when the data keys repeat.
        bundle.putString("google.message_id", "0:" + UUID.randomUUID());
        // Arguments are read in key/value pairs, so an odd count throws at keysAndValues[i + 1]. A
        // data key named "from" or "google.message_id" would overwrite the value set above.
        for (int i = 0; i < keysAndValues.length; i += 2) bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    @Test
    public void aMessagePushShowsANotificationThatOpensTheMessage() throws Exception {
        push("type", "message", "action", "new", "title", "Test on Friday", "id", "1");

        // The notification is looked up by the push's "id" value (1), so that value must also
        // become the notification id.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("message", notification.getChannelId());
        assertEquals("Test on Friday", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("new", tap.getStringExtra("action"));

        TestSupport.logIn(RuntimeEnvironment.getApplication(), "meera", "meera@123");
        // The tap intent is delivered to an already running activity through newIntent. Advancing
        // the main looper by 500 ms runs its delayed posts, and waitFor then polls until a
        // MessageDetailsFragment shows the pushed title.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(tap);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.waitFor(() -> controller.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MessageDetailsFragment
                        && "Test on Friday".equals(((MessageDetailsFragment) f).titleView.getText().toString())));
    }

    @Test
    public void aSecondPushWithTheSameIdReplacesTheFirst() {
        push("type", "message", "action", "new", "title", "First", "id", "5");
        // Both pushes carry id 5, so the second replaces the first: one notification remains, and
        // it shows "Second".
        push("type", "message", "action", "new", "title", "Second", "id", "5");

        assertEquals(1, shadowOf(manager).size());
        assertEquals("Second", shadowOf(manager).getNotification(5).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void incompleteOrOtherPushesShowNothing() {
        // Three pushes that each must be dropped: one has no title, one has an id that is not a
        // number ("six"), and one has a type other than "message".
        push("type", "message", "action", "new", "id", "6");
        push("type", "message", "action", "new", "title", "No number", "id", "six");
        push("type", "attendance", "action", "new", "title", "Other", "id", "7");

        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aNewTokenIsStoredAndSentForTheLoggedInStaffMember() throws Exception {
        TestSupport.logIn(RuntimeEnvironment.getApplication(), "meera", "meera@123");
        String token = "fcm-" + UUID.randomUUID();

        service.onNewToken(token);

        // The token is read straight from the preferences, with "" as the fallback, so it must
        // already be written when onNewToken returns.
        assertEquals(token, PrefsManager.getInstance(service).prefs.getString("fcm_token", ""));
        // Sending the token to the server is asynchronous, so the server's copy is polled until it
        // matches.
        TestSupport.waitFor(() -> token.equals(TestSupport.SERVER.fcmTokenOf(7)));
    }
}
