/*
 * Holds the login screen's state: the application context, loginResult (which receives the
 * server's JSON answer), the loading flag, and a RepositoryLogin. The repository sits in a static
 * instance field, so every LoginViewModel shares one.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import android.app.Application;
import android.content.Context;

import in.bitcode.bitcodefacultyapp.repositories.RepositoryLogin;

import org.json.JSONObject;
import androidx.lifecycle.AndroidViewModel;

public class LoginViewModel extends AndroidViewModel {


    public Context context;

    public MutableLiveData<JSONObject> loginResult;
    public MutableLiveData<Boolean> loading;

    public RepositoryLogin repository;

    public LoginViewModel(Application application) {
        super(application);

        this.context = application;

        if (this.loginResult == null) {
            this.loginResult = new MutableLiveData<>();
        }

        if (this.loading == null) {
            this.loading = new MutableLiveData<>();
        }

        // The first view model creates the repository with the application context, and later ones
        // reuse that same object.
        if (RepositoryLogin.instance == null) {
            RepositoryLogin.instance = new RepositoryLogin(this.context);
        }
        this.repository = RepositoryLogin.instance;
    }
}
