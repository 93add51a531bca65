/*
 * Reacts to the reply to the attendance POST that arrives on rawResponseData. A null reply is
 * ignored. With errCode 0, the server's errMessage is shown and two back-stack entries are popped;
 * otherwise only errMessage is shown.
 */
package app.attendance.ui;

import android.util.Log;

import app.request2.ApiResponse;

import in.bitcode.bitcodefacultyapp.MainActivity;

import org.json.JSONException;

public class MarkAttendanceResultObserver implements androidx.lifecycle.Observer {
    public final MarkAttendanceFragment fragment;
    public MarkAttendanceResultObserver(MarkAttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object data) {
        ApiResponse response = (ApiResponse) data;
        if(response!=null){
            try {
                // A reply missing errCode or errMessage throws JSONException, which is only
                // printed, so no message appears.
                if(response.data.getInt("errCode")==0){
                    Log.e("AddMsg",  response.data.getString("errMessage"));
                    ((MainActivity) fragment.getActivity()).showSnackbar( response.data.getString("errMessage"));
                    fragment.getActivity().getSupportFragmentManager().popBackStack();
                    fragment.getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    ((MainActivity) fragment.getActivity()).showSnackbar( response.data.getString("errMessage"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
