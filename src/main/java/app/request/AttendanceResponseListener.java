/*
 * Volley success callback that posts a JSON reply to the given LiveData only when its errCode is
 * 0, and posts ApiResponse.error when errCode cannot be read.
 */
package app.request;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAttendance;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;
import androidx.lifecycle.MutableLiveData;

public class AttendanceResponseListener implements Response.Listener {

    public final MutableLiveData liveData;

    public AttendanceResponseListener(RepositoryAttendance repository, MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject)o;
        try {
            // With a nonzero errCode nothing is posted, so observers keep their last value;
            // {"errCode":2} leaves the LiveData unchanged, while {} posts an error.
            int errCode = response.getInt("errCode");
            // only successful responses are passed on
            if (errCode == 0)
                liveData.postValue(ApiResponse.success(response));
        } catch (JSONException e) {
            e.printStackTrace();
            liveData.postValue(ApiResponse.error(e));
        }
    }
}
