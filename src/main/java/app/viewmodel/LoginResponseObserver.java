/*
 * Handles the answer to the login request. Every answer first clears the view model's loading
 * flag. On a SUCCESS status whose errCode is 0, each field of the "data" object that is present
 * and not null is copied into preferences through PrefsManager. The full response is then posted
 * to the view model's loginResult whatever the errCode, and also after a JSONException. Any other
 * status only clears loading.
 */
package app.viewmodel;

import androidx.lifecycle.Observer;

import app.prefs.PrefsManager;
import app.request2.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseObserver implements Observer<ApiResponse> {


    /**
     * Gives access to the application context used for PrefsManager and to the LiveData fields
     * this observer posts to.
     */
    public final LoginViewModel viewModel;


    public LoginResponseObserver(LoginViewModel viewModel) {
        this.viewModel = viewModel;

    }

    @Override
    public void onChanged(ApiResponse apiResponse) {
        // Any answer ends the login's loading state (the login button's label shows again).
        this.viewModel.loading.postValue(Boolean.FALSE);
        switch (apiResponse.status) {


            // Only SUCCESS is handled; any other status falls out of the switch once loading has
            // been cleared.
            case SUCCESS: {
                JSONObject response = apiResponse.data;
                try {
                    // A missing or non-numeric errCode throws JSONException, so nothing is stored
                    // and the catch still posts the response. A non-zero errCode skips all storage
                    // but still reaches the post below.
                    if (response.getInt("errCode") == 0) {
                        JSONObject data = response.getJSONObject("data");
                        if (data.has("token")) {
                            // Each field is put and committed on its own, so a JSONException on a
                            // later field (for example a non-numeric "roleId") leaves every
                            // earlier field already saved.
                            PrefsManager.getInstance(this.viewModel.context).setToken(data.getString("token"));
                        }
                        if (data.has("staffId") && !data.isNull("staffId")) {
                            PrefsManager prefs = PrefsManager.getInstance(this.viewModel.context);
                            prefs.editor.putInt("staff_id", data.getInt("staffId"));
                            prefs.editor.commit();
                        }
                        if (data.has("employeeId") && !data.isNull("employeeId")) {
                            PrefsManager prefs = PrefsManager.getInstance(this.viewModel.context);
                            prefs.editor.putInt("employee_id", data.getInt("employeeId"));
                            prefs.editor.commit();
                        }
                        if (data.has("roleId") && !data.isNull("roleId")) {
                            PrefsManager prefs = PrefsManager.getInstance(this.viewModel.context);
                            prefs.editor.putInt("role_id", data.getInt("roleId"));
                            prefs.editor.commit();
                        }
                        if (data.has("employeeName") && !data.isNull("employeeName")) {
                            PrefsManager prefs = PrefsManager.getInstance(this.viewModel.context);
                            prefs.editor.putString("employee_name", data.getString("employeeName"));
                            prefs.editor.commit();
                        }
                        if (data.has("employeeGender") && !data.isNull("employeeGender")) {
                            PrefsManager prefs = PrefsManager.getInstance(this.viewModel.context);
                            prefs.editor.putInt("employee_gender", data.getInt("employeeGender"));
                            prefs.editor.commit();
                        }
                        // The date of birth goes through PrefsManager's own setter rather than a
                        // key written here.
                        if (data.has("employeeDOB") && !data.isNull("employeeDOB")) {
                            PrefsManager.getInstance(this.viewModel.context).setEmployeeDob(data.getString("employeeDOB"));
                        }
                        // The JSON key is read as "employeeJoiningData" but stored under
                        // "employee_joining_date", the key that MainViewModel.clearSession resets.
                        if (data.has("employeeJoiningData") && !data.isNull("employeeJoiningData")) {
                            PrefsManager.getInstance(this.viewModel.context).editor.putString("employee_joining_date", data.getString("employeeJoiningData")).commit();
                        }
                        if (data.has("employeeEmail") && !data.isNull("employeeEmail")) {
                            PrefsManager prefs = PrefsManager.getInstance(this.viewModel.context);
                            prefs.editor.putString("employee_email", data.getString("employeeEmail"));
                            prefs.editor.commit();
                        }
                        if (data.has("employeeContactNo1") && !data.isNull("employeeContactNo1")) {
                            PrefsManager prefs = PrefsManager.getInstance(this.viewModel.context);
                            // The preference key is spelled "employee_contect_no1" (and "_no2"
                            // below); clearSession resets the same spellings, so both places must
                            // change together.
                            prefs.editor.putString("employee_contect_no1", data.getString("employeeContactNo1"));
                            prefs.editor.commit();
                        }
                        if (data.has("employeeContactNo2") && !data.isNull("employeeContactNo2")) {
                            PrefsManager prefs = PrefsManager.getInstance(this.viewModel.context);
                            prefs.editor.putString("employee_contect_no2", data.getString("employeeContactNo2"));
                            prefs.editor.commit();
                        }
                        if (data.has("employeePermanentAddress") && !data.isNull("employeePermanentAddress")) {
                            PrefsManager prefs = PrefsManager.getInstance(this.viewModel.context);
                            prefs.editor.putString("employee_permanent_address", data.getString("employeePermanentAddress"));
                            prefs.editor.commit();
                        }
                        if (data.has("employeeLocalAddress") && !data.isNull("employeeLocalAddress")) {
                            PrefsManager prefs = PrefsManager.getInstance(this.viewModel.context);
                            prefs.editor.putString("employee_local_address", data.getString("employeeLocalAddress"));
                            prefs.editor.commit();
                        }
                        if (data.has("employeeImageUrl") && !data.isNull("employeeImageUrl")) {
                            PrefsManager prefs = PrefsManager.getInstance(this.viewModel.context);
                            prefs.editor.putString("employee_img_url", data.getString("employeeImageUrl"));
                            prefs.editor.commit();
                        }
                        // The token is written a second time here, now guarded by isNull, and this
                        // later write is the one left in preferences.
                        if (data.has("token") && !data.isNull("token")) {
                            PrefsManager.getInstance(this.viewModel.context).setToken(data.getString("token"));
                        }
                    }
                    // The raw response is posted, so the screen's observer must check errCode
                    // itself to tell a rejected login from an accepted one.
                    this.viewModel.loginResult.postValue(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is still reported as the raw response, so the observer is
                    // never left waiting.
                    this.viewModel.loginResult.postValue(response);
                }
                break;
            }

        }
    }
}
