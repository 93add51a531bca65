/*
 * Acts on the add-message server answer that the fragment's view model posts to resultLiveData. On
 * success it closes the screen through the back stack and asks the list screen to reload. Each
 * outcome shows the server's own errMessage.
 */
package app.attendance.ui;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.MainActivity;

import org.json.JSONException;

/**
 * errCode 0 means success: the server's errMessage is shown, the screen goes back, and the message
 * list is refreshed. Any other code shows errMessage only. Null responses are ignored.
 */
public class AddMessageResultObserver implements Observer<ApiResponse> {

    public final AddMessageFragment fragment;

    public AddMessageResultObserver(AddMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ApiResponse response) {
        if (response != null) {
            try {
                // If errCode or errMessage is missing, a JSONException is thrown, and only its
                // stack trace is printed. Nothing is shown and the screen stays open.
                int res = response.data.getInt("errCode");
                if (res == 0) {
                    Log.e("AddMsg", response.data.getString("errMessage"));
                    ((MainActivity) fragment.getActivity()).showSnackbar(response.data.getString("errMessage"));
                    // The compose screen is popped before refreshList runs, so the list reloads
                    // after the screen closes.
                    fragment.getActivity().getSupportFragmentManager().popBackStack();
                    MessageListFragment.AddMessageDialogCallback callback = (MessageListFragment.AddMessageDialogCallback) fragment.callback;
                    callback.refreshList();
                } else {
                    ((MainActivity) fragment.getActivity()).showSnackbar(response.data.getString("errMessage"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
