/*
 * Volley error callback that wraps the VolleyError with ApiResponse.error and posts it to the
 * repository's messageListLiveData, the LiveData that AddMessageAttachmentsListener also fills.
 */
package app.request;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAddMessageList;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AddMessageFailureListener implements Response.ErrorListener {

    public final RepositoryAddMessageList repository;

    public AddMessageFailureListener(RepositoryAddMessageList repository) {
        this.repository = repository;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        repository.messageListLiveData.postValue(ApiResponse.error(error));
    }
}
