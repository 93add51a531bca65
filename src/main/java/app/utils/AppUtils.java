/*
 * Static helpers for the screens: a connectivity check, a date reformat, turning a picked Uri into
 * a readable file path, and shrinking an image file. getRealPathFromUri copies content into the
 * cache folder. compressImage writes its result next to its source, so a compressed picked image
 * lands in the same cache folder.
 */
package app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives false instead of throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only the active network counts; with none, the result is false.
        return info != null && info.isConnected();
    }

    /**
     * Turns a picked date "yyyy-M-d" into "dd-MM-yyyy"; anything else comes back as it was.
     */
    public static String formatDate(String date) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.US);
        // Non-lenient parsing rejects a month or day out of range instead of rolling it over, so
        // such input comes back unchanged. Text after a valid date is ignored by parse.
        in.setLenient(false);
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(in.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * A file URI gives its path; a content URI is copied into the cache folder under its display
     * name and gives the copy's path. Null when it can't be read.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // A file URI already names a path, so nothing is copied.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Serves as the file name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (column >= 0 && cursor.moveToFirst()) {
                name = cursor.getString(column);
            }
            cursor.close();
        }
        // getName keeps only the last part of the name, so the copy always lands directly in the
        // cache folder. A second pick with the same name overwrites the first copy.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, and each pass writes only the bytes
            // actually read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Re-encodes the image as a smaller JPEG (longest side at most 1280 pixels) beside the
     * original, which is the cache folder for picked files. The original path when it can't.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image size, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits. A 4000 by 3000 image gives 4000,
        // then 2000, then 1000, so sampleSize becomes 4 and the decoded bitmap is about 1000 by
        // 750. An unreadable file leaves both sizes at -1 and sampleSize at 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1280) {
            sampleSize *= 2;
        }
        // A fresh Options object, so inJustDecodeBounds is false and real pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File source = new File(path);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        // photo.png becomes photo_compressed.jpg. A name with no dot, or whose only dot is its
        // first character, is kept whole before the suffix.
        File file = new File(source.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_compressed.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes JPEG at quality 70; JPEG keeps no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
        return file.getAbsolutePath();
    }
}
