/*
 * Bodiless JsonObjectRequest for the given method and URL that sends the saved token as its
 * Authorization header.
 */
package app.request;

import app.prefs.PrefsManager;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;

public class MainRequest extends JsonObjectRequest {

    public final RepositoryMain repository;

    public MainRequest(RepositoryMain repository, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        // jsonRequest is ignored; the request is sent without a body
        super(method, url, null, listener, errorListener);
        // Kept so that getHeaders can open PrefsManager with repository.context.
        this.repository = repository;
    }

    @Override
    public Map<String, String> getHeaders() {
        //Handle the header part
        final HashMap<String, String> params = new HashMap<>();
        // The lookup happens each time Volley builds the headers, so the token saved most recently
        // is the one sent.
        String token = PrefsManager.getInstance(repository.context).getToken();
        // Authorization is the only header, holding the token exactly as stored.
        params.put("Authorization", token);
        return params;
    }
}
