/*
 * A TextView used as the label of a recipient chip; it shows a clear icon at its end while it is
 * selected.
 */
package in.bitcode.bitcodefacultyapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import in.bitcode.bitcodefacultyapp.R;

/**
 * The TokenTextView class
 */
@SuppressLint("AppCompatCustomView")
public class TokenTextView extends TextView {

    public TokenTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Shows a clear icon while selected
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Resource 0 removes the end drawable, so deselecting hides the icon again; the other
        // three sides always stay empty.
        int res = 0;
        if(selected) {
            res = R.drawable.ic_clear_white;
        }
        setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }
}
