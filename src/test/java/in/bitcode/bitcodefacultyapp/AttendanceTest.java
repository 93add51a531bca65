/*
 * Robolectric tests of the attendance screens, reached through MainActivity's navigation item and
 * run against the server at TestSupport.SERVER. Helpers open the batch list, a batch's students,
 * the summary and its filter dialog, and work the time and date pickers through their dialogs. The
 * token from login is kept so that sessions() can query BatchAttendance directly. That query
 * confirms what a mark-attendance flow stored, or that a refused one stored nothing.
 */
package in.bitcode.bitcodefacultyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.attendance.ui.AttendanceFilterDialog;
import app.attendance.ui.AttendanceSummaryFragment;
import app.attendance.ui.BatchListFragment;
import app.attendance.ui.BatchesFragment;
import app.attendance.ui.MarkAttendanceFragment;
import app.prefs.PrefsManager;
import app.request2.ApiResponse;
import app.viewmodel.AttendanceViewModel;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAttendance;

/** Batches, students of a batch, mark attendance, attendance summary. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    MainActivity activity;
    String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Resetting the repository singleton gives each test its own fresh state.
        RepositoryAttendance.instance = null;
        // The login token is kept for the direct server queries in sessions().
        token = TestSupport.logIn(RuntimeEnvironment.getApplication(), "meera", "meera@123").getString("token");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    BatchesFragment openBatches() {
        // Selecting the menu item directly has the same effect as a tap in the drawer.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_attendance));
        return (BatchesFragment) TestSupport.current(activity);
    }

    /** Batches, then the students of the batch in row `position`. */
    BatchListFragment openStudents(int position) {
        // In a batch row, cl_add_attendance opens the student list, while circleImageViewBatche
        // opens the summary.
        TestSupport.row(openBatches().batchesRecycler, position).findViewById(R.id.cl_add_attendance).performClick();
        return (BatchListFragment) TestSupport.current(activity);
    }

    /** The server's attendance sessions of a batch, as BatchAttendance lists them. */
    JSONArray sessions(int batchId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestSupport.SERVER.baseUrl() + "/BatchAttendance").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", token);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject().put("batchId", batchId).put("type", "0").put("fromDate", "0").put("toDate", "0")
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        // The sessions come back in the response's data array.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
    }

    static void pickTime(View field, int hour, int minute) {
        field.performClick();
        // Clicking the field opens a TimePickerDialog; setting its time and pressing OK stands in
        // for the user's choice, and idling delivers the callback.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batchesOpenStudentsAndSummary() {
        BatchesFragment batches = openBatches();
        View first = TestSupport.row(batches.batchesRecycler, 0);
        assertEquals("Java Morning", TestSupport.text(first, R.id.tv_message_title));
        assertEquals("Android Evening", TestSupport.text(TestSupport.row(batches.batchesRecycler, 1), R.id.tv_message_title));
        first.findViewById(R.id.cl_add_attendance).performClick();
        // Java Morning is batch 21 and Android Evening batch 22, the ids used by later tests.
        assertEquals(21, ((BatchListFragment) TestSupport.current(activity)).batchId);
        activity.getSupportFragmentManager().popBackStack();
        batches = (BatchesFragment) TestSupport.current(activity);
        TestSupport.row(batches.batchesRecycler, 1).findViewById(R.id.circleImageViewBatche).performClick();
        assertEquals(22, ((AttendanceSummaryFragment) TestSupport.current(activity)).batchId);
    }

    @Test
    public void noBatchesShowsEmptyText() {
        // A staff id with no batches leaves the list empty.
        PrefsManager.getInstance(activity).editor.putInt("staff_id", 99).commit();
        BatchesFragment batches = openBatches();
        TestSupport.waitFor(() -> batches.emptyView.getVisibility() == View.VISIBLE);
        // In the empty state the adapter still reports one item alongside the visible empty view.
        assertEquals(1, batches.batchAdapter.getItemCount());
    }

    @Test
    public void withoutNetworkBatchesSaySoAndSendNothing() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection: a snackbar appears and the loading value is
        // never set.
        shadowOf(manager).setActiveNetworkInfo(null);
        BatchesFragment batches = openBatches();
        assertEquals(activity.getString(R.string.check_net_connection), TestSupport.snackbarText(activity));
        assertEquals(null, batches.viewModel.loading.getValue());
    }

    @Test
    public void nextHandsTheCheckedStudentsToMarkAttendance() {
        BatchListFragment students = openStudents(0);
        View rahul = TestSupport.row(students.batchList, 0);
        assertEquals("Rahul Patil", TestSupport.text(rahul, R.id.tv_student_name));
        // Students start checked; unchecking Rahul (301) leaves only Sneha (302) to be handed on.
        assertTrue(((CheckBox) TestSupport.row(students.batchList, 1).findViewById(R.id.chk_mark_student)).isChecked());
        ((CheckBox) rahul.findViewById(R.id.chk_mark_student)).performClick();
        // Bound again, as when it scrolls back into view, the row stays unchecked.
        students.adapter.notifyDataSetChanged();
        assertFalse(((CheckBox) TestSupport.row(students.batchList, 0).findViewById(R.id.chk_mark_student)).isChecked());
        shadowOf(activity).clickMenuItem(R.id.menu_next);
        MarkAttendanceFragment mark = (MarkAttendanceFragment) TestSupport.current(activity);
        assertEquals(21, mark.batchId);
        assertEquals(Arrays.asList("302"), mark.selectedStudents);
    }

    @Test
    public void aFailedRequestEndsLoadingAndClearsItsFlag() {
        View batch = TestSupport.row(openBatches().batchesRecycler, 0);
        // The token is spoiled after the batches have loaded, so only the enrollment request
        // fails.
        PrefsManager.getInstance(activity).setToken("expired");
        batch.findViewById(R.id.cl_add_attendance).performClick();
        BatchListFragment students = (BatchListFragment) TestSupport.current(activity);
        TestSupport.waitFor(() -> Boolean.FALSE.equals(students.viewModel.loading.getValue()));
        // The in-flight enrollment flag is cleared on failure too, and the progress bar is hidden.
        assertFalse(students.viewModel.loadingEnrollments);
        assertEquals(View.GONE, students.progressBar.getVisibility());
    }

    @Test
    public void anEnrollmentWithNullStatusOrGenderIsKept() throws Exception {
        AttendanceViewModel model = new AttendanceViewModel(RuntimeEnvironment.getApplication());
        // The flag is set as if an enrollment request were in flight before the static handler is
        // given the response.
        model.loadingEnrollments = true;
        // org.json reads this lenient text, with unquoted keys and single quotes, and it yields
        // JSON nulls for status and gender.
        AttendanceViewModel.handleResponse(model, ApiResponse.success(new JSONObject("{errCode: 0, errMessage: 'ok', data: "
                + "[{studentId: 301, studentName: 'Rahul Patil', enrollmentStatus: null, studentGender: null}]}")));
        assertEquals(1, model.enrollments.size());
        assertEquals("Rahul Patil", model.enrollments.get(0).title);
    }

    @Test
    public void markAttendanceSendsTheSessionAndGoesBack() throws Exception {
        BatchListFragment students = openStudents(1);
        TestSupport.row(students.batchList, 1);
        shadowOf(activity).clickMenuItem(R.id.menu_next);
        MarkAttendanceFragment mark = (MarkAttendanceFragment) TestSupport.current(activity);
        pickTime(mark.startTimeLayout, 17, 5);
        pickTime(mark.endTimeLayout, 18, 30);
        // The field shows minutes unpadded, so 17:05 reads "17:5"; the server later reports the
        // same time as "05:05 PM".
        assertEquals("17:5", mark.startTimeText.getText().toString());
        mark.descriptionInput.setText("Layouts revision");
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        TestSupport.waitFor(() -> "Attendance marked successfully".equals(TestSupport.snackbarText(activity)));
        assertTrue(TestSupport.current(activity) instanceof BatchesFragment);
        JSONArray sessions = sessions(22);
        JSONObject latest = null;
        for (int i = 0; i < sessions.length(); i++)
            if (sessions.getJSONObject(i).getString("remark").equals("Layouts revision")) latest = sessions.getJSONObject(i);
        assertEquals("05:05 PM", latest.getString("onTime"));
        // 18:30 is stored in 12-hour form as "06:30 PM".
        assertEquals("06:30 PM", latest.getString("outTime"));
        assertEquals("Meera Joshi", latest.getString("attendanceTakenByName"));
        // Both students of batch 22 were sent, so the session holds two results.
        assertEquals(2, latest.getJSONArray("attendanceResults").length());
    }

    @Test
    public void markAttendanceChecksTimesAndSummaryFirst() throws Exception {
        // The count taken before the attempts lets the test show that none of the refused tries
        // stored a session.
        int before = sessions(21).length();
        BatchListFragment students = openStudents(0);
        TestSupport.row(students.batchList, 1);
        shadowOf(activity).clickMenuItem(R.id.menu_next);
        MarkAttendanceFragment mark = (MarkAttendanceFragment) TestSupport.current(activity);
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        // The checks run in order: start time, then end time, then summary, and a summary of only
        // spaces counts as empty.
        assertEquals("Please select Start Time", ShadowToast.getTextOfLatestToast());
        pickTime(mark.startTimeLayout, 9, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertEquals("Please select End Time", ShadowToast.getTextOfLatestToast());
        pickTime(mark.endTimeLayout, 10, 0);
        mark.descriptionInput.setText("   ");
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertEquals("Please add summary", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, sessions(21).length());
        assertTrue(TestSupport.current(activity) instanceof MarkAttendanceFragment);
    }

    AttendanceSummaryFragment openSummary() {
        TestSupport.row(openBatches().batchesRecycler, 0).findViewById(R.id.circleImageViewBatche).performClick();
        AttendanceSummaryFragment summary = (AttendanceSummaryFragment) TestSupport.current(activity);
        // Waits until at least two sessions have loaded, so the filter tests have more than one
        // item to narrow down.
        TestSupport.waitFor(() -> summary.summaryItems.size() >= 2);
        return summary;
    }

    AttendanceFilterDialog openFilter() {
        shadowOf(activity).clickMenuItem(R.id.menu_filter_product);
        shadowOf(Looper.getMainLooper()).idle();
        return ((AttendanceSummaryFragment) TestSupport.current(activity)).filterDialog;
    }

    @Test
    public void summaryFiltersByDateAndShowsThePresentStudents() {
        AttendanceSummaryFragment summary = openSummary();
        int all = summary.summaryItems.size();
        AttendanceFilterDialog filter = openFilter();
        // The picker month is zero-based: month 1 with day 10 shows as "10-02-2020".
        TestSupport.pickDate(filter.datePickerLayout, 2020, 1, 10);
        TestSupport.pickDate(filter.toDateLayout, 2020, 1, 12);
        assertEquals("10-02-2020", filter.fromDateView.getText().toString());
        filter.applyButton.performClick();
        // Only one session falls between 10 and 12 February 2020.
        TestSupport.waitFor(() -> summary.summaryItems.size() == 1);
        assertEquals("Classes and objects", TestSupport.text(TestSupport.row(summary.recyclerView, 0), R.id.tv_summary_title));

        filter = openFilter();
        // Reopening the dialog keeps the last chosen dates, and clear empties them, so apply
        // brings back the full list.
        assertEquals("12-02-2020", filter.toDateView.getText().toString());
        filter.clearLayout.performClick();
        assertEquals("", filter.fromDateView.getText().toString());
        filter.applyButton.performClick();
        TestSupport.waitFor(() -> summary.summaryItems.size() == all);

        View row = TestSupport.row(summary.recyclerView, all - 1);
        assertEquals("Classes and objects", TestSupport.text(row, R.id.tv_summary_title));
        assertEquals("Meera Joshi", TestSupport.text(row, R.id.tv_added_by));
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a session row fills pendingResult, whose recycler lists the students present, in
        // order.
        RecyclerView present = summary.pendingResult.studentRecycler;
        assertEquals("Rahul Patil", TestSupport.text(TestSupport.row(present, 0), R.id.tv_student_name));
        assertEquals("Sneha Kale", TestSupport.text(TestSupport.row(present, 1), R.id.tv_student_name));
    }

    @Test
    public void summaryRangeWithoutSessionsShowsTheEmptyText() {
        AttendanceSummaryFragment summary = openSummary();
        AttendanceFilterDialog filter = openFilter();
        TestSupport.pickDate(filter.datePickerLayout, 2019, 0, 1);
        // Months 0 to 11 cover 1 January to 31 December 2019, a range with no sessions.
        TestSupport.pickDate(filter.toDateLayout, 2019, 11, 31);
        filter.applyButton.performClick();
        TestSupport.waitFor(() -> summary.noMessageView.getVisibility() == View.VISIBLE);
        // As in the batch list, the empty state still counts one adapter item.
        assertEquals(1, summary.adapter.getItemCount());
    }
}
