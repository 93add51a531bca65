/*
 * Lists attendance summaries for one batch and lets the user narrow them by date. On creation it
 * reads the batch id, binds a RecyclerView to SummaryAdapter over summaryItems, asks
 * AttendanceViewModel to fetch with the current filter values, and then observes the view model's
 * attendance data and loading flag. The filter menu item opens AttendanceFilterDialog with the
 * dates last applied, and FilterListener takes the chosen dates, fetches again and re-observes.
 * Tapping a row opens SummaryDetailsFragment for that course. Network is checked before the first
 * fetch and before the dialog opens, and a snackbar is shown instead when it is missing.
 */
package app.attendance.ui;

import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SummaryAdapter;
import app.model.Course;
import app.viewmodel.AttendanceViewModel;
import app.utils.AppUtils;
import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;

import java.util.ArrayList;

/**
 * Summary List fragment
 */

public class AttendanceSummaryFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;
    public SummaryAdapter adapter;
    /**
     * Created once in onCreateView and handed to the adapter, so it must only be cleared and
     * refilled, never reassigned, or the adapter would keep showing the old list.
     */
    public ArrayList<Course> summaryItems;
    public int batchId;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Status sent with the first fetch; the date fields below use "0" for no date.
     */
    public String filterStatus = "0";
    public String fromDate = "0";
    public String toDate = "0";
    public boolean filterApplied = false;
    public SummaryDetailsFragment pendingResult;
    public Context context;
    public Context activity;
    public TextView noMessageView;
    public RelativeLayout loadingLayout;
    public AttendanceViewModel viewModel;
    public AttendanceFilterDialog filterDialog;

    public class SummaryItemClickListener implements SummaryAdapter.SummaryCallback {
        @Override
        public void onSummaryItemClicked(int position) {
            // The position indexes summaryItems directly, since that list holds exactly the
            // entries the adapter displays.
            AttendanceSummaryFragment.this.pendingResult = new SummaryDetailsFragment(AttendanceSummaryFragment.this.activity, AttendanceSummaryFragment.this.summaryItems.get(position));
            AttendanceSummaryFragment.this.pendingResult.show(getParentFragmentManager(), null);
        }
    }

    public class FilterListener implements AttendanceFilterDialog.FilterCallback {

        public void onFilterClickListener(String fromDate, String toDate) {
            // The list is emptied before the new fetch; the adapter is only notified when the
            // observer in loadSummaries delivers a result.
            AttendanceSummaryFragment.this.summaryItems.clear();
            AttendanceSummaryFragment.this.filterDialog.dismiss();
            // Stored so the next dialog opened from the menu is given these dates.
            AttendanceSummaryFragment.this.fromDate = fromDate;
            AttendanceSummaryFragment.this.toDate = toDate;
            AttendanceSummaryFragment.this.filterApplied = true;
            // Filtered fetches pass "1" as the status, unlike the status used at start-up.
            AttendanceSummaryFragment.this.viewModel.fetchBatchAttendance(AttendanceSummaryFragment.this.batchId, "1", fromDate, toDate);
            AttendanceSummaryFragment.this.loadSummaries();
        }
    }

    public final void loadSummaries() {
        // Earlier observers are removed first so that repeated filtering does not leave several
        // observers all writing into summaryItems.
        this.viewModel.attendanceData.removeObservers(getViewLifecycleOwner());
        this.viewModel.attendanceData.observe(getViewLifecycleOwner(), new Observer() {

            @Override
            public void onChanged(Object obj) {
                ArrayList<Course> arrayList = (ArrayList) obj;
                // A null value is ignored and keeps the current rows; an empty list clears them
                // and shows the no-results text; a non-empty list hides that text and copies every
                // entry into summaryItems.
                if (arrayList != null) {
                    if (arrayList.size() > 0) {
                        AttendanceSummaryFragment.this.noMessageView.setVisibility(View.GONE);
                        AttendanceSummaryFragment.this.summaryItems.clear();
                        for (int i = 0; i < arrayList.size(); i++) {
                            AttendanceSummaryFragment.this.summaryItems.add(arrayList.get(i));
                        }
                        AttendanceSummaryFragment.this.adapter.notifyDataSetChanged();
                        return;
                    }
                    AttendanceSummaryFragment.this.summaryItems.clear();
                    AttendanceSummaryFragment.this.adapter.notifyDataSetChanged();
                    AttendanceSummaryFragment.this.noMessageView.setVisibility(View.VISIBLE);
                }
            }
        });
        this.viewModel.loading.observe(getViewLifecycleOwner(), new Observer() {

            @Override
            public void onChanged(Object obj) {
                AttendanceSummaryFragment.this.loadingLayout.setVisibility(((Boolean) obj).booleanValue() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.menu_message, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the filter item is handled, and the method returns false in every case, so normal
        // menu dispatch continues.
        if (menuItem.getItemId() == R.id.menu_filter_product) {
            if (AppUtils.isNetworkAvailable(this.context)) {
                // A new dialog is built each time, seeded with the dates last applied.
                this.filterDialog = new AttendanceFilterDialog(this.activity, this.fromDate, this.toDate, this.filterApplied);
                this.filterDialog.callback = new FilterListener();
                this.filterDialog.setCancelable(true);
                this.filterDialog.show(getParentFragmentManager(), null);
            } else {
                ((MainActivity) getActivity()).showSnackbar(this.activity.getResources().getString(R.string.check_net_connection));
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.lay_fragment_summary_list, viewGroup, false);
        setHasOptionsMenu(true);
        // The empty listener makes the root view clickable, so taps on blank space are consumed
        // here instead of reaching views underneath.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if (getArguments() != null) {
            // Without arguments batchId stays 0, and that is the value the fetch receives.
            this.batchId = getArguments().getInt("batch_id");
        }
        this.activity = getActivity();
        this.context = getContext();
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_summary_list);
        this.noMessageView = (TextView) inflate.findViewById(R.id.textViewNoMessageFound);
        this.loadingLayout = (RelativeLayout) inflate.findViewById(R.id.relativeLayoutLoadingProgressBar);
        this.summaryItems = new ArrayList<>();
        // Scoped to this fragment, so every observer registered here reads the same view model.
        this.viewModel = new ViewModelProvider(this).get(AttendanceViewModel.class);
        this.adapter = new SummaryAdapter(getActivity(), this.summaryItems);
        this.adapter.callback = new SummaryItemClickListener();
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        if (AppUtils.isNetworkAvailable(this.context)) {
            this.viewModel.fetchBatchAttendance(this.batchId, this.filterStatus, this.fromDate, this.toDate);
            // Observers are attached right after the fetch starts; LiveData passes its latest
            // value to an observer when it becomes active, so a result that is already posted is
            // still shown.
            loadSummaries();
        } else {
            ((MainActivity) getActivity()).showSnackbar(this.activity.getResources().getString(R.string.check_net_connection));
        }
        return inflate;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).configureToolbar(true, "Attendance");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbar(true, "Attendance History");
    }
}
