package in.bitcode.bitcodefacultyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import app.prefs.PrefsManager;
import app.request2.RequestQueueHolder;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryLogin;
import in.bitcode.bitcodefacultyapp.views.activities.ActivityLogin;

/** Login with empty fields, good and wrong credentials against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ActivityLogin activity;
    private PrefsManager prefs;

    @Before
    public void setUp() {
        TestSupport.reset();
        RepositoryLogin.instance = null;
        activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        prefs = PrefsManager.getInstance(activity);
    }

    private void logIn(String username, String password) {
        activity.usernameField.setText(username);
        activity.passwordField.setText(password);
        activity.findViewById(R.id.appCompatButtonLogin).performClick();
    }

    @Test
    public void goodCredentialsStoreTheSessionSendTheFcmTokenAndOpenTheMainScreen() {
        String fcmToken = "fcm-" + UUID.randomUUID();
        prefs.editor.putString("fcm_token", fcmToken).commit();
        activity.rememberMeCheckBox.performClick();
        logIn("meera", "meera@123");

        TestSupport.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Login successful", TestSupport.snackbarText(activity));
        assertTrue(prefs.prefs.getBoolean("is_login_in", false));
        assertEquals(7, prefs.getStaffId());
        assertEquals("Meera Joshi", prefs.prefs.getString("employee_name", ""));
        assertEquals("1988-04-12", prefs.prefs.getString("employee_dob", ""));
        assertEquals("2015-06-01", prefs.prefs.getString("employee_joining_date", ""));
        TestSupport.waitFor(() -> fcmToken.equals(TestSupport.SERVER.fcmTokenOf(7)));

        ActivityLogin next = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        assertEquals("meera", next.usernameField.getText().toString());
        // Only the username is remembered: the password is never stored.
        assertEquals("", next.passwordField.getText().toString());
        assertFalse(prefs.prefs.contains("password"));
    }

    @Test
    public void wrongCredentialsShowTheServersMessageAndStay() {
        logIn("meera", "wrong");

        TestSupport.waitFor(() -> TestSupport.snackbarText(activity) != null);
        assertEquals("Invalid username or password", TestSupport.snackbarText(activity));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs.prefs.getBoolean("is_login_in", false));
        assertEquals(View.VISIBLE, activity.loginView.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void anEmptyFieldGetsTheErrorAndNothingIsSent() {
        logIn("", "meera@123");
        assertEquals("Please enter username", activity.usernameField.getError().toString());

        logIn("meera", "");
        assertEquals("Please enter password", activity.passwordField.getError().toString());
        assertNull(RequestQueueHolder.instance);
    }
}
