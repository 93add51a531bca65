/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button was pressed.
 */
package app.main;

import android.content.DialogInterface;

import in.bitcode.bitcodefacultyapp.MainActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

	public CancelDialogListener(MainActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
