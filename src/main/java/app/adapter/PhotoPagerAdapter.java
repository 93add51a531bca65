package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Pager Adapter for viewing the Photos using swipe gestures
 */

public class PhotoPagerAdapter extends a.v.a.a_2 {

    public interface PhotoPagerListener {

        // Stores the loaded bitmap of the given page and hides the loading view
        void doAddBitmap(int position, Bitmap bitmap);
    }

    public ArrayList<String> photoPaths;
    public Context                          context;
    public  PhotoPagerListener              listener;

    /**
     * constructor that passes the context and array of photo items
     * @param context is the context of calling activity
     * @param arrayList contains the photo items to be viewed
     */
    public PhotoPagerAdapter(Context context, ArrayList<String> arrayList){
        super();
        this.context = context;
        // The list is held by reference, so the page count follows later changes to it. It must
        // not be null.
        this.photoPaths = arrayList;
    }

    @Override
    public int a() {
        // Gives one page per photo path.
        return photoPaths.size();
    }

}
