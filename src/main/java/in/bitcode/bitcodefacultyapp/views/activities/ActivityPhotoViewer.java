/*
 * Full-screen pager for a list of image paths passed in an "image" bundle, with dot indicators and
 * save and share actions. photoItems holds one slot per path, and each slot stays empty until
 * PhotoPagerAdapter reports the loaded bitmap through PhotoPageChangeListener. Save and share both
 * read the slot at currentPosition, so they produce a file only once that page's bitmap has
 * arrived. On Android 6 and later, saving first checks the storage grant, remembers it in
 * PrefsManager, and may finish in onRequestPermissionsResult. Sharing writes the bitmap to the
 * external cache and sends it by content URI on Android 7 and later.
 */
package in.bitcode.bitcodefacultyapp.views.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;

import app.adapter.PhotoPagerAdapter;
import app.model.ProfileImage;
import app.prefs.PrefsManager;
import app.ui.listeners.PhotoClickListener;

import in.bitcode.bitcodefacultyapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * This class is for Photo Viewer Purpose.
 */
public class ActivityPhotoViewer extends AppCompatActivity {

    /*Photo setup*/
    public TabLayout tabDots;
    public ViewPager viewPager;
    public Context context;
    public Toolbar toolbar;
    /**
     * Paths from the intent; the last '/'-separated part of each path is used as the saved or
     * shared file name.
     */
    public ArrayList<String> imagePaths;
    /**
     * Index into imagePaths and photoItems used by save and share; it comes from the bundle and is
     * 0 when that key is missing.
     */
    public int currentPosition;
    /**
     * Loading overlay, visible from creation until doAddBitmap hides it.
     */
    public RelativeLayout loadingProgressLayout;
    /**
     * One slot per path, at the same indexes as imagePaths.
     */
    public ArrayList<ProfileImage> photoItems;


    /*Permission purpose*/
    public int permsRequestCode = 1;
    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        context = this;
        viewPager = (ViewPager) findViewById(R.id.act_viewpager_photos);
        loadingProgressLayout = (RelativeLayout) findViewById(R.id.rl_act_photo_viewer_loading_progress_bar);
        tabDots = findViewById(R.id.actTabDots);
        toolbar = findViewById(R.id.photo_viewer_toolbar);
        setSupportActionBar(toolbar);
        photoItems = new ArrayList<>();
        // Stays visible until the adapter delivers the first bitmap.
        loadingProgressLayout.setVisibility(View.VISIBLE);

        try {
            // Any failure below, such as a missing or wrongly typed extra, is caught and logged,
            // and the screen keeps whatever was set up before the failure.
            Bundle extras = getIntent().getBundleExtra("image");
            Log.e("bundle", "" + extras);
            if (extras != null) {
                if (context != null) {
                    /* Selected photo position */
                    currentPosition = extras.getInt(context.getResources().getString(R.string.image_position));
                    // The list is read under the key named in the strings resource; the cast
                    // throws if the stored value is not an ArrayList.
                    imagePaths = (ArrayList<String>) extras.getSerializable(context.getResources().getString(R.string.images_list));
                    Log.e("bundleIMgs", "" + imagePaths);
                    // Slots are added in path order, so photoItems.get(i) always belongs to
                    // imagePaths.get(i); with a null or empty list no slots are made.
                    if (imagePaths != null && imagePaths.size() > 0) {
                        for (int i = 0; i < imagePaths.size(); i++) {
                            ProfileImage photoItem = new ProfileImage();
                            photoItem.bitmap = null;
                            photoItem.selected = false;
                            photoItems.add(photoItem);
                        }
                    }
                    String fromCapture = extras.getString("call_photo_viewer");
                    final PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(context, imagePaths);
                    viewPager.setAdapter(photoPagerAdapter);
                    // Passing true makes the dots follow later changes to the adapter.
                    tabDots.setupWithViewPager(viewPager, true);
                    // Set after the adapter is attached, so the pager opens on the selected photo.
                    viewPager.setCurrentItem(currentPosition);
                    app.ui.listeners.PhotoPageChangeListener pageChangeCallback = new app.ui.listeners.PhotoPageChangeListener(this);
                    viewPager.addOnPageChangeListener(pageChangeCallback);
                    // Through this inner listener the adapter writes each loaded bitmap into
                    // photoItems and hides the overlay.
                    photoPagerAdapter.listener = new PhotoPageChangeListener();
                    // notifying the data set change to adapter
                    photoPagerAdapter.notifyDataSetChanged();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and sets the back arrow, the photo-viewer title and a navigation
        // click that finishes the screen.
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        String title = getResources().getString(R.string.title_photo_viewer);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // As the screen is destroyed, puts the menu icon, the app title and PhotoClickListener
        // back on the toolbar.
        String title = getResources().getString(R.string.app_name);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new PhotoClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_viewer, menu);
        return true;
    }

    /**
     * Actions for Save and Share Photo
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        switch (item.getItemId()) {
            case R.id.menu_save:
                Log.e("menu_save", "onOptionsItemSelected: ");
                try {
                    if (context != null) {
                        // Before Android 6, storage access is granted at install time, so the
                        // image is saved at once.
                        if (sdkVersion < Build.VERSION_CODES.M) {
                            Log.e("saveImage", "onOptionsItemSelected: ");
                            saveImage();

                        } else {
                            // A grant already stored in preferences skips the runtime check and
                            // saves directly.
                            boolean isStorage = PrefsManager.getInstance(context).getExternalStoragePermission();
                            if (!isStorage) {
                                Log.e("saveImage", "" + PrefsManager.getInstance(context).getExternalStoragePermission());
                                String[] permissions = storagePermissions;
                                boolean result = true;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (permissions != null) {
                                        // Stops at the first permission that is not granted; with
                                        // the single storage permission, this is just that one
                                        // check.
                                        for (String p : permissions) {
                                            result = ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED;
                                            if (!result) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!result) {
                                    // If the user grants the request, saving continues in
                                    // onRequestPermissionsResult.
                                    ActivityCompat.requestPermissions(this, storagePermissions, permsRequestCode);
                                } else {
                                    // Already granted, though not stored yet: store it and save right away.
                                    PrefsManager.getInstance(context).setExternalStoragePermission(true);
                                    saveImage();
                                }
                            } else {
                                saveImage();

                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_share:
                try {
                    if (context != null) {
                        // Nothing to share until the image has loaded.
                        if (photoItems.get(currentPosition).bitmap == null) {
                            break;
                        }
                        File externalCacheDirectory = context.getApplicationContext().getExternalCacheDir();

                        // Named after the last path segment, so sharing the same image again
                        // overwrites the same cache file.
                        File shareImageFile = new File(externalCacheDirectory, getFileNameAt(currentPosition));
                        FileOutputStream fileOutputStream = new FileOutputStream(shareImageFile);
                        if (photoItems.get(currentPosition).bitmap != null) {
                            // PNG is lossless, so Android ignores the quality value 100.
                            photoItems.get(currentPosition).bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        }

                        fileOutputStream.flush();
                        fileOutputStream.close();

                        Uri fileUri;
                        if (sdkVersion >= Build.VERSION_CODES.N) {
                            fileUri = FileProvider.getUriForFile(context, "in.bitcode.bitcodefacultyapp.provider", shareImageFile);
                        } else {
                            fileUri = Uri.parse("file://" + shareImageFile);
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // Lets the receiving app read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setType("image/*");
                        // The body is text one, a space, "Message", a blank line, then text two.
                        String body = context.getResources().getString(R.string.label_share_photo_text_one)
                                .concat(" ").concat("Message\n\n" + context.getResources().getString(R.string.label_share_photo_text_two));
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        startActivity(Intent.createChooser(intent, getResources().getString(R.string.label_share_photo_text_title)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // The superclass result is returned for every item, whether this method handled it or not.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Keeps a storage grant as "external_storage_permission", as the main screen does, and saves
     * the image that asked for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks only the first result, which is the single storage permission requested; a denial
        // is neither stored nor acted on.
        if (requestCode == permsRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PrefsManager.getInstance(context).setExternalStoragePermission(true);
            saveImage();
        }
    }

    /*
     * Returns the file name of the image at the given position.
     * */

    public final String getFileNameAt(int currentPosition) {
        // For example, "a/b/photo.jpg" gives "photo.jpg", and a path without '/' is returned
        // whole. A path made only of slashes splits into nothing and gives "".
        String selectedPath = imagePaths.get(currentPosition);
        String[] segmentedPaths = selectedPath.split("/");
        int segmentCount = segmentedPaths.length;
        if (segmentCount > 0) {
            return segmentedPaths[segmentCount - 1];
        } else {
            return "";
        }
    }

    /**
     * Saving image
     */

    public final void saveImage() {
        Log.e("storeImage", "onOptionsItemSelected: ");
        if (context != null) {

            // Both the name and the bitmap come from currentPosition, so the file saved is the
            // page currently selected.
            String imagename = getFileNameAt(currentPosition);
            Bitmap imageBitmap = photoItems.get(currentPosition).bitmap;
            /*Creating the app folder*/
            String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().toString() + "/FacultyApp";
            Log.e("tag", "doInBackground: " + ExternalStorageDirectoryPath);
            File targetDirector = new File(ExternalStorageDirectoryPath);
            try {
                boolean result = targetDirector.mkdir();
                if (result) {
                    Log.d("test", "Directory created successfully!");
                } else {
                    Log.d("test", "Directory is already present, hence not created again.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("test", "Exception in create directory.. : " + e.toString());
            }
            // An existing file of the same name is overwritten.
            File photos = new File(ExternalStorageDirectoryPath, imagename);
            try (FileOutputStream fOutputStream = new FileOutputStream(photos)) {
                // A bitmap that is still null because its page has not loaded throws here and goes
                // to the catch; quality 60 is ignored for PNG.
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 60, fOutputStream);
                fOutputStream.flush();
                fOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Not saved: no partial file is left, and the user is not told it was saved.
                photos.delete();
                return;
            }
            // Reached only after the write succeeded.
            Toast.makeText(context, getResources().getString(R.string.label_image_saved), Toast.LENGTH_LONG).show();

        }
    }



    public class PhotoPageChangeListener implements PhotoPagerAdapter.PhotoPagerListener{

        @Override
        public void doAddBitmap(int position, Bitmap bitmap) {
            // The adapter calls this for each loaded page; position indexes the slot made in
            // onCreate, and the first call hides the loading overlay.
            photoItems.get(position).bitmap = bitmap;
            loadingProgressLayout.setVisibility(View.GONE);
        }
    }

    // To Hide Soft Keyboard
    public void hideSoftKeyboard(View view) {
        // Hides the soft keyboard opened for the given view's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
