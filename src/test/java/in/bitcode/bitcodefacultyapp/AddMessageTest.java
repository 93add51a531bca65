/*
 * Robolectric tests of the add-message screen, run against the server at TestSupport.SERVER. Each
 * test logs in, builds MainActivity, waits for the message list and taps add to reach
 * AddMessageFragment. Helpers then drive the recipient search, the attachment chooser and the send
 * menu item. Results are checked in the UI and also by reading the server's stored messages over
 * HTTP with the app's own token. The main looper is paused, so every step idles it by hand.
 */
package in.bitcode.bitcodefacultyapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.attendance.ui.AddMessageFragment;
import app.attendance.ui.MessageListFragment;
import app.model.Profile;
import app.model.Session;
import app.prefs.PrefsManager;
import app.request2.RequestQueueHolder;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAddMessageList;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMessageList;

/** Add a message with recipients and attachments. */
@RunWith(RobolectricTestRunner.class)
public class AddMessageTest {

    MainActivity activity;
    MessageListFragment list;
    AddMessageFragment add;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Clearing the static repository instances gives each test fresh repositories rather than
        // data left by an earlier test.
        RepositoryMessageList.instance = null;
        RepositoryAddMessageList.instance = null;
        TestSupport.logIn(RuntimeEnvironment.getApplication(), "meera", "meera@123");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (MessageListFragment) TestSupport.current(activity);
        // The add button is tapped only after the first load, and listShows later reads the same
        // messages list.
        waitFor(() -> !list.messages.isEmpty());
        list.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add = (AddMessageFragment) TestSupport.current(activity);
    }

    /** Like TestSupport.waitFor, but lets the clock run so that delayed posts arrive too. */
    static void waitFor(BooleanSupplier done) {
        TestSupport.waitFor(() -> {
            // idleFor moves the paused clock forward 50 ms on each poll, so delayed posts become
            // due; a plain idle would run only tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** Types in the recipient field; once the server's answer is the first suggestion, Done picks it. */
    void pick(String typed, String name) {
        add.recipientView.requestFocus();
        add.recipientView.append(typed);
        // Done takes the first suggestion, so this waits until the named entry sits at position 0
        // and not merely somewhere in the list.
        waitFor(() -> position(name) == 0);
        View row = add.recipientAdapter.getView(0, null, (ViewGroup) add.getView());
        assertEquals(name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        add.recipientView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        // the chip's text starts a search too: let it answer before the test goes on
        waitFor(() -> Boolean.FALSE.equals(add.viewModel.loadingLiveData.getValue()));
    }

    int position(String name) {
        for (int i = 0; i < add.recipientAdapter.getCount(); i++) {
            Session s = add.recipientAdapter.getItem(i);
            // Entries with priority 1 are matched by code and all others by label; Rahul Patil,
            // for example, is found by his code elsewhere in these tests.
            if (name.equals(s.priority == 1 ? s.code : s.label)) return i;
        }
        return -1;
    }

    void attach(Uri uri) {
        // The permission flag is stored before the menu tap, so the tap leads to the chooser that
        // is read back on the next line.
        PrefsManager.getInstance(activity).editor.putBoolean("external_storage_permission", true).commit();
        shadowOf(activity).clickMenuItem(R.id.menu_attachment);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivers the file's uri as the chooser's OK result, as if the user had picked it.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JSONArray serverMessages() throws Exception {
        // Reads the stored list straight from the server, so the assertions see what was saved
        // rather than what the app shows.
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.SERVER.baseUrl() + "/MessageList/7").openConnection();
        c.setRequestProperty("Authorization", PrefsManager.getInstance(RuntimeEnvironment.getApplication()).getToken());
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
    }

    static JSONObject serverMessage(String title) throws Exception {
        JSONArray all = serverMessages();
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("messageTitle").equals(title)) return all.getJSONObject(i);
        // Callers dereference the result, so a missing title surfaces as a NullPointerException.
        return null;
    }

    @Test
    public void sendsMessageWithRecipientsAndAttachment() throws Exception {
        pick("Sne", "Sneha Kale");
        assertEquals(1, add.recipientView.getObjects().size());
        // A picked recipient is recorded as a pair: Sneha Kale gives ("302", "1"), and a batch
        // such as Java Morning gives ("21", "0").
        assertEquals("302", add.allocations.get(0).first);
        assertEquals("1", add.allocations.get(0).second);

        // nanoTime makes the title unique, so serverMessage finds this message even when the
        // server already holds others.
        String title = "Lab change " + System.nanoTime();
        add.titleInput.setText(title);
        add.descriptionInput.setText("Lab moves to room 4.");
        File notes = new File(activity.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "Bring your laptop".getBytes(StandardCharsets.UTF_8));
        attach(Uri.fromFile(notes));
        assertEquals(1, add.attachmentAdapter.getItemCount());

        shadowOf(activity).clickMenuItem(R.id.menu_send);
        waitFor(() -> TestSupport.current(activity) == list);
        assertEquals("Message sent successfully", TestSupport.snackbarText(activity));
        // The latest dialog is the upload progress dialog; it must have been shown and already
        // closed by the time the list returns.
        Dialog uploading = ShadowDialog.getLatestDialog();
        assertEquals("Uploading attachments", shadowOf(uploading).getTitle());
        assertFalse(uploading.isShowing());

        JSONObject stored = serverMessage(title);
        assertEquals("Lab moves to room 4.", stored.getString("messageText"));
        JSONArray to = stored.getJSONArray("receivedBy");
        assertEquals(1, to.length());
        assertEquals("Sneha Kale", to.getJSONObject(0).getString("receivedByName"));
        String url = stored.getJSONArray("attachments").getJSONObject(0).getString("attachmentUrl");
        assertTrue(url.endsWith("/notes.txt"));
        // The attachment URL must serve exactly the bytes of the local file.
        assertArrayEquals(Files.readAllBytes(notes.toPath()), new URL(url).openStream().readAllBytes());
        // The list may refresh after the fragment switch, so this waits for the new title instead
        // of asserting at once.
        waitFor(() -> listShows(title));
    }

    @Test
    public void secondMessageOfTheSessionReportsItsOwnResult() throws Exception {
        pick("Andr", "Android Evening");
        add.titleInput.setText("First " + System.nanoTime());
        add.descriptionInput.setText("One");
        shadowOf(activity).clickMenuItem(R.id.menu_send);
        waitFor(() -> TestSupport.current(activity) == list);

        list.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add = (AddMessageFragment) TestSupport.current(activity);
        pick("Java", "Java Morning");
        String title = "Second " + System.nanoTime();
        add.titleInput.setText(title);
        add.descriptionInput.setText("Two");
        shadowOf(activity).clickMenuItem(R.id.menu_send);
        waitFor(() -> TestSupport.current(activity) == list);
        // After the second send the view model's result must carry the second message's id; a
        // result left over from the first send would fail here.
        assertEquals(serverMessage(title).getInt("messageId"), add.viewModel.resultLiveData.getValue().data.getInt("messageId"));
        waitFor(() -> listShows(title));
    }

    @Test
    public void emptyTitleOrDescriptionIsRefused() throws Exception {
        pick("Andr", "Android Evening");
        int before = serverMessages().length();
        add.descriptionInput.setText("No title");
        shadowOf(activity).clickMenuItem(R.id.menu_send);
        // Title is checked before description, each with its own toast; neither refusal sets
        // pendingAdd or reaches the server, and the screen stays open.
        assertEquals("Please enter message title", ShadowToast.getTextOfLatestToast());
        add.titleInput.setText("No description");
        add.descriptionInput.setText("");
        shadowOf(activity).clickMenuItem(R.id.menu_send);
        assertEquals("Please enter message description", ShadowToast.getTextOfLatestToast());
        assertFalse(add.viewModel.pendingAdd);
        assertEquals(before, serverMessages().length());
        assertEquals(add, TestSupport.current(activity));
    }

    @Test
    public void aRefusedMessageShowsTheServersReason() {
        add.titleInput.setText("No recipients");
        add.descriptionInput.setText("Nobody to send to");
        shadowOf(activity).clickMenuItem(R.id.menu_send);
        // With no recipients, the refusal text comes back in a snackbar and the fragment stays in
        // place.
        waitFor(() -> "Please select recipients".equals(TestSupport.snackbarText(activity)));
        assertEquals(add, TestSupport.current(activity));
    }

    @Test
    public void searchTextIsSentWholeAndAFailedSearchEndsLoading() throws Exception {
        List<String> urls = new ArrayList<>();
        // Records the URL of every request as it is queued, so the first search request can be
        // inspected.
        RequestQueueHolder.getInstance(activity).requestQueue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) urls.add(request.getUrl());
        });
        pick("Sneha K", "Sneha Kale");
        // The whole text, space included, stands in the search's path.
        assertTrue(new URI(urls.get(0)).getPath().endsWith("/Sneha K"));
        // A bad token makes the next search fail; loading must go true and then return to false
        // rather than stay stuck.
        PrefsManager.getInstance(activity).setToken("expired");
        add.recipientView.append("Ra");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, add.viewModel.loadingLiveData.getValue());
        waitFor(() -> Boolean.FALSE.equals(add.viewModel.loadingLiveData.getValue()));
    }

    @Test
    public void aSecondQuickTapOnRemoveIsIgnored() throws Exception {
        for (String name : new String[]{"a.txt", "b.txt"}) {
            File file = new File(activity.getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            attach(Uri.fromFile(file));
        }
        View remove = add.attachmentsRecycler.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btn_remove_notice_attachments);
        // Two clicks in a row on the same row's remove button: only one of the two attachments may
        // go.
        remove.performClick();
        remove.performClick();
        assertEquals(1, add.attachmentPaths.size());
    }

    @Test
    public void removingChipRemovesItsAllocation() {
        pick("Java", "Java Morning");
        Session rahul = null;
        // Rahul is taken from the recipients that the earlier search loaded and is added as a chip
        // directly.
        for (Session s : add.recipients) if ("Rahul Patil".equals(s.code)) rahul = s;
        add.recipientView.addObject(rahul);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, add.allocations.size());
        add.recipientView.removeObject(rahul);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, add.recipientView.getObjects().size());
        assertEquals(1, add.allocations.size());
        // Only Java Morning's allocation remains once Rahul's chip is removed.
        assertEquals("21", add.allocations.get(0).first);
        assertEquals("0", add.allocations.get(0).second);
    }

    @Test
    public void largeImageIsCompressed() throws Exception {
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        // Random pixels barely compress in PNG, so the 400 by 400 file is well over 250 KiB, which
        // the next assert confirms as a precondition.
        for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) image.setRGB(x, y, random.nextInt());
        File board = new File(activity.getExternalCacheDir(), "board.png");
        ImageIO.write(image, "png", board);
        assertTrue(board.length() >= 250 * 1024);
        attach(Uri.fromFile(board));
        File sent = new File(add.attachmentPaths.get(0));
        // The picked image is replaced by a JPEG copy with a _compressed suffix, and that copy is
        // under 250 KiB.
        assertEquals("board_compressed.jpg", sent.getName());
        assertTrue(sent.length() > 0 && sent.length() < 250 * 1024);
    }

    @Test
    public void offlineSendShowsSnackbar() throws Exception {
        pick("Andr", "Android Evening");
        add.titleInput.setText("Offline");
        add.descriptionInput.setText("Not sent");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as disconnected Wi-Fi, so the send has to stop before any
        // request is made.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(activity).clickMenuItem(R.id.menu_send);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please check your internet connection", TestSupport.snackbarText(activity));
        assertFalse(add.viewModel.pendingAdd);
        assertEquals(add, TestSupport.current(activity));
    }

    boolean listShows(String title) {
        // List entries are Profile objects whose name field holds the message title.
        for (Profile p : list.messages) if (title.equals(p.name)) return true;
        return false;
    }
}
