/*
 * Click listener that ignores its constructor argument; a click on a view that uses it has no
 * effect.
 */
package app.ui.listeners;

import android.view.View;

import in.bitcode.bitcodefacultyapp.views.activities.ActivityPhotoViewer;

/**
 * Photo item click handler
 */

public class PhotoClickListener implements View.OnClickListener {

    public PhotoClickListener(ActivityPhotoViewer photoViewer) {

    }

    @Override
    public void onClick(View view) {
    }
}
