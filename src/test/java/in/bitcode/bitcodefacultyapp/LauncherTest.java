/*
 * Checks the splash screen's routing: after its delay it finishes and starts login, or
 * MainActivity when the stored is_login_in flag is true.
 */
package in.bitcode.bitcodefacultyapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.prefs.PrefsManager;
import in.bitcode.bitcodefacultyapp.views.activities.ActivityLogin;
import in.bitcode.bitcodefacultyapp.views.activities.ActivitySplashScreen;

/** The launcher routes to login, or to the main screen when logged in. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private Intent launch() {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        // Advancing the paused clock 800 ms lets the splash's delayed step run, so it finishes and
        // starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(true, splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensLoginWhenNobodyIsLoggedIn() {
        assertEquals(ActivityLogin.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void opensMainScreenWhenLoggedIn() {
        // Setting the login flag directly in prefs is enough to send the splash to the main
        // screen.
        PrefsManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).editor
                .putBoolean("is_login_in", true).commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
