/*
 * Registers the device's FCM token with the server. sendFcmToken reads the stored token and sends
 * it in a JSON PUT to the address from the native updateFcmTokenByFaculty(). It adds the saved
 * authorization token as a header. It only logs the answer or the error, so callers get no result
 * back.
 */
package in.bitcode.bitcodefacultyapp.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import app.prefs.PrefsManager;
import app.request2.RequestQueueHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebUtil {

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Send FCM Token
     */
    public static void sendFcmToken(final Context context){
        Map<String, String> params  = new HashMap<>();
        // If no token is stored, an empty string is sent and the request still goes out.
        params.put("fcmToken", PrefsManager.getInstance(context).prefs.getString("fcm_token", ""));
        // deviceType is always sent as the string "0".
        params.put("deviceType", "0");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT,updateFcmTokenByFaculty(), new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("tag", response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("tag", "Error: " + error.getMessage());
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", PrefsManager.getInstance(context).getToken());
                return headers;
            }
        };
        // Only queues the request; the method returns at once.
        RequestQueueHolder.getInstance(context).requestQueue.add(jsonObjectRequest);
    }


    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     *
     */
    public static native String updateFcmTokenByFaculty();
}
