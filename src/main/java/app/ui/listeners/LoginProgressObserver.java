package app.ui.listeners;

import a.o.p;

import android.view.View;

import in.bitcode.bitcodefacultyapp.views.activities.ActivityLogin;

public class LoginProgressObserver implements p {
    public final ActivityLogin activity;

    public LoginProgressObserver(ActivityLogin activityLogin) {
        this.activity = activityLogin;
    }

    @Override
    public void a(Object o) {
        Boolean bool = (Boolean) o;
        this.activity.loginView.setVisibility(bool.booleanValue() ? View.GONE : View.VISIBLE);
    }
}
