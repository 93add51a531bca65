/*
 * Volley error callback that wraps the VolleyError with ApiResponse.error and posts it to the
 * LiveData given at construction; the RepositoryMessageList argument is not kept.
 */
package app.request;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMessageList;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import androidx.lifecycle.MutableLiveData;

public class MessageListErrorListener implements Response.ErrorListener {

    public final MutableLiveData liveData;

    public MessageListErrorListener(RepositoryMessageList repository, MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        liveData.postValue(ApiResponse.error(error));
    }
}
