/*
 * Keeps the main screen's state and ends the user's session. The RepositoryMain is shared through
 * a static instance, as in the other view models. clearSession resets the login flag and every
 * stored employee field in preferences, then posts loading as false and passes the triggering
 * response on through apiResult. MainResponseObserver calls it for both SUCCESS and ERROR answers.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import android.app.Application;
import android.content.Context;

import app.prefs.PrefsManager;
import app.request2.ApiResponse;

import in.bitcode.bitcodefacultyapp.repositories.RepositoryMain;
import androidx.lifecycle.AndroidViewModel;

public class MainViewModel extends AndroidViewModel {


    public Context context;

    public MutableLiveData<ApiResponse> apiResult;
    public MutableLiveData<Boolean> loading;

    public RepositoryMain repository;

    public MainViewModel(Application application) {
        super(application);

        this.context = application;

        if (this.apiResult == null) {
            this.apiResult = new MutableLiveData<>();
        }

        if (this.loading == null) {
            this.loading = new MutableLiveData<>();
        }

        // The repository is created once with the application context and reused by every later
        // MainViewModel.
        if (RepositoryMain.instance == null) {
            RepositoryMain.instance = new RepositoryMain(this.context);
        }
        this.repository = RepositoryMain.instance;
    }

    /**
     * Integer fields are reset to 0 and string fields to "". The key names match those
     * LoginResponseObserver writes directly, including the "contect" spellings. "is_login_in" is
     * set false here, though the login observer does not set it.
     */
    public final void clearSession(ApiResponse response) {

        PrefsManager prefs = PrefsManager.getInstance(context);
        prefs.editor.putBoolean("is_login_in", false);
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putInt("staff_id", 0);
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putInt("employee_id", 0);
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putInt("role_id", 0);
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putString("employee_joining_date", "");
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putInt("employee_gender", 0);
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putString("employee_name", "");
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putString("employee_dob", "");
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putString("employee_email", "");
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putString("employee_img_url", "");
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putString("employee_contect_no1", "");
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putString("employee_contect_no2", "");
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putString("token", "");
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putString("employee_permanent_address", "");
        prefs.editor.commit();
        prefs = PrefsManager.getInstance(context);
        prefs.editor.putString("employee_local_address", "");
        prefs.editor.commit();

        // The two posts come only after every key is committed, so whatever reacts to apiResult
        // sees the emptied preferences. postValue lets this run from any thread.
        this.loading.postValue(false);
        this.apiResult.postValue(response);
    }
}
