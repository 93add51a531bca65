package app.adapter;

import android.graphics.Bitmap;

import in.bitcode.bitcodefacultyapp.imageZoom.ImageViewTouch;

/**
 * Class for listening handling the Image view
 * after the Glide has finished downloading the
 * image from its source
 */

public class PhotoLoadListener implements b.b.a.s.c_2 {

    public final ImageViewTouch      imageView;
    public final PhotoPagerAdapter   pagerAdapter;
    public final int                 position;

    /**
     * Ties one page position and its view to the pager, so the loaded bitmap is reported for the
     * right page.
     */
    public PhotoLoadListener(PhotoPagerAdapter theOwner, int thePosition,
                             ImageViewTouch theImageView){

        super();
        pagerAdapter = theOwner;
        position = thePosition;
        imageView = theImageView;
    }

    @Override
    public boolean a(Exception e, Object model, b.b.a.s.g.a_2 target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean b(Object resource, Object model, b.b.a.s.g.a_2 target, boolean isFromMemoryCache, boolean isFirstResource) {

        Bitmap bitmap = (Bitmap) resource;

        // The pager's listener must be set. It receives the bitmap before this view shows it.
        pagerAdapter.listener.doAddBitmap(position, bitmap);

        imageView.setImageBitmap(bitmap);
        return false;
    }
}
