/*
 * Dialog button handler that logs the faculty user out. It shows a progress dialog and sends a
 * Volley PUT to the logout endpoint. The reply goes from MainResponseListener or MainErrorListener
 * into a fresh LiveData, which a MainResponseObserver built on the view model watches. Once the
 * view model's apiResult holds a response, the handler moves to the login screen.
 */
package app.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import app.request2.ApiResponse;
import app.request2.RequestQueueHolder;
import app.request.MainErrorListener;
import app.request.MainRequest;
import app.request.MainResponseListener;
import app.viewmodel.MainResponseObserver;
import app.viewmodel.MainViewModel;

import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMain;
import in.bitcode.bitcodefacultyapp.views.activities.ActivityLogin;

public class LogoutDialogListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public LogoutDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog.setMessage(activity.getResources().getString(R.string.progress_dialog_loading));
		activity.progressDialog.show();
		MainViewModel viewModel = activity.viewModel;
		viewModel.loading.postValue(Boolean.TRUE);
		RepositoryMain repository = viewModel.repository;
		MutableLiveData<ApiResponse> responseData = new MutableLiveData<>();
		com.android.volley.Request request = new MainRequest(repository, com.android.volley.Request.Method.PUT, RepositoryMain.FacultyLogout(), null,
				new MainResponseListener(repository, responseData), new MainErrorListener(repository, responseData));
		// 15 s timeout, one retry
		request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(15000, 1, 1.0F));
		RequestQueueHolder.getInstance(repository.context).requestQueue.add(request);
		responseData.observeForever(new MainResponseObserver(viewModel));
		// Tied to the activity's lifecycle. Any non-null ApiResponse, whatever its status,
		// dismisses the dialog and leaves for login.
		activity.viewModel.apiResult.observe(activity, new Observer<ApiResponse>() {
			@Override
			public void onChanged(ApiResponse apiResponse) {
				if (apiResponse != null) {
					Log.e("apiresponse", apiResponse.status + "");
					Log.e("apiresponse", apiResponse.data + "");
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
					activity.showSnackbar(activity.getResources().getString(R.string.logged_out_succefully));
					Intent mainIntent = new Intent(activity.context, ActivityLogin.class);
					activity.startActivity(mainIntent);
					// finish() removes this activity, so Back from the login screen does not
					// return to it.
					activity.finish();
				}
			}
		});
	}
}
