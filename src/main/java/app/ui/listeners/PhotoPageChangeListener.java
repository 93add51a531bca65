package app.ui.listeners;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import in.bitcode.bitcodefacultyapp.views.activities.ActivityPhotoViewer;

public class PhotoPageChangeListener implements ViewPager.i {
    public final ActivityPhotoViewer viewer;

    public PhotoPageChangeListener(ActivityPhotoViewer activityPhotoViewer) {
        this.viewer = activityPhotoViewer;
    }

    @Override
    public void b(int state) {
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void c(int position) {
        this.viewer.currentPosition = position;
        if (this.viewer.photoItems.get(position).marked) {
            Log.e("tag", "onPageSelected: " + position);
        }
    }
}
