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

import common.util.AppUtils;

import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAttendance;

import java.util.ArrayList;

/**
 * Loads the students enrolled in one batch, then hands the batch id and the selected ids to
 * MarkAttendanceFragment.
 */
public class BatchListFragment extends a.l.b.m {
    public LinearLayoutManager layoutManager;
    public RecyclerView batchList;
    public Context activity;
    public StudentAdapter adapter;
    public ArrayList<Section> batches;
    public TextView emptyText;
    public RelativeLayout progressBar;
    public Context context;
    public AttendanceViewModel viewModel;
    public ArrayList<String> selectedStudents;
    public int batchId;

    @Override
    public View R(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lay_fragment_batches, container, false);
        y0(true);
        // Makes the root clickable so taps on blank areas stop here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do Nothing
            }
        });
        Bundle b = o_2;
        if(b!=null){
            // getInt gives 0 when "batch_id" is absent, so the request path then ends in "/0".
            batchId = b.getInt("batch_id");
        }
        activity = g();
        context = k();
        batchList = (RecyclerView) view.findViewById(R.id.recyclerViewBatches);
        emptyText = (TextView) view.findViewById(R.id.textViewNoMessageFound);
        progressBar = view.findViewById(R.id.relativeLayoutLoadingProgressBar);

        batches = new ArrayList<>();
        // Starts empty, and it is what the Next action passes on as "selected_student".
        selectedStudents = new ArrayList<>();

        viewModel = a.h.b.e_2.D(this).a(AttendanceViewModel.class);

        adapter = new StudentAdapter(g(), batches);
        adapter.studentListener = new BatchAdapterListener();
        layoutManager = new LinearLayoutManager(g());
        layoutManager.C1(RecyclerView.VERTICAL);
        batchList.setLayoutManager(layoutManager);
        batchList.setAdapter(adapter);

        // When offline, no request is made and no observers are attached, so the list stays empty.
        if (AppUtils.isNetworkConnected(context)) {
            // Loading goes true before queuing so the overlay shows during the request.
            viewModel.loading.j(Boolean.TRUE);
            viewModel.enrolledStudentsRequested = true;
            RepositoryAttendance repository = viewModel.repository;
            a.o.o result = new a.o.o<>();
            // GET the students enrolled in this batch
            b.a.b.o request = new AttendanceDeleteRequest(repository, 0, RepositoryAttendance.EnrolledStudents() + "/" + batchId, null,
                    new AttendanceDeleteResponseListener(repository, result), new AttendanceDeleteErrorListener(repository, result));
            request.t = new b.a.b.f(15000, 1, 1.0F);
            RequestQueueHolder.getInstance(repository.context).requestQueue.a(request);
            result.e(new AttendanceObserver(viewModel));
            viewModel.enrollmentsData.i(D());
            viewModel.enrollmentsData.d(D(), new EnrolledStudentsObserver(this));
            viewModel.loading.d(D(), new AttendanceLoadingObserver(this));
        } else {
            ((MainActivity) g()).showSnackbar(activity.getResources()
                    .getString(R.string.check_net_connection));
        }

        return view;
    }

    @Override
    public void S() {
        M = true;
        ((MainActivity) g()).configureToolbar(true, "Attendance");
    }

    @Override
    public void g0() {
        M = true;
        ((MainActivity) g()).configureToolbar(true, "Attendance");
    }

    @Override
    public void Q(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_student_list, menu);
    }

    @Override
    public boolean a0(MenuItem item) {
        // The keys "batch_id" and "selected_student" must match what MarkAttendanceFragment reads.
        if (item.getItemId() == R.id.menu_next) {
            a.l.b.m fragment = new MarkAttendanceFragment();
            Bundle b = new Bundle();
            b.putInt("batch_id", batchId);
            b.putStringArrayList("selected_student", selectedStudents);
            fragment.w0(b);
            ((MainActivity) g()).addFragment(fragment);
        }
        // Returns false for every item, menu_next included.
        return false;
    }

    public class BatchAdapterListener implements StudentAdapter.StudentAdapterListener {}
}
