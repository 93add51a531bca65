package app.viewmodel;

import a.o.o;

import android.app.Application;
import android.content.Context;

import in.bitcode.bitcodefacultyapp.repositories.RepositoryLogin;

import org.json.JSONObject;

/**
 * Holds loginResult and loading for login and shares the single RepositoryLogin instance.
 */
public class LoginViewModel extends a.o.a_2 {


    public Context context;

    public o<JSONObject> loginResult;
    public o<Boolean> loading;

    public RepositoryLogin repository;

    public LoginViewModel(Application application) {
        super(application);

        this.context = application;

        // These fields have no initializer, so these checks always create a new holder.
        if (this.loginResult == null) {
            this.loginResult = new o<>();
        }

        if (this.loading == null) {
            this.loading = new o<>();
        }

        // Created once with the application context and reused by every later LoginViewModel.
        if (RepositoryLogin.instance == null) {
            RepositoryLogin.instance = new RepositoryLogin(this.context);
        }
        this.repository = RepositoryLogin.instance;
    }
}
