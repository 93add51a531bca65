/*
 * Replaces BatchListFragment's rows and selection with each non-null list delivered, then
 * refreshes the list and its empty text.
 */
package app.attendance.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import app.model.Section;

import java.util.ArrayList;

/**
 * Fills the fragment's student list from enrollmentsData and refreshes the adapter; an empty
 * result shows the empty text. The rows start checked, so every student starts selected.
 */
public class EnrolledStudentsObserver implements Observer<ArrayList<Section>> {

    public final BatchListFragment fragment;

    public EnrolledStudentsObserver(BatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ArrayList<Section> students) {
        // A null delivery changes nothing, so the previous rows stay.
        if (students != null) {
            fragment.batches.clear();
            fragment.batches.addAll(students);
            // Cleared first so the selection mirrors only the newest list. Each entry is a
            // student's position as a string.
            fragment.selectedStudents.clear();
            for (Section student : students) {
                fragment.selectedStudents.add(String.valueOf(student.position));
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.emptyText.setVisibility(students.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
