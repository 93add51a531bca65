package in.bitcode.bitcodefacultyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.adapter.MessageListAdapter;
import app.attendance.ui.MessageDetailsFragment;
import app.attendance.ui.MessageListFragment;
import app.attendance.ui.MessageSearchFilterFragment;
import app.model.Material;
import app.model.Profile;
import app.request2.ApiResponse;
import app.viewmodel.MessageListViewModel;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMessageList;

/** The message list, and its search and date filter. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    MainActivity activity;
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestSupport.reset();
        RepositoryMessageList.instance = null;
    }

    MessageListFragment open(String user, String password) throws Exception {
        TestSupport.logIn(RuntimeEnvironment.getApplication(), user, password);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // With its "id" argument the list starts observing 500 ms after it is created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return (MessageListFragment) TestSupport.current(activity);
    }

    @Test
    public void listShowsMessagesAndTapOpensDetails() throws Exception {
        MessageListFragment list = open("meera", "meera@123");
        TestSupport.waitFor(() -> list.messages.size() >= 2);
        int at = list.messages.size() - 1;      // the oldest seeded message
        View oldest = TestSupport.row(list.messageList, at);
        assertEquals("Test on Friday", TestSupport.text(oldest, R.id.tv_message_title));
        assertEquals("Meera Joshi", TestSupport.text(oldest, R.id.textViewSentFrom));
        assertEquals("10 Feb 2020 10:30 AM", TestSupport.text(oldest, R.id.textViewCreatedDate));
        assertEquals("Unit test on inheritance this Friday.", TestSupport.text(oldest, R.id.textViewDescription));
        RecyclerView sentTo = oldest.findViewById(R.id.rv_sent_to);
        assertEquals(1, sentTo.getAdapter().getItemCount());
        oldest.performClick();
        MessageDetailsFragment details = (MessageDetailsFragment) TestSupport.current(activity);
        assertEquals("Test on Friday", details.titleView.getText().toString());
        assertEquals(View.GONE, list.emptyText.getVisibility());
    }

    @Test
    public void idArgumentOpensThatMessageOnceListed() throws Exception {
        MessageListFragment list = open("meera", "meera@123");
        TestSupport.waitFor(() -> list.messages.size() >= 2);
        int id = list.messages.get(list.messages.size() - 1).userId;
        activity.onNewIntent(new Intent().putExtra("type", "message").putExtra("id", String.valueOf(id)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MessageListFragment opened = (MessageListFragment) TestSupport.current(activity);
        TestSupport.waitFor(() -> opened.detailDialog != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, opened.detailDialog.message.userId);
        assertTrue(opened.detailDialog.getDialog().isShowing());
        assertEquals("Test on Friday", opened.detailDialog.titleView.getText().toString());
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnMessage() throws Exception {
        open("meera", "meera@123");
        Profile sent = new Profile(), bare = new Profile();
        sent.name = "Sent";
        sent.phone = "10 Feb 2020 10:30 AM";
        sent.department = "null";
        sent.materials = new ArrayList<>(List.of(new Material()));
        bare.name = "No recipients";
        bare.department = "null";
        MessageListAdapter adapter = new MessageListAdapter(activity, new ArrayList<>(List.of(sent, bare)));
        int[] opened = {-1};
        adapter.listener = position -> opened[0] = position;
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertNull(((RecyclerView) row.itemView.findViewById(R.id.rv_sent_to)).getAdapter());
        assertEquals("", TestSupport.text(row.itemView, R.id.textViewCreatedDate));
        row.itemView.performClick();
        assertEquals(1, opened[0]);
    }

    @Test
    public void answersWithNullFieldsOrWithoutDataStillEndLoading() throws Exception {
        MessageListViewModel model = new MessageListViewModel(RuntimeEnvironment.getApplication());
        MessageListViewModel.handleMessageListResponse(model, ApiResponse.success(new JSONObject("{errCode: 0, errMessage: 'ok', "
                + "data: [{messageId: 5, messageTitle: null, messageText: null, sentOn: null, addedByName: null}]}")));
        assertNull(model.messages.get(0).name);
        assertNull(model.messages.get(0).email);
        assertNull(model.messages.get(0).phone);
        assertNull(model.messages.get(0).address);

        model = new MessageListViewModel(RuntimeEnvironment.getApplication());
        model.loading.setValue(true);
        MessageListViewModel.handleMessageListResponse(model, ApiResponse.success(new JSONObject("{data: []}")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, model.loading.getValue());
        assertEquals(0, model.messageListResult.getValue().size());
    }

    @Test
    public void emptyAnswerShowsNoMessageText() throws Exception {
        MessageListFragment list = open("arun", "arun@123");
        TestSupport.waitFor(() -> list.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(0, list.messages.size());
        assertEquals(View.GONE, list.progressBar.getVisibility());
    }

    MessageSearchFilterFragment openFilter(MessageListFragment list) {
        shadowOf(activity).clickMenuItem(R.id.menu_filter_product);
        shadowOf(Looper.getMainLooper()).idle();
        return list.filterDialog;
    }

    static List<String> titles(MessageListFragment list) {
        return list.messages.stream().map(m -> m.name).collect(Collectors.toList());
    }

    @Test
    public void searchTextReplacesListAndEmptyTextFallsBack() throws Exception {
        MessageListFragment list = open("meera", "meera@123");
        TestSupport.waitFor(() -> list.messages.size() >= 2);
        MessageSearchFilterFragment filter = openFilter(list);
        filter.searchEdit.setText("  REVIEW ");
        filter.applyButton.performClick();
        TestSupport.waitFor(() -> titles(list).equals(List.of("Project review")));
        assertEquals("Project review", TestSupport.text(TestSupport.row(list.messageList, 0), R.id.tv_message_title));

        filter = openFilter(list);
        assertEquals("REVIEW", filter.searchEdit.getText().toString());
        filter.searchEdit.setText("no such words anywhere");
        filter.applyButton.performClick();
        TestSupport.waitFor(() -> list.emptyText.getVisibility() == View.VISIBLE);

        filter = openFilter(list);
        filter.searchEdit.setText("");
        filter.applyButton.performClick();
        TestSupport.waitFor(() -> titles(list).containsAll(List.of("Project review", "Test on Friday")));
        assertEquals(View.GONE, list.emptyText.getVisibility());
    }

    /** Switches the dialog to the date filter and picks 15 to 20 February 2020. */
    static void pickRange(MessageSearchFilterFragment filter) {
        filter.filterRadio.performClick();
        TestSupport.pickDate(filter.datePickerLayout, 2020, 1, 15);
        TestSupport.pickDate(filter.toDateLayout, 2020, 1, 20);
    }

    @Test
    public void dateRangeKeepsTheWholeToDayAndClearResetsTheDialog() throws Exception {
        MessageListFragment list = open("meera", "meera@123");
        TestSupport.waitFor(() -> list.messages.size() >= 2);
        MessageSearchFilterFragment filter = openFilter(list);
        pickRange(filter);
        assertEquals("15-02-2020", filter.fromDateView.getText().toString());
        filter.applyButton.performClick();
        // "Project review" was sent at 17:45 on the to day.
        TestSupport.waitFor(() -> titles(list).equals(List.of("Project review")));

        filter = openFilter(list);
        assertTrue(filter.filterRadio.isChecked());
        assertEquals("20-02-2020", filter.toDateView.getText().toString());
        filter.clearButtonLayout.performClick();
        assertTrue(filter.searchRadio.isChecked());
        assertEquals("", filter.fromDateView.getText().toString());
        assertEquals("0", filter.fromDate);
        assertEquals(0, filter.filterType);
    }

    @Test
    public void switchingToSearchDropsThePickedDates() throws Exception {
        MessageListFragment list = open("meera", "meera@123");
        TestSupport.waitFor(() -> list.messages.size() >= 2);
        MessageSearchFilterFragment filter = openFilter(list);
        pickRange(filter);
        filter.searchRadio.performClick();
        filter.searchEdit.setText("friday");
        filter.applyButton.performClick();
        TestSupport.waitFor(() -> titles(list).equals(List.of("Test on Friday")));
        assertEquals("0", list.fromDate);
        assertEquals("0", list.toDate);
    }

    @Test
    public void theFilterDialogSurvivesRecreation() throws Exception {
        MessageListFragment before = open("meera", "meera@123");
        TestSupport.waitFor(() -> before.messages.size() >= 2);
        openFilter(before);
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MessageListFragment list = (MessageListFragment) TestSupport.current(activity);
        list.filterDialog.searchEdit.setText("review");
        list.filterDialog.applyButton.performClick();
        TestSupport.waitFor(() -> titles(list).equals(List.of("Project review")));
    }

    @Test
    public void fromDateAloneLeavesTheRangeOpen() throws Exception {
        MessageListFragment list = open("meera", "meera@123");
        TestSupport.waitFor(() -> list.messages.size() >= 2);
        MessageSearchFilterFragment filter = openFilter(list);
        filter.filterRadio.performClick();
        TestSupport.pickDate(filter.datePickerLayout, 2020, 1, 15);
        filter.applyButton.performClick();
        // The unset to date goes as "0 23:59:59".
        TestSupport.waitFor(() -> !titles(list).contains("Test on Friday"));
        assertTrue(titles(list).contains("Project review"));
    }

    @Test
    public void offlineFetchesNothingAndSaysSo() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        MessageListFragment list = open("meera", "meera@123");
        String offline = activity.getString(R.string.check_net_connection);
        assertEquals(offline, TestSupport.snackbarText(activity));
        shadowOf(activity).clickMenuItem(R.id.menu_filter_product);
        assertNull(list.filterDialog);
        assertEquals(0, list.messages.size());
    }
}
