/*
 * Observer of the login loading flag that swaps the login form and the progress bar, so exactly
 * one of them is visible at a time.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import android.view.View;

import in.bitcode.bitcodefacultyapp.views.activities.ActivityLogin;

public class LoginProgressObserver implements Observer {
    public final ActivityLogin activity;

    public LoginProgressObserver(ActivityLogin activityLogin) {
        this.activity = activityLogin;
    }

    @Override
    public void onChanged(Object o) {
        Boolean bool = (Boolean) o;
        this.activity.loginView.setVisibility(bool.booleanValue() ? View.GONE : View.VISIBLE);
        this.activity.progressBar.setVisibility(bool.booleanValue() ? View.VISIBLE : View.GONE);
    }
}
