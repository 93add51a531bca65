/*
 * Volley success callback that posts every JSON reply carrying a numeric errCode to the given
 * LiveData as ApiResponse.success, and posts ApiResponse.error otherwise.
 */
package app.request;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMain;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;
import androidx.lifecycle.MutableLiveData;

public class MainResponseListener implements Response.Listener {

    public final MutableLiveData liveData;

    public MainResponseListener(RepositoryMain repository, MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject)o;
        try {
            // A missing or non-numeric errCode makes getInt throw; {"errCode":7} posts success,
            // while {} posts an error.
            int errCode = response.getInt("errCode");
            // every parsed response is passed on; observers check errCode
            if (errCode == 0) {
                liveData.postValue(ApiResponse.success(response));
            } else {
                liveData.postValue(ApiResponse.success(response));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The JSONException reaches observers inside the error wrapper.
            liveData.postValue(ApiResponse.error(e));
        }
    }
}
