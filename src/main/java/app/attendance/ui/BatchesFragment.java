/*
 * Lists the batches allocated to the signed-in staff member, loaded once each time the view is
 * created. With a network, a GET to AllocatedBatches followed by "/" and the staff id is queued,
 * and its listeners post to a local holder that PickupObserver watches for the view model. The
 * fragment watches the view model's batchesData through BatchesListObserver and its loading flag
 * through BatchesProgressObserver. Tapping a row opens a batch list screen or an attendance
 * summary screen, which receives the batch number as batch_id.
 */
package app.attendance.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BatchAdapter;
import app.model.Semester;
import app.prefs.PrefsManager;
import app.request.AttendanceGetRequest;
import app.request.AttendanceGetResponseListener;
import app.request.AttendanceRetryErrorListener;
import app.request2.RequestQueueHolder;
import app.utils.AppUtils;
import app.viewmodel.AttendanceViewModel;
import app.viewmodel.PickupObserver;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAttendance;

import java.util.ArrayList;

public class BatchesFragment extends Fragment {

    public static final int defaultMode = 0;
    public RecyclerView batchesRecycler;
    public LinearLayoutManager layoutManager;
    public RelativeLayout loadingLayout;
    public TextView emptyView;
    public BatchAdapter batchAdapter;
    public AttendanceViewModel viewModel;
    public ArrayList<Semester> batches;

    public Context activity, context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lay_fragment_batches, container, false);
        setHasOptionsMenu(true);
        // The empty listener makes the root view clickable, so taps on its blank areas do not pass
        // through to views behind it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // `context` holds getActivity() and `activity` getContext(), unlike AddMessageFragment.
        context = getActivity();
        activity = getContext();
        batchesRecycler = rootView.findViewById(R.id.recyclerViewBatches);
        emptyView = rootView.findViewById(R.id.textViewNoMessageFound);
        loadingLayout = rootView.findViewById(R.id.relativeLayoutLoadingProgressBar);

        batches = new ArrayList<>();
        viewModel = new ViewModelProvider(this).get(AttendanceViewModel.class);

        batchAdapter = new BatchAdapter(getActivity(), batches);
        batchAdapter.listener = new BatchClickListener();

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        batchesRecycler.setLayoutManager(layoutManager);
        batchesRecycler.setAdapter(batchAdapter);

        // Without a network, only a snackbar is shown. No request is sent and no observers are
        // registered, so the list stays empty.
        if (AppUtils.isNetworkAvailable(activity)) {
            viewModel.loading.postValue(Boolean.TRUE);
            RepositoryAttendance repository = viewModel.repository;
            // A new holder is made for each view creation. Its forever observer is not tied to
            // this fragment's lifecycle.
            MutableLiveData batchesLiveData = new MutableLiveData<>();
            // With staff id 12, for example, the path ends in "/12". A null body is passed because
            // a GET sends none.
            Request<?> request = new AttendanceGetRequest(repository, Request.Method.GET,
                    RepositoryAttendance.AllocatedBatches() + "/" + PrefsManager.getInstance(repository.context).getStaffId(),
                    null, new AttendanceGetResponseListener(repository, batchesLiveData),
                    new AttendanceRetryErrorListener(repository, batchesLiveData));
            // There is one retry. The timeouts are 15000 ms, then 15000 + 15000 × 1.0 = 30000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            RequestQueueHolder.getInstance(repository.context).requestQueue.add(request);
            batchesLiveData.observeForever(new PickupObserver(viewModel));
            viewModel.batchesData.removeObservers(getViewLifecycleOwner());
            viewModel.batchesData.observe(getViewLifecycleOwner(), new BatchesListObserver(this));
            // The loading flag was posted before this observer was attached. LiveData hands the
            // latest value to a new observer once it is started, so the loading layout still
            // appears.
            viewModel.loading.observe(getViewLifecycleOwner(), new BatchesProgressObserver(this));
        } else {
            ((MainActivity) getActivity()).showSnackbar(context.getResources().getString(R.string.check_net_connection));
        }

        return rootView;
    }

    /**
     * When paused, the toolbar title goes back to the app name, and onResume sets "Attendance"
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).configureToolbar(false, getResources().getString(R.string.app_name));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbar(true, "Attendance");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is only cleared and nothing is inflated, so this screen shows no option items.
        menu.clear();
    }

    public class BatchClickListener implements BatchAdapter.BatchAdapterListener {
        @Override
        public void onAttendanceAction(int position, int mode) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            if (mode == 1) {
                fragment = new BatchListFragment();
                bundle.putInt("batch_id", batches.get(position).number);
            } else {
                fragment = new AttendanceSummaryFragment();
                bundle.putInt("batch_id", batches.get(position).number);
            }

            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).addFragment(fragment);
        }
    }
}
