/*
 * Observer that shows the fragment's progress bar while the observed Boolean is true and removes
 * it from the layout when it is false.
 */
package app.attendance.ui;

import androidx.lifecycle.Observer;

import android.view.View;

/**
 * Loading state handler
 */

public class AttendanceLoadingObserver implements Observer {
    public final BatchListFragment fragment;

    public AttendanceLoadingObserver(BatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        Boolean bool = (Boolean) o;
        this.fragment.progressBar.setVisibility(bool.booleanValue() ? View.VISIBLE : View.GONE);
    }
}
