/*
 * Every change to the recipient field's text calls searchStudents on the fragment's view model.
 * With a comma present, all commas are removed and the rest is trimmed, so "Asha, Ra" searches
 * "Asha Ra". Text without commas is sent untrimmed. The before and after callbacks do nothing.
 */
package app.attendance.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

// Searches with the typed text, leaving out the commas that separate tokens
public class CommaStrippingTextWatcher implements TextWatcher {

    public final AddMessageFragment fragment;

    public CommaStrippingTextWatcher(AddMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("onTextChanged", "Inside");
        Log.e("CharSequence", s.toString());
        if (s.toString().contains(",")) {
            String actual = s.toString().replace(",", "");
            fragment.viewModel.searchStudents(actual.trim());
            Log.e("CharSequence", actual.trim());
        } else {
            fragment.viewModel.searchStudents(s.toString());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
