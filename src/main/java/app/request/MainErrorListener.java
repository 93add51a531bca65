/*
 * Volley error callback that wraps the VolleyError with ApiResponse.error and posts it to the
 * LiveData passed in; the RepositoryMain argument is not kept.
 */
package app.request;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMain;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import androidx.lifecycle.MutableLiveData;

public class MainErrorListener implements Response.ErrorListener {

    public final MutableLiveData liveData;

    public MainErrorListener(RepositoryMain repository, MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // postValue may run on any thread; observers get the wrapped error on the main thread.
            liveData.postValue(ApiResponse.error(error));
        } catch (Exception e) {
            liveData.postValue(ApiResponse.error(error));
        }
    }
}
