package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import in.bitcode.bitcodefacultyapp.imageZoom.ImageViewTouch;

import java.util.ArrayList;

/**
 * Pager Adapter for viewing the Photos using swipe gestures
 */

public class PhotoPagerAdapter extends PagerAdapter {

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
    public int getCount() {
        // Gives one page per photo path.
        return photoPaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is a zoomable view; the loaded bitmap is also handed to the listener.
        ImageViewTouch imageView = new ImageViewTouch(context);
        Glide.with(context).load(photoPaths.get(position)).asBitmap()
                .listener(new PhotoLoadListener(this, position, imageView))
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
