package app.attendance.ui;

import a.o.p;

import android.view.View;

/**
 * Loading state handler
 */

public class AttendanceLoadingObserver implements p {
    public final BatchListFragment fragment;

    public AttendanceLoadingObserver(BatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        Boolean bool = (Boolean) o;
        this.fragment.loadingLayout.setVisibility(bool.booleanValue() ? View.VISIBLE : View.GONE);
    }
}
