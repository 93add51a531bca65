package app.request;

import android.util.Log;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMessageList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListResponseListener implements b.a.b.q.b_2 {

    public final a.o.o liveData;

    public MessageListResponseListener(RepositoryMessageList repository, a.o.o liveData) {
        this.liveData = liveData;
    }

    @Override
    public void a(Object o) {
        // o must be a JSONObject; any other type throws an uncaught ClassCastException.
        JSONObject response = (JSONObject)o;
        Log.e("response",response+"");
        try {
            // A missing or non-integer errCode throws JSONException and is reported as an error.
            int errCode = response.getInt("errCode");
            // only successful responses are passed on
            if (errCode == 0)
                liveData.j(ApiResponse.success(response));
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures are wrapped as errors, not successes.
            liveData.j(ApiResponse.error(e));
        }
    }
}
