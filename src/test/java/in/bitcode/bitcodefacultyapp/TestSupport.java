/*
 * Shared helpers for the Robolectric tests. When this class first loads, the static block starts
 * one FacultyServer on a free port and publishes its base URL as the system property
 * faculty.server. Every test therefore shares that one server and its in-memory data for the whole
 * run. reset is meant for each setUp and clears process-wide state. waitFor, current, row and
 * pickDate drive the main looper so that posted work runs. logIn stores a session the way the app
 * expects to find it.
 */
package in.bitcode.bitcodefacultyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.PrefsManager;
import app.request2.RequestQueueHolder;
import stubs.server.FacultyServer;

/** Starts the stub server once for the test run and points the native-lib stand-in at it. */
public final class TestSupport {

    public static final FacultyServer SERVER;

    static {
        try {
            SERVER = FacultyServer.start(0);
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception. A failed start therefore
            // reaches the first test that touches this class as an ExceptionInInitializerError.
            throw new UncheckedIOException(e);
        }
        // This is set only after the server has started, so the property carries the port the
        // server actually bound.
        System.setProperty("faculty.server", SERVER.baseUrl());
    }

    private TestSupport() {
    }

    /** Drops the app's process-wide singletons, which would keep the previous test's application. */
    public static void reset() {
        PrefsManager.instance = null;
        RequestQueueHolder.instance = null;
        // FileProvider keeps its roots, which are the previous test's folders.
        try {
            // Reaches the private static field sCache by reflection. If that field is missing, the
            // AssertionError makes every setUp that calls reset fail.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline uses the wall clock, not Robolectric's looper clock. The condition is
        // checked before any idling, so a condition that already holds returns at once. Each round
        // runs the main looper's due tasks and then sleeps 20 ms so other threads can make
        // progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the activity's snackbar, or null when none is shown. */
    public static String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Runs what is due on the main looper, then answers the fragment on top of the main screen's container. */
    public static Fragment current(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits until the list holds more than position + 1 items, then answers the laid-out row at position. */
    public static View row(RecyclerView list, int position) {
        // The list must hold at least position + 2 items; for example, row(list, 0) waits for two.
        // Scrolling and then idling lays out the row, so that it has a view holder to return.
        waitFor(() -> list.getAdapter().getItemCount() > position + 1);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView id inside view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the date field and sets the date in the picker it opens (month from 0), then confirms it. */
    public static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        // This assumes the click opened a DatePickerDialog; any other latest dialog fails the
        // cast.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button's listener posted, so the field shows the chosen date when
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in at the stub server and stores the session the way the login screen does. */
    public static JSONObject logIn(Context context, String username, String password) throws Exception {
        // This goes through a plain HttpURLConnection, outside the app's request queue, so the
        // login finishes synchronously on the test thread.
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.baseUrl() + "/FacultyLogin").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject().put("username", username).put("password", password).toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
        // A wrong username or password gets status 200 with errCode 1 and no "data" object, so
        // getJSONObject throws here instead of returning.
        JSONObject data = new JSONObject(new String(connection.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getJSONObject("data");
        PrefsManager prefs = PrefsManager.getInstance(context);
        prefs.setToken(data.getString("token"));
        // commit writes synchronously, so the app sees the staff id, employee id, name and
        // logged-in flag as soon as this returns.
        prefs.editor.putInt("staff_id", data.getInt("staffId")).putInt("employee_id", data.getInt("employeeId"))
                .putString("employee_name", data.getString("employeeName")).putBoolean("is_login_in", true).commit();
        return data;
    }
}
