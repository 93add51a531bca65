/*
 * Hosts the app's screens under one toolbar and a navigation drawer. onCreate finds the views,
 * fills the drawer header from saved preferences and opens the message list, which notifications
 * reopen through onNewIntent. Drawer items push further screens with addFragment, each added over
 * the last on the back stack. configureToolbar decides whether the toolbar icon goes back or opens
 * the drawer. The permission, download and open helpers share one download folder, which
 * isFileDownloaded checks and openFile hands to other apps.
 */
package in.bitcode.bitcodefacultyapp;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import app.attendance.ui.BatchesFragment;
import app.attendance.ui.MessageListFragment;
import app.main.CancelDialogListener;
import app.main.DrawerSlideListener;
import app.main.DrawerToggleClickListener;
import app.main.ImageLoadListener;
import app.main.LogoutDialogListener;
import app.prefs.PrefsManager;
import app.viewmodel.MainViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * The home screen: a toolbar, a drawer with the staff member's name and picture, and the screens
 * shown in fragment_container.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /** A screen whose send button submits it; no screen is one yet. */
    public interface Submittable {
        void submit();
    }

    /**
     * Matched in onRequestPermissionsResult to tell the answer to this request apart from others.
     */
    public static final int STORAGE_PERMISSION_CODE = 1;

    public Context context;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public LinearLayout mainLayout;
    public NavigationView navigationView;
    public CircleImageView profileImage;
    public TextView employeeName;
    public ProgressDialog progressDialog;
    public MainViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        mainLayout = findViewById(R.id.mainLayout);
        navigationView = findViewById(R.id.navigationView);
        setSupportActionBar(toolbar);
        progressDialog = new ProgressDialog(this);
        // The provider is scoped to this activity, so the same MainViewModel instance is returned
        // after a configuration change.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        drawerLayout.addDrawerListener(new DrawerSlideListener(this));
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer header is the navigation view's first header, at index 0.
        View header = navigationView.getHeaderView(0);
        profileImage = header.findViewById(R.id.profileImage);
        employeeName = header.findViewById(R.id.employeeName);
        PrefsManager prefs = PrefsManager.getInstance(this);
        // A name never saved under employee_name shows as empty text.
        employeeName.setText(prefs.prefs.getString("employee_name", ""));
        // The placeholder stays until Glide delivers the picture; ImageLoadListener is given the
        // activity.
        Glide.with(this).load(prefs.prefs.getString("employee_img_url", "")).asBitmap()
                .placeholder(R.drawable.ic_user_male).listener(new ImageLoadListener(this)).into(profileImage);

        // Starts as the home screen, with the app title and the menu icon.
        configureToolbar(false, getResources().getString(R.string.app_name));
        // Runs only on a fresh start. After recreation the fragment manager restores the screens
        // itself, and adding the list again would stack a second copy.
        if (savedInstanceState == null) {
            showMessages(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the intent that reopened the
        // activity.
        setIntent(intent);
        // Each new intent adds another message list above the current screens.
        showMessages(intent);
    }

    /**
     * Shows the message list over the home screen. It always gets an "id" argument: a "message"
     * notification's id, else "0" (none to open), since the list refreshes only once its view
     * exists when it has arguments.
     */
    public void showMessages(Intent intent) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        // id is null when the type is not "message" or the extra is missing, as with the empty
        // intent the drawer passes.
        String id = "message".equals(intent.getStringExtra("type")) ? intent.getStringExtra("id") : null;
        args.putString("id", id != null ? id : "0");
        fragment.setArguments(args);
        addFragment(fragment);
    }

    /**
     * Shows a screen on the back stack, added over the one below: the screens below keep their
     * views and the observers registered on them (their clickable roots stop taps falling through).
     */
    public void addFragment(Fragment fragment) {
        // Uses add, not replace, so each screen goes on top. addToBackStack lets the back button
        // pop it and show the one below.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment)
                .addToBackStack(null).commit();
    }

    public Submittable getCurrentFragment() {
        // Returns null when the container is empty. A screen that does not implement Submittable
        // throws ClassCastException.
        return (Submittable) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The back arrow goes back a screen; the menu icon (on the home screen, under every other
     * screen) opens the drawer.
     */
    public void configureToolbar(boolean showBack, String title) {
        toolbar.setTitle(title);
        if (showBack) {
            toolbar.setNavigationIcon(R.drawable.ic_back_white);
            // The activity's onClick handles the arrow by calling onBackPressed.
            toolbar.setNavigationOnClickListener(this);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_menu);
            toolbar.setNavigationOnClickListener(new DrawerToggleClickListener(this));
        }
    }

    /**
     * Back arrow of the toolbar
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes before the chosen screen is shown, whichever item was picked.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_messages:
                // An empty intent has no type extra, so the list opens with id "0".
                showMessages(new Intent());
                break;
            case R.id.nav_attendance:
                addFragment(new BatchesFragment());
                break;
            case R.id.nav_logout:
                // Logout waits for the OK button; LogoutDialogListener and CancelDialogListener
                // both receive this activity.
                new AlertDialog.Builder(this)
                        .setMessage("Do you want to logout?")
                        .setPositiveButton(android.R.string.ok, new LogoutDialogListener(this))
                        .setNegativeButton(android.R.string.cancel, new CancelDialogListener(this))
                        .show();
                break;
        }
        // Returning true marks every tapped item as handled and selected, including items not in
        // the switch.
        return true;
    }

    /**
     * Snackbar
     */
    public void showSnackbar(String message) {
        // Attached to the activity's content root, so it shows over whatever screen is on top.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        ViewGroup snackBarView = (ViewGroup) snackbar.getView();
        // Colours the action text red and the message white. The cast relies on the snackbar's
        // first child being its content layout.
        TextView textView = ((SnackbarContentLayout) snackBarView.getChildAt(0)).getActionView();
        textView.setTextColor(Color.RED);
        // The action gets a listener that does nothing, because Snackbar hides an action whose
        // listener is null. Tapping the action still closes the snackbar.
        snackbar.setAction(getResources().getString(R.string.snack_bar_dismiss), new DismissClickListener());
        TextView textView1 = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView1.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /** The snackbar's dismiss action: the snackbar closes by itself. */
    public static class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    // To Hide Soft Keyboard
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any view in the window works, since only its window token is used; flags 0 requests no
        // special hide behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Asks for storage; the answer is kept as "external_storage_permission".
     */
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // An empty grantResults, as when the request is cancelled, is saved as not granted.
            PrefsManager.getInstance(this).setExternalStoragePermission(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /** The folder that FileDownloadTask writes attachments to. */
    public File getDownloadFile(String fileName) {
        // Files go in one folder under external storage and are named by fileName alone;
        // isFileDownloaded and openFile both build their paths here.
        return new File(Environment.getExternalStorageDirectory().toString() + "/BitcodeFacultyApp", fileName);
    }

    public boolean isFileDownloaded(String fileName) {
        // Checks only that the file exists, not that it is complete.
        return getDownloadFile(fileName).exists();
    }

    /**
     * Opens a downloaded attachment with an app chosen by the user.
     */
    public void openFile(String fileName) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // in a path that provider exposes. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "in.bitcode.bitcodefacultyapp.provider", getDownloadFile(fileName));
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        // Lets the chosen app read the content URI without holding a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is titled with the file name and asks the user to pick an app each time.
        startActivity(Intent.createChooser(intent, fileName));
    }
}
