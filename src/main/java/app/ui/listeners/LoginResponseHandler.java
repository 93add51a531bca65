/*
 * Observer of the login response that tells failure from success by the token stored in
 * PrefsManager. On failure it shows the response's errMessage. On success it may save the
 * username, then calls WebUtil.sendFcmToken, marks the user as logged in, shows errMessage and
 * replaces the login screen with MainActivity.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import android.content.Intent;

import app.prefs.PrefsManager;
import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.utils.WebUtil;
import in.bitcode.bitcodefacultyapp.views.activities.ActivityLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler implements Observer {
    public final ActivityLogin activity;

    public LoginResponseHandler(ActivityLogin activityLogin) {
        this.activity = activityLogin;
    }

    @Override
    public void onChanged(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        // A null response is ignored and the login screen stays as it is.
        if (jsonObject != null) {
            try {
                // The token is read from preferences, not from this JSON, so it has to be saved
                // before this value is delivered.
                if (PrefsManager.getInstance(this.activity.context).getToken().equals("")) {
                    this.activity.showSnackbar(jsonObject.getString("errMessage"));
                    return;
                }
                // The username is stored only when the user asked to be remembered, the password never
                if (this.activity.rememberMeCheckBox.isChecked()) {
                    PrefsManager userPrefs = PrefsManager.getInstance(this.activity.context);
                    userPrefs.editor.putString("username", this.activity.usernameField.getText().toString().trim());
                    userPrefs.editor.commit();
                    PrefsManager passwordPrefs = PrefsManager.getInstance(this.activity.context);
                    passwordPrefs.editor.remove("password");
                    passwordPrefs.editor.commit();
                    PrefsManager.getInstance(this.activity.context).setLoginRemember(true);
                }
                WebUtil.sendFcmToken(this.activity.context);
                PrefsManager loginPrefs = PrefsManager.getInstance(this.activity.context);
                // The login flag is committed before the activity switch, so it is already set
                // when MainActivity starts.
                loginPrefs.editor.putBoolean("is_login_in", true);
                loginPrefs.editor.commit();
                // If errMessage is absent, getString throws here and the catch only prints the
                // trace, so MainActivity is not started even though the login flag is already set.
                this.activity.showSnackbar(jsonObject.getString("errMessage"));
                this.activity.startActivity(new Intent(this.activity.context, MainActivity.class));
                this.activity.finish();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }
}
