/*
 * Shows or hides MarkAttendanceFragment's progress overlay each time a loading flag is delivered.
 */
package app.attendance.ui;

import android.view.View;

public class MarkAttendanceLoadingObserver implements androidx.lifecycle.Observer {
    public final MarkAttendanceFragment fragment;
    public MarkAttendanceLoadingObserver(MarkAttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        // True shows the progress overlay; false hides it with GONE, not INVISIBLE.
        boolean loading = (boolean) value;
        fragment.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
