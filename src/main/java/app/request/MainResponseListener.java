package app.request;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMain;

import org.json.JSONException;
import org.json.JSONObject;

public class MainResponseListener implements b.a.b.q.b_2 {

    public final a.o.o liveData;

    public MainResponseListener(RepositoryMain repository, a.o.o liveData) {
        this.liveData = liveData;
    }

    @Override
    public void a(Object o) {
        // o must be a JSONObject; any other type throws an uncaught ClassCastException.
        JSONObject response = (JSONObject)o;
        try {
            // A missing or non-integer errCode throws JSONException, reported as an error instead.
            int errCode = response.getInt("errCode");
            // every parsed response is passed on; observers check errCode
            if (errCode == 0) {
                liveData.j(ApiResponse.success(response));
            } else {
                liveData.j(ApiResponse.success(response));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            liveData.j(ApiResponse.error(e));
        }
    }
}
