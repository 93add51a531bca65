package app.request;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAttendance;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceStatusResponseListener implements b.a.b.q.b_2 {

    public final a.o.o liveData;

    public AttendanceStatusResponseListener(RepositoryAttendance repository, a.o.o liveData) {
        this.liveData = liveData;
    }

    @Override
    public void a(Object o) {
        // o must be a JSONObject; any other type throws an uncaught ClassCastException.
        JSONObject response = (JSONObject)o;
        try {
            // A missing or non-integer errCode throws JSONException and is reported as an error.
            int errCode = response.getInt("errCode");
            // only successful responses are passed on
            if(errCode == 0)
                liveData.j(ApiResponse.success(response));
        } catch (JSONException e) {
            e.printStackTrace();
            liveData.j(ApiResponse.error(e));
        }


    }
}
