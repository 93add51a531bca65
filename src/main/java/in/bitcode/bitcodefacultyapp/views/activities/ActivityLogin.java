/*
 * Login screen. When remember-me is on, it fills the fields from saved preferences. It checks that
 * both fields are filled, then builds and queues the login POST itself. The Volley listeners write
 * the answer into a local live data, which LoginResponseObserver watches with the view model. The
 * screen observes the view model's loginResult through LoginResponseHandler and its loading flag
 * through LoginProgressObserver. The remember-me checkbox only writes its own state to
 * preferences.
 */
package in.bitcode.bitcodefacultyapp.views.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import app.request.LoginErrorListener;
import app.request.LoginResponseListener;
import app.viewmodel.LoginViewModel;
import app.viewmodel.LoginResponseObserver;
import app.prefs.PrefsManager;
import app.request2.RequestQueueHolder;
import app.request2.ApiResponse;
import app.ui.listeners.LoginResponseHandler;
import app.ui.listeners.LoginProgressObserver;

import in.bitcode.bitcodefacultyapp.R;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryLogin;

import org.json.JSONObject;

public class ActivityLogin extends AppCompatActivity implements View.OnClickListener{

    /*Initialize Edit Text {Username}*/
    public EditText usernameField;

    /*Initialize Edit Text {Password}*/
    public EditText passwordField;

    /*Initialize CheckBox {Remember me}*/
    public CheckBox rememberMeCheckBox;

    /*Initialize LoginViewModel{Common}*/
    public LoginViewModel loginViewModel;

    /*Initialize context*/
    public Context context;

    /*Login Progress Bar*/
    public ProgressBar progressBar;

    /*Login button label*/
    public TextView loginView;

    /**
     * On activity create
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
          /*ID's from Login Xml*/
        usernameField = findViewById(R.id.editTextUsername);
        // Username and password fields; they are read untrimmed for validation and trimmed when
        // sent.
        passwordField = findViewById(R.id.editTextPassword);
        ConstraintLayout constraintLayout = findViewById(R.id.appCompatButtonLogin);
        rememberMeCheckBox = findViewById(R.id.checkBoxRememberMe);
        loginView = findViewById(R.id.tv_lbl_login);
        progressBar = findViewById(R.id.pb_login);

        //Initializing view model
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        //Setting On Click Listeners
        constraintLayout.setOnClickListener(this);
        rememberMeCheckBox.setOnClickListener(this);

        // Fills username and password from preferences only when "is_login_remember" is true;
        // otherwise it unchecks the box and clears both fields.
        if (PrefsManager.getInstance(this).prefs.getBoolean("is_login_remember", false)) {
            rememberMeCheckBox.setChecked(true);
            usernameField.setText(PrefsManager.getInstance(this).prefs.getString("username",""));
            passwordField.setText( PrefsManager.getInstance(this).prefs.getString("password",""));

        } else {
            rememberMeCheckBox.setChecked(false);
            usernameField.setText("");
            passwordField.setText("");;
        }
    }

    /**
     * On click
     *
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appCompatButtonLogin:
                //This Code is used for hiding Keyboard
                try {
                    // Hides the keyboard from whichever view has focus; if nothing has focus, the
                    // keyboard is left as it is.
                    View view = this.getCurrentFocus();
                    if (view != null) {
                        IBinder iBinder = view.getWindowToken();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null)
                            inputMethodManager.hideSoftInputFromWindow(iBinder, DEFAULT_CODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The username is checked first, so when both fields are empty only the username
                // shows an error and takes focus.
                boolean allValid = false;
                //Username and Password Validation
                if (usernameField.getText().toString().isEmpty()) {
                    usernameField.setError("Please enter username");
                    usernameField.requestFocus();
                } else if (passwordField.getText().toString().isEmpty()) {
                    passwordField.setError("Please enter password");
                    passwordField.requestFocus();
                } else
                    allValid = true;
                if (allValid) {
                    LoginViewModel viewModel = loginViewModel;
                    // Emptiness was checked on the untrimmed text, so a field of only spaces
                    // passes and is sent as an empty string.
                    String username = usernameField.getText().toString().trim();
                    String password = passwordField.getText().toString().trim();
                    // postValue applies the value later on the main thread, so the loading flag
                    // turns true only after this click handler has returned.
                    viewModel.loading.postValue(Boolean.TRUE);
                    RepositoryLogin repositoryLogin = viewModel.repository;
                    MutableLiveData<ApiResponse> loginLiveData = new MutableLiveData<>();
                    // The address comes from the native library; the body is a JSON object holding
                    // the trimmed username and password.
                    String url = RepositoryLogin.FacultyLogin();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("username", username);
                        jsonObject.put("password", password);
                    } catch (Exception e) {
                    }
                    LoginResponseListener responseListener = new LoginResponseListener(repositoryLogin, loginLiveData);
                    LoginErrorListener errorListener = new LoginErrorListener(repositoryLogin, loginLiveData);
                    Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, responseListener, errorListener);
                    // Sets a 15 s timeout with one retry; with multiplier 1.0, Volley raises the
                    // retry's timeout to 30 s.
                    request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
                    // Queued on the shared request queue with the repository's context; the answer
                    // arrives later through the two listeners.
                    RequestQueueHolder.getInstance(repositoryLogin.context).requestQueue.add(request);
                    // observeForever is not tied to this screen's lifecycle, and every valid click
                    // adds another observer on its own new live data.
                    loginLiveData.observeForever(new LoginResponseObserver(viewModel));
                    // Removes this screen's earlier loginResult observers first, so repeated
                    // clicks don't stack response handlers.
                    loginViewModel.loginResult.removeObservers(this);
                    loginViewModel.loginResult.observe(this, new LoginResponseHandler(this));
                    loginViewModel.loading.observe(this, new LoginProgressObserver(this));
                }
                break;
            case R.id.checkBoxRememberMe:
                // The click has already toggled the box, so isChecked is the new state, and that
                // state is stored as the remember-me preference.
                if (rememberMeCheckBox.isChecked()) {
                    rememberMeCheckBox.setChecked(true);
                    PrefsManager.getInstance(this).setLoginRemember(true);
                } else {
                    rememberMeCheckBox.setChecked(false);
                    PrefsManager.getInstance(this).setLoginRemember(false);
                }
                break;
            default:
        }
    }

    /**
     * Snackbar
     *
     */

    public void showSnackbar(String message) {
        // Shows a long snackbar on the root content view with a red dismiss action and white
        // message text; the dismiss click adds nothing beyond the snackbar closing.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        ViewGroup snackBarView = (ViewGroup) snackbar.getView();
        // The action view is taken from the first child of the snackbar view, and the cast
        // requires that child to be a SnackbarContentLayout.
        TextView textView = ((SnackbarContentLayout) snackBarView.getChildAt(0)).getActionView();
        textView.setTextColor(Color.RED);
        snackbar.setAction(getResources().getString(R.string.snack_bar_dismiss), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView textView1 = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView1.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Flags value passed to hideSoftInputFromWindow; 0 means no extra hide flags.
     */
    public static final int DEFAULT_CODE =0;
}
