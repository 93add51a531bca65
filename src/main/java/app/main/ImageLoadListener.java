/*
 * Glide request listener for the activity's profile image. A failed load logs the error and shows
 * the default male icon; a finished load shows the bitmap.
 */
package app.main;

import android.graphics.Bitmap;
import android.util.Log;

import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;

public class ImageLoadListener implements com.bumptech.glide.request.RequestListener {

	public final MainActivity activity;

	public ImageLoadListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
		Log.e("onException", String.valueOf(e));
		activity.profileImage.setImageResource(R.drawable.ic_user_male);
		return false;
	}

	@Override
	public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
		Bitmap profile_pic = (Bitmap) resource;
		activity.profileImage.setImageBitmap(profile_pic);
		// Both callbacks return false, so Glide still runs its own target handling afterwards.
		return false;
	}
}
