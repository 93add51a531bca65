/*
 * Glide request listener for the sender image in the message details sheet. On success it puts the
 * loaded bitmap into the fragment's domainImage itself. On failure it logs the message and falls
 * back to the ic_user_male drawable.
 */
package app.attendance.ui;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import in.bitcode.bitcodefacultyapp.R;

public class ImageLoadListener implements RequestListener {
    
    public final MessageDetailsFragment fragment;
    
    public ImageLoadListener(MessageDetailsFragment fragment) {
        
        this.fragment = fragment;
    }
    
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromCache, boolean isFirstResource) {
        
        // The request is built with asBitmap, so the resource arrives as a Bitmap.
        fragment.domainImage.setImageBitmap((Bitmap) resource);
        // Returning false lets Glide carry on with its own handling as well.
        return false;
    }
    
    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        
        Log.e("onException", String.valueOf(e != null ? e.getMessage() : null));
        fragment.domainImage.setImageResource(R.drawable.ic_user_male);
        return false;
    }
}
