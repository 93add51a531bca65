/*
 * Page-change listener for the photo viewer that records each newly selected page in the viewer's
 * currentPosition; scroll callbacks do nothing.
 */
package app.ui.listeners;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import in.bitcode.bitcodefacultyapp.views.activities.ActivityPhotoViewer;

public class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ActivityPhotoViewer viewer;

    public PhotoPageChangeListener(ActivityPhotoViewer activityPhotoViewer) {
        this.viewer = activityPhotoViewer;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.viewer.currentPosition = position;
        // The position indexes photoItems directly, so the pager's pages must match that list one
        // to one.
        if (this.viewer.photoItems.get(position).selected) {
            Log.e("tag", "onPageSelected: " + position);
        }
    }
}
