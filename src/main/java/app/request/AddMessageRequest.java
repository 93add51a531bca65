/*
 * Bodiless JsonObjectRequest for the given method and URL that adds the saved token as its
 * Authorization header.
 */
package app.request;

import app.prefs.PrefsManager;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAddMessageList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;

public class AddMessageRequest extends JsonObjectRequest {

    public final RepositoryAddMessageList repository;

    public AddMessageRequest(RepositoryAddMessageList repository, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        // jsonRequest is ignored; the request is sent without a body
        super(method, url, null, listener, errorListener);
        // Kept so that getHeaders can reach repository.context when the request runs.
        this.repository = repository;
    }

    @Override
    public Map<String, String> getHeaders() {
        //Handle the header part
        final HashMap<String, String> params = new HashMap<>();
        // A new map is built on every call, so the token is looked up through PrefsManager each
        // time Volley asks and the latest saved one is sent.
        String token = PrefsManager.getInstance(repository.context).getToken();
        // Sent as stored, with nothing prefixed here.
        params.put("Authorization", token);
        return params;
    }
}
