/*
 * Moves the activity's main content aside and shrinks it while the navigation drawer slides.
 */
package app.main;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import in.bitcode.bitcodefacultyapp.MainActivity;

public class DrawerSlideListener extends DrawerLayout.SimpleDrawerListener {

	public final MainActivity activity;

	public DrawerSlideListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		float moveFactor = activity.navigationView.getWidth() * slideOffset;
		activity.mainLayout.setX(moveFactor);
		DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) activity.mainLayout.getLayoutParams();
		// The content shrinks by up to 40% of the drawer's height. With a 1000 px drawer: full
		// open (offset 1) gives height 600 and topMargin 80, and half open gives height 800 and
		// topMargin 40.
		params.height = drawerView.getHeight() - ((int) (drawerView.getHeight() * slideOffset * 0.4f));
		params.topMargin = (drawerView.getHeight() - params.height) / 5;
		activity.mainLayout.setLayoutParams(params);
	}

	@Override
	public void onDrawerClosed(View drawerView) {

	}
}
