package app.request;

import app.prefs.PrefsManager;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAttendance;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AttendancePostRequest extends b.a.b.w.g {

    public final RepositoryAttendance repository;

    public AttendancePostRequest(RepositoryAttendance repository, int method, String url, JSONObject jsonRequest, b.a.b.q.b_2 listener, b.a.b.q.a_2 errorListener) {
        // jsonRequest is passed through as the body.
        super(method, url, jsonRequest, listener, errorListener);
        this.repository = repository;
    }

    @Override
    public Map<String, String> j() {
        //Handle the header part
        final HashMap<String, String> params = new HashMap<>();
        // The token is read here, so the current stored value is used.
        String token = PrefsManager.getInstance(repository.context).getToken();
        // The stored token is the whole header value; no prefix is added.
        params.put("Authorization", token);
        return params;
    }
}
