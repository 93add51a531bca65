package in.bitcode.bitcodefacultyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.attendance.ui.BatchesFragment;
import app.attendance.ui.MessageDetailsFragment;
import app.attendance.ui.MessageListFragment;
import app.main.ImageLoadListener;
import app.prefs.PrefsManager;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMain;

/** The main screen's toolbar, drawer header and items, and a message id handed in by a notification. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        RepositoryMain.instance = null;
        TestSupport.logIn(RuntimeEnvironment.getApplication(), "meera", "meera@123");
    }

    private static ImageButton navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void opensOnTheMessageListWithTheStaffMemberInTheDrawer() {
        // The server's "null" picture address can't be loaded: the header keeps the default icon.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).editor.putString("employee_img_url", "null").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Meera Joshi", activity.employeeName.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.ic_user_male, shadowOf(activity.profileImage.getDrawable()).getCreatedFromResId());
        // A failure reported without an exception falls back to the default icon as well.
        activity.profileImage.setImageDrawable(null);
        new ImageLoadListener(activity).onException(null, "", null, true);
        assertEquals(R.drawable.ic_user_male, shadowOf(activity.profileImage.getDrawable()).getCreatedFromResId());
        MessageListFragment list = (MessageListFragment) TestSupport.current(activity);
        TestSupport.waitFor(() -> !list.messages.isEmpty());
        assertEquals("Messages", activity.toolbar.getTitle().toString());

        assertEquals(R.drawable.ic_back_white, shadowOf(activity.toolbar.getNavigationIcon()).getCreatedFromResId());

        navigationButton(activity.toolbar).performClick();
        assertNull(TestSupport.current(activity));
        assertEquals(activity.getString(R.string.app_name), activity.toolbar.getTitle().toString());
        assertEquals(R.drawable.ic_menu, shadowOf(activity.toolbar.getNavigationIcon()).getCreatedFromResId());
    }

    @Test
    public void drawerItemsOpenAttendanceAndMessages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_attendance, 0);
        assertTrue(TestSupport.current(activity) instanceof BatchesFragment);
        assertEquals("Attendance", activity.toolbar.getTitle().toString());

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_messages, 0);
        MessageListFragment list = (MessageListFragment) TestSupport.current(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.waitFor(() -> !list.messages.isEmpty());
        activity.onBackPressed();
        assertTrue(TestSupport.current(activity) instanceof BatchesFragment);
    }

    @Test
    public void aNotificationsMessageIdOpensThatMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "message").putExtra("id", "1").putExtra("action", "new");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MessageDetailsFragment));
        MessageDetailsFragment details = (MessageDetailsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageDetailsFragment).findFirst().get();
        assertEquals("Test on Friday", details.titleView.getText().toString());
    }

    @Test
    public void theStorageGrantIsStored() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.requestStoragePermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PrefsManager.getInstance(activity).getExternalStoragePermission());
    }
}
