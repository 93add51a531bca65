/*
 * Handles taps on the add-message button of a MessageListFragment by hiding the keyboard, then
 * opening an AddMessageFragment when online, or showing a connection snackbar when not.
 */
package app.attendance.ui;

import android.view.View;

import app.utils.AppUtils;

import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;

public class AddMessageClickListener implements View.OnClickListener {
    public final MessageListFragment fragment;
    public AddMessageClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.activity).hideSoftKeyboard(v);
        if (AppUtils.isNetworkAvailable(fragment.activity)) {
            AddMessageFragment dialog = new AddMessageFragment();
            // The callback is an inner instance of that list fragment, so the dialog can reach
            // that list's refreshList, which refetches messages.
            dialog.callback = fragment.new AddMessageDialogCallback();
            ((MainActivity) fragment.activity).addFragment(dialog);
        } else {
            ((MainActivity) fragment.activity).showSnackbar(fragment.getResources().getString(R.string.check_net_connection));
        }
    }
}
