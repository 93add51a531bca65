package in.bitcode.bitcodefacultyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import app.prefs.PrefsManager;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMain;
import in.bitcode.bitcodefacultyapp.views.activities.ActivityLogin;

/** Logout from the drawer, confirmed or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private MainActivity activity;
    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        RepositoryMain.instance = null;
        token = TestSupport.logIn(RuntimeEnvironment.getApplication(), "meera", "meera@123").getString("token");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private androidx.appcompat.app.AlertDialog confirmDialog() {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The HTTP status the stub server gives a call made with the token. */
    private int statusWith(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestSupport.SERVER.baseUrl() + "/AllocatedBatches/7").openConnection();
        connection.setRequestProperty("Authorization", token);
        return connection.getResponseCode();
    }

    @Test
    public void confirmingLogsOutAtTheServerClearsTheSessionAndOpensLogin() throws Exception {
        confirmDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.waitFor(activity::isFinishing);
        assertEquals(ActivityLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PrefsManager prefs = PrefsManager.getInstance(activity);
        assertFalse(prefs.prefs.getBoolean("is_login_in", true));
        assertEquals("", prefs.getToken());
        assertEquals(0, prefs.getStaffId());
        assertEquals("", prefs.prefs.getString("employee_name", null));
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(401, statusWith(token));
    }

    @Test
    public void cancellingLeavesEverything() throws Exception {
        confirmDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(confirmDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(PrefsManager.getInstance(activity).prefs.getBoolean("is_login_in", false));
        assertEquals(token, PrefsManager.getInstance(activity).getToken());
        assertEquals(200, statusWith(token));
    }
}
