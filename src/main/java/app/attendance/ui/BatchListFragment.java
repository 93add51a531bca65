/*
 * Shows the students enrolled in one batch and leads on to marking their attendance. onCreateView
 * reads the batch id from the arguments and binds a StudentAdapter to a vertical list. When
 * online, it sends a GET for that batch's enrollments; the response passes through
 * AttendanceObserver into the AttendanceViewModel, whose enrollmentsData and loading values are
 * watched by EnrolledStudentsObserver and AttendanceLoadingObserver. The next menu item hands the
 * batch id and the selectedStudents list to MarkAttendanceFragment.
 */
package app.attendance.ui;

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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StudentAdapter;
import app.model.Section;
import app.request.AttendanceDeleteErrorListener;
import app.request.AttendanceDeleteRequest;
import app.request.AttendanceDeleteResponseListener;
import app.request2.RequestQueueHolder;
import app.viewmodel.AttendanceObserver;
import app.viewmodel.AttendanceViewModel;

import app.utils.AppUtils;

import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAttendance;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import java.util.ArrayList;

public class BatchListFragment extends Fragment {
    public LinearLayoutManager layoutManager;
    public RecyclerView batchList;
    public Context activity;
    public StudentAdapter adapter;
    /**
     * Backing list given to the adapter; it starts empty on every onCreateView.
     */
    public ArrayList<Section> batches;
    public TextView emptyText;
    public RelativeLayout progressBar;
    public Context context;
    public AttendanceViewModel viewModel;
    /**
     * Student ids forwarded under selected_student when moving on to MarkAttendanceFragment.
     */
    public ArrayList<String> selectedStudents;
    /**
     * Batch id from the batch_id argument; stays 0 when there are no arguments or the key is
     * absent.
     */
    public int batchId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lay_fragment_batches, container, false);
        setHasOptionsMenu(true);
        // The empty listener makes the root view consume taps, so they do not fall through to any
        // view beneath this fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do Nothing
            }
        });
        Bundle b = getArguments();
        if(b!=null){
            batchId = b.getInt("batch_id");
        }
        activity = getActivity();
        context = getContext();
        batchList = (RecyclerView) view.findViewById(R.id.recyclerViewBatches);
        emptyText = (TextView) view.findViewById(R.id.textViewNoMessageFound);
        progressBar = view.findViewById(R.id.relativeLayoutLoadingProgressBar);

        batches = new ArrayList<>();
        selectedStudents = new ArrayList<>();

        viewModel = new ViewModelProvider(this).get(AttendanceViewModel.class);

        adapter = new StudentAdapter(getActivity(), batches);
        adapter.listener = new BatchAdapterListener();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        batchList.setLayoutManager(layoutManager);
        batchList.setAdapter(adapter);

        if (AppUtils.isNetworkAvailable(context)) {
            // Loading is raised and loadingEnrollments set before the request is queued, so the
            // view model shows an enrollment load as pending from the start.
            viewModel.loading.postValue(Boolean.TRUE);
            viewModel.loadingEnrollments = true;
            RepositoryAttendance repository = viewModel.repository;
            // Both listeners below are built around this result; the request path is
            // EnrolledStudents() plus "/" and the batch id, so batch 12 ends in "/12", with a null
            // body.
            MutableLiveData result = new MutableLiveData<>();
            // GET the students enrolled in this batch
            Request<?> request = new AttendanceDeleteRequest(repository, Request.Method.GET, RepositoryAttendance.EnrolledStudents() + "/" + batchId, null,
                    new AttendanceDeleteResponseListener(repository, result), new AttendanceDeleteErrorListener(repository, result));
            // 15000 ms initial timeout, at most one retry, backoff multiplier 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            RequestQueueHolder.getInstance(repository.context).requestQueue.add(request);
            // AttendanceObserver, built on the view model, watches result with no lifecycle owner,
            // so it is not removed when this view is destroyed.
            result.observeForever(new AttendanceObserver(viewModel));
            // Drops any observers this view owner already has on enrollmentsData before adding
            // EnrolledStudentsObserver, so only one is attached.
            viewModel.enrollmentsData.removeObservers(getViewLifecycleOwner());
            viewModel.enrollmentsData.observe(getViewLifecycleOwner(), new EnrolledStudentsObserver(this));
            viewModel.loading.observe(getViewLifecycleOwner(), new AttendanceLoadingObserver(this));
        } else {
            ((MainActivity) getActivity()).showSnackbar(activity.getResources()
                    .getString(R.string.check_net_connection));
        }

        return view;
    }

    /**
     * Both pause and resume set the toolbar to the Attendance title with its first flag true.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).configureToolbar(true, "Attendance");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbar(true, "Attendance");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items other screens added, leaving only menu_student_list.
        menu.clear();
        inflater.inflate(R.menu.menu_student_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_next) {
            // The next screen gets batch_id and selected_student; the list is put into the Bundle
            // as it currently stands.
            Fragment fragment = new MarkAttendanceFragment();
            Bundle b = new Bundle();
            b.putInt("batch_id", batchId);
            b.putStringArrayList("selected_student", selectedStudents);
            fragment.setArguments(b);
            ((MainActivity) getActivity()).addFragment(fragment);
        }
        // Returns false for every item, so no selection is reported as consumed here.
        return false;
    }

    /**
     * Adapter callback for this list; it keeps the outer fragment in its fragment field.
     */
    public class BatchAdapterListener implements StudentAdapter.StudentAdapterListener {
        public final BatchListFragment fragment = BatchListFragment.this;
    }
}
