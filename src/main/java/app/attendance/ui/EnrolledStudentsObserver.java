package app.attendance.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import app.model.Section;

import java.util.ArrayList;

/**
 * Fills the fragment's student list from enrollmentsData and refreshes the adapter; an empty
 * result shows the empty text.
 */
public class EnrolledStudentsObserver implements Observer<ArrayList<Section>> {

    public final BatchListFragment fragment;

    public EnrolledStudentsObserver(BatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ArrayList<Section> students) {
        if (students != null) {
            fragment.batches.clear();
            fragment.batches.addAll(students);
            fragment.adapter.notifyDataSetChanged();
            fragment.emptyText.setVisibility(students.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
