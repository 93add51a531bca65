package app.attendance.ui;

import android.util.Log;

import app.request2.ApiResponse;

import in.bitcode.bitcodefacultyapp.MainActivity;

import org.json.JSONException;

/**
 * Observes the reply to the mark-attendance request.
 */
public class MarkAttendanceResultObserver implements a.o.p {
    public final MarkAttendanceFragment fragment;
    public MarkAttendanceResultObserver(MarkAttendanceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null response is ignored. errCode 0 counts as success; any other value only shows
     * errMessage.
     */
    @Override
    public void a(Object data) {
        ApiResponse response = (ApiResponse) data;
        if(response!=null){
            try {
                if(response.data.getInt("errCode")==0){
                    Log.e("AddMsg",  response.data.getString("errMessage"));
                    ((MainActivity) fragment.g()).showSnackbar( response.data.getString("errMessage"));
                    fragment.g().o().X();
                    fragment.g().o().X();
                } else {
                    ((MainActivity) fragment.g()).showSnackbar( response.data.getString("errMessage"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
