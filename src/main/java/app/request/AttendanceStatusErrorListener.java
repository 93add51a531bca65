/*
 * Volley error callback that posts the VolleyError, wrapped by ApiResponse.error, to the given
 * LiveData and then logs it.
 */
package app.request;

import android.util.Log;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAttendance;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import androidx.lifecycle.MutableLiveData;

public class AttendanceStatusErrorListener implements Response.ErrorListener {

    public final MutableLiveData liveData;

    public AttendanceStatusErrorListener(RepositoryAttendance repository, MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The post comes first, so observers are notified even before the error string is logged
        // under the tag "error".
        liveData.postValue(ApiResponse.error(error));
        Log.e("error",String.valueOf(error));
    }
}
