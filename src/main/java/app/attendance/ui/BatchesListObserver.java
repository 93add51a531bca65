/*
 * Mirrors each batch list from the view model into the fragment's batches list and refreshes the
 * adapter. A null value is ignored. An empty list clears any rows already shown and reveals the
 * empty view. A non-empty list replaces the old rows entry by entry, in the same order.
 */
package app.attendance.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import app.model.Semester;

import java.util.ArrayList;

public class BatchesListObserver implements Observer<ArrayList<Semester>> {

    public final BatchesFragment fragment;

    public BatchesListObserver(BatchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ArrayList<Semester> semesters) {
        if (semesters != null) {
            if (semesters.size() > 0) {
                fragment.batches.clear();
                for (int i = 0; i < semesters.size(); i++) {
                    fragment.batches.add(semesters.get(i));
                }
                fragment.batchAdapter.notifyDataSetChanged();
            } else {
                // The rows already shown are cleared too, so only the empty view shows.
                fragment.batches.clear();
                fragment.batchAdapter.notifyDataSetChanged();
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
