/*
 * Click handler that, for positions 1 and above, hides the keyboard and submits the current
 * fragment; position 0 does nothing.
 */
package app.main;

import android.view.View;

import in.bitcode.bitcodefacultyapp.MainActivity;

public class SendClickListener implements View.OnClickListener {

	public final MainActivity activity;
	public final int position;

	public SendClickListener(MainActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (position >= 1) {
			activity.hideSoftKeyboard(v);
			activity.getCurrentFragment().submit();
		}
	}
}
