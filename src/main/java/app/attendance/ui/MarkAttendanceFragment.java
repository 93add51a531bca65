/*
 * Collects the start time, end time and summary for one batch's attendance and posts them with the
 * student ids received from BatchListFragment. onCreateView reads batch_id and selected_student,
 * fills in today's date, and routes taps on the time rows to onClick. onClick opens 24-hour
 * TimePickerDialogs whose StartTimeSetListener and EndTimeSetListener write startTime, endTime and
 * their labels back into this fragment. The done menu item validates those fields, builds a JSON
 * body and queues a POST. The reply reaches the AttendanceViewModel through
 * AttendanceResponseObserver, and MarkAttendanceResultObserver and MarkAttendanceLoadingObserver
 * react to it.
 */
package app.attendance.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.prefs.PrefsManager;
import app.request.AttendanceStatusErrorListener;
import app.request.AttendanceStatusRequest;
import app.request.AttendanceStatusResponseListener;
import app.request2.RequestQueueHolder;
import app.viewmodel.AttendanceResponseObserver;
import app.viewmodel.AttendanceViewModel;

import app.utils.AppUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAttendance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarkAttendanceFragment extends Fragment implements View.OnClickListener {
    public ConstraintLayout datePickerLayout;
    public ConstraintLayout startTimeLayout;
    public ConstraintLayout endTimeLayout;
    public TextView eventDateText;
    public TextView startTimeText;
    public TextView endTimeText;
    public EditText descriptionInput;
    /**
     * Empty until StartTimeSetListener sets it to hour:minute:00; onOptionsItemSelected treats
     * empty as not chosen.
     */
    public String startTime = "";
    /**
     * Same contract as startTime, filled by EndTimeSetListener.
     */
    public String endTime = "";
    public Context activity;
    public Context context;
    public RelativeLayout progressBar;
    /**
     * Student ids, sent as one studentAttendances entry each in the POST body.
     */
    public ArrayList<String> selectedStudents;

    public int batchId;
    public AttendanceViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mark_attendance, container, false);
        setHasOptionsMenu(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do Nothing
            }
        });

        Bundle b = getArguments();
        // Starts as an empty list and is replaced by the selected_student list when arguments
        // exist.
        selectedStudents = new ArrayList<>();
        if(b!=null){
            batchId = b.getInt("batch_id");
            selectedStudents = b.getStringArrayList("selected_student");
        }
        activity = getActivity();
        context = getContext();

        datePickerLayout = view.findViewById(R.id.cl_date_picker);
        startTimeLayout = view.findViewById(R.id.cl_start_time);
        endTimeLayout = view.findViewById(R.id.cl_end_time);
        descriptionInput = view.findViewById(R.id.edt_enter_description);
        startTimeText = view.findViewById(R.id.edt_start_time);
        endTimeText = view.findViewById(R.id.edt_end_time);
        eventDateText = view.findViewById(R.id.edt_event_date);
        progressBar = view.findViewById(R.id.relativeLayoutLoadingProgressBar);
        // Today's date in dd MMM yyyy form is shown and the field disabled; the request body below
        // carries no date.
        String date = new SimpleDateFormat("dd MMM yyyy").format(Calendar.getInstance().getTime());
        eventDateText.setText(date);
        eventDateText.setEnabled(false);

        viewModel = new ViewModelProvider(this).get(AttendanceViewModel.class);

        // All three rows share onClick, which branches on the tapped row's view id.
        datePickerLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            // Checks run in order (network, start time, end time, summary), and the first failure
            // shows one toast and stops; the summary is trimmed, so whitespace-only text counts as
            // missing.
            if (AppUtils.isNetworkAvailable(context)) {
                if (startTime.equals("")) {
                    Toast.makeText(activity, "Please select Start Time", Toast.LENGTH_LONG).show();
                } else if(endTime.equals("")){
                    Toast.makeText(activity, "Please select End Time", Toast.LENGTH_LONG).show();
                    } else if (descriptionInput.getText().toString().trim().equals(""))

                {
                    Toast.makeText(activity, "Please add summary", Toast.LENGTH_LONG).show();
                } else {
                    String description = descriptionInput.getText().toString().trim();
                    viewModel.loading.postValue(Boolean.TRUE);
                    // Set together with loading before the request is queued, marking in the view
                    // model that a raw reply to this POST is pending.
                    viewModel.awaitingRawResponse = true;
                    RepositoryAttendance repository = viewModel.repository;
                    MutableLiveData result = new MutableLiveData<>();
                    String url = RepositoryAttendance.MarkAttendance();
                    // Request body: batch, staff, times, remark and one entry per selected student
                    JSONObject params = new JSONObject();
                    try {
                        // batchId and staffId go as strings; for example, batch 12 with two
                        // students gives batchId "12", inTime like "9:5:00", outTime, remark and a
                        // studentAttendances array of two objects, each with one studentId.
                        params.put("batchId", String.valueOf(batchId));
                        params.put("staffId", String.valueOf(PrefsManager.getInstance(repository.context).getStaffId()));
                        params.put("inTime", startTime);
                        params.put("outTime", endTime);
                        params.put("remark", description);
                        JSONArray students = new JSONArray();
                        // An empty selection still sends an empty studentAttendances array.
                        for (int i = 0; i < selectedStudents.size(); i++) {
                            JSONObject student = new JSONObject();
                            student.put("studentId", String.valueOf(selectedStudents.get(i)));
                            students.put(student);
                        }
                        params.put("studentAttendances", students);
                    } catch (Exception e) {}
                    // Both listeners are built around the same result, so either outcome is tied
                    // to the one observer attached below.
                    AttendanceStatusResponseListener responseListener = new AttendanceStatusResponseListener(repository, result);
                    AttendanceStatusErrorListener errorListener = new AttendanceStatusErrorListener(repository, result);
                    Request<?> request = new AttendanceStatusRequest(repository, Request.Method.POST, url, params, responseListener, errorListener);
                    // 15000 ms initial timeout, at most one retry, backoff multiplier 1.0.
                    request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
                    RequestQueueHolder.getInstance(repository.context).requestQueue.add(request);
                    // observeForever has no lifecycle owner, so this observer is not detached with
                    // the view.
                    result.observeForever(new AttendanceResponseObserver(viewModel));
                    // Dropping this view's earlier observers on rawResponseData means a second tap
                    // on done still leaves one MarkAttendanceResultObserver attached.
                    viewModel.rawResponseData.removeObservers(getViewLifecycleOwner());
                    viewModel.rawResponseData.observe(getViewLifecycleOwner(), new MarkAttendanceResultObserver(this));
                    viewModel.loading.observe(getViewLifecycleOwner(), new MarkAttendanceLoadingObserver(this));}
            } else {
                ((MainActivity) getActivity()).showSnackbar(activity.getResources()
                        .getString(R.string.check_net_connection));
            }
        }
        // Returns false for every item, done included.
        return false;
    }

    /**
     * Both pause and resume set the toolbar to Attendance with its first flag true.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).configureToolbar(true, "Attendance");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity())
                .configureToolbar(true, "Attendance");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the menu_mark_attendance items.
        menu.clear();
        inflater.inflate(R.menu.menu_mark_attendance, menu);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cl_start_time :
                // Each picker opens at the current hour and minute in 24-hour mode; the chosen
                // value reaches this fragment only through its listener.
                final Calendar c = Calendar.getInstance();
                int mBatchStartTimeHour = c.get(Calendar.HOUR_OF_DAY);
                int mBatchStartTimeMinute = c.get(Calendar.MINUTE);
                TimePickerDialog timePicker = new TimePickerDialog(activity,
                        new StartTimeSetListener(this), mBatchStartTimeHour, mBatchStartTimeMinute,
                        true);
                timePicker.show();
                break;
            case R.id.cl_end_time:
                final Calendar endTime = Calendar.getInstance();
                int mBatchEndTimeHour = endTime.get(Calendar.HOUR_OF_DAY);
                int mBatchEndTimeMinute = endTime.get(Calendar.MINUTE);
                TimePickerDialog endTimePicker = new TimePickerDialog(activity,
                        new EndTimeSetListener(this), mBatchEndTimeHour, mBatchEndTimeMinute,
                        true);
                endTimePicker.show();
                break;
        }
    }
}
