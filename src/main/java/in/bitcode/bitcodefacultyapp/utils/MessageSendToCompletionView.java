/*
 * A token-entry text field for choosing message recipients, where each entry becomes a Session
 * drawn as an inflated chip. defaultObject turns typed text into a Session. getViewForObject picks
 * the chip's text and background from that session's priority.
 */
package in.bitcode.bitcodefacultyapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

import app.model.Session;

import in.bitcode.bitcodefacultyapp.R;

public class MessageSendToCompletionView extends TokenCompleteTextView {

    /* Returns the chip view for a token */
    @Override
    public View getViewForObject(Object object) {
        Session session = (Session) object;
        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the parent for layout parameters but not attached to it.
        View view = l.inflate(R.layout.item_autocomplete_sentto, (ViewGroup) getParent(), false);
        TokenTextView id = view.findViewById(R.id.token_text);
        RelativeLayout relativeLayout = view.findViewById(R.id.rl_chip);
        // Priority 0 shows the label on chip_drawable and priority 1 shows the code on
        // chip_drawable_student; any other priority keeps the layout's own text and background.
        if(session.priority==0){
            id.setText(session.label);
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.chip_drawable));
        }
        if(session.priority==1) {
            id.setText(session.code);
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.chip_drawable_student));
        }
        return view;
    }

    /**
     * Creates a token from the typed text
     */
    @Override
    public Object defaultObject(String s) {
        // Both branches build a Session with the typed text as both arguments, so text with or
        // without '@' gives the same token.
        if (s.indexOf('@') == -1) {
            Session section = new Session(s, s);
            return section;
        } else {
            Session section = new Session(s, s);
            return section;
        }
    }

    public MessageSendToCompletionView(Context context, AttributeSet attrs){
        super(context,attrs);
    }
}
