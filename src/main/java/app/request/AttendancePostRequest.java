/*
 * JsonObjectRequest that sends jsonRequest as its body to the given URL and method, with the saved
 * token as its Authorization header.
 */
package app.request;

import app.prefs.PrefsManager;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAttendance;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;

public class AttendancePostRequest extends JsonObjectRequest {

    public final RepositoryAttendance repository;

    public AttendancePostRequest(RepositoryAttendance repository, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        // Kept for its context, which getHeaders needs in order to open PrefsManager.
        this.repository = repository;
    }

    @Override
    public Map<String, String> getHeaders() {
        //Handle the header part
        final HashMap<String, String> params = new HashMap<>();
        // Read at send time rather than at construction, so the most recently saved token is used.
        String token = PrefsManager.getInstance(repository.context).getToken();
        // The token is sent as stored, with no prefix added here.
        params.put("Authorization", token);
        return params;
    }
}
