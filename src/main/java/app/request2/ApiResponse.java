/*
 * Pairs a ResponseStatus with the JSON body of a request: success() carries the body and logs it,
 * error() gives ERROR with null data, so readers check status before touching data.
 */
package app.request2;

import android.util.Log;

import org.json.JSONObject;

public class ApiResponse {
    public final ResponseStatus status;
    public final JSONObject data;

    public ApiResponse(ResponseStatus status, JSONObject data, Throwable error) {
        this.status = status;
        this.data = data;
    }

    public static ApiResponse error(Throwable error) {
        return new ApiResponse(ResponseStatus.ERROR, null, error);
    }

    public static ApiResponse success(JSONObject data) {
        Log.e("success",""+data);
        return new ApiResponse(ResponseStatus.SUCCESS, data, null);
    }

}
