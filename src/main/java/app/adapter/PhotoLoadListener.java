/*
 * Glide request listener for one page of a PhotoPagerAdapter. On success it hands the bitmap and
 * the page position to the pager's listener, then shows the bitmap in the page's zoomable view. On
 * failure it does nothing, and the listener is not called.
 */
package app.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import in.bitcode.bitcodefacultyapp.imageZoom.ImageViewTouch;

/**
 * Class for listening handling the Image view
 * after the Glide has finished downloading the
 * image from its source
 */

public class PhotoLoadListener implements RequestListener {

    public final ImageViewTouch      imageView;
    public final PhotoPagerAdapter   pagerAdapter;
    public final int                 position;

    public PhotoLoadListener(PhotoPagerAdapter theOwner, int thePosition,
                             ImageViewTouch theImageView){

        super();
        pagerAdapter = theOwner;
        position = thePosition;
        imageView = theImageView;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // Returning false leaves Glide's default failure handling in place.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {

        Bitmap bitmap = (Bitmap) resource;

        // The pager's listener must be set before any page finishes loading, because it is called
        // with no null check.
        pagerAdapter.listener.doAddBitmap(position, bitmap);

        imageView.setImageBitmap(bitmap);
        return false;
    }
}
