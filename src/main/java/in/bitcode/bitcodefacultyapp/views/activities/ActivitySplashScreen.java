/*
 * Shows the splash layout for 800 ms, then opens MainActivity when the "is_login_in" preference is
 * true and ActivityLogin otherwise. It then finishes itself, so pressing back from the next screen
 * does not return to the splash.
 */
package in.bitcode.bitcodefacultyapp.views.activities;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.prefs.PrefsManager;

import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;

public class ActivitySplashScreen extends AppCompatActivity {
   /*Initialize Context*/
   public Context context;

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_splash_screen);
       //Setting splash activity context
        context = this;
        // The Handler is bound to the main looper because onCreate runs there, so the Runnable
        // starts the next screen on the main thread; it still runs if the user leaves within the
        // 800 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = null;
                // The preference defaults to false, so a device with no stored login flag always
                // goes to the login screen.
                if (PrefsManager.getInstance(context).prefs.getBoolean("is_login_in", false)) {
                    i = new Intent(context, MainActivity.class);
                } else {
                    i = new Intent(context, ActivityLogin.class);
                }

                startActivity(i);

                // close this activity
                finish();
            }
        }, 800);
    }

}
