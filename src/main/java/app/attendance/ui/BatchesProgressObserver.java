/*
 * Shows the loading layout when the view model's flag is true and removes it from the layout when
 * the flag is false.
 */
package app.attendance.ui;

import android.view.View;

import androidx.lifecycle.Observer;

public class BatchesProgressObserver implements Observer<Boolean> {

    public final BatchesFragment fragment;

    public BatchesProgressObserver(BatchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean b) {
        fragment.loadingLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
