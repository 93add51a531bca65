/*
 * Follows the view model's busy flag during a send. True shows the progress dialog with the
 * uploading title and a please-wait message, and false dismisses it. The dialog is the same
 * fragment-owned one each time.
 */
package app.attendance.ui;

import androidx.lifecycle.Observer;

import in.bitcode.bitcodefacultyapp.R;

public class UploadingObserver implements Observer<Boolean> {

    public final AddMessageFragment fragment;

    public UploadingObserver(AddMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean b) {
        if (b) {
            fragment.progressDialog.setTitle(fragment.getResources().getString(R.string.uploading_attachment));
            fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.please_wait));
            fragment.progressDialog.show();

        } else {
            fragment.progressDialog.dismiss();
        }
    }
}
