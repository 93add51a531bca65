/*
 * Click handler that opens the navigation drawer from the start edge and unlocks it, so the drawer
 * can then be swiped closed as well.
 */
package app.main;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import in.bitcode.bitcodefacultyapp.MainActivity;

public class DrawerToggleClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public DrawerToggleClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.drawerLayout.openDrawer(GravityCompat.START);
		activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}
}
