/*
 * Sends the attendance request through Volley and returns its answer as live data. getInstance
 * keeps one shared repository. fetchBatchAttendance builds a JSON body, sends it as a POST to the
 * string from BatchAttendance() and returns a fresh MutableLiveData. The attendance response and
 * error listeners fill that live data when the queue answers. The native methods supply the
 * endpoint strings once the static block has loaded native-lib.
 */
package in.bitcode.bitcodefacultyapp.repositories;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.request.AttendanceErrorListener;
import app.request.AttendancePostRequest;
import app.request.AttendanceResponseListener;
import app.request2.ApiResponse;
import app.request2.RequestQueueHolder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RepositoryAttendance {

    /**
     * Initialize Context
     */
    public Context context;

    /*Initialize instance*/
    public static RepositoryAttendance instance;

    /**
     * Load the library
     */
    static {
        System.loadLibrary("native-lib");
    }

    public RepositoryAttendance(Context context) {
        this.context = context;
    }

    /**
     * Creates the shared instance on the first call and keeps that caller's context; contexts
     * passed on later calls are ignored.
     */
    public static RepositoryAttendance getInstance(Context context) {
        if (instance == null) {
            instance = new RepositoryAttendance(context);
        }
        return instance;
    }

    /**
     * Posts the batch, the filter type and the date range to BatchAttendance() and returns the
     * live data that receives the answer.
     */
    public MutableLiveData<ApiResponse> fetchBatchAttendance(int batchId, String type, String fromDate, String toDate) {
        // A new live data for each call, so each caller observes only the answer to its own
        // request.
        MutableLiveData<ApiResponse> attendanceLiveData = new MutableLiveData<>();
        JSONObject params = new JSONObject();
        try {
            // The id is sent as a string, so 42 goes out as "42"; with org.json, a null type or
            // date removes that key from the body instead of failing.
            params.put("batchId", String.valueOf(batchId));
            params.put("type", type);
            params.put("fromDate", fromDate);
            params.put("toDate", toDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<?> request = new AttendancePostRequest(this, Request.Method.POST, BatchAttendance(), params,
                new AttendanceResponseListener(this, attendanceLiveData), new AttendanceErrorListener(this, attendanceLiveData));
        // Sets a 15 s timeout with one retry. Volley adds the timeout times the multiplier 1.0
        // before retrying, so the second attempt waits up to 30 s.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        // The request is only queued here: the method returns before any answer, and the listeners
        // post into attendanceLiveData later.
        RequestQueueHolder.getInstance(context).requestQueue.add(request);
        return attendanceLiveData;
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     *
     */

    public static native String AllocatedBatches();

    public static native String EnrolledStudents();

    public static native String BatchAttendance();

    public static native String MarkAttendance();
}
