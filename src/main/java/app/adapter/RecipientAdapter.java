/*
 * Suggestion adapter for a token autocomplete field of Session recipients. getView draws each
 * suggestion in a two-line row, and keepObject decides which recipients stay listed for the text
 * typed so far.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tokenautocomplete.FilteredArrayAdapter;

import app.model.Session;

import in.bitcode.bitcodefacultyapp.R;

import java.util.List;

public class RecipientAdapter extends FilteredArrayAdapter<Session> {

	public RecipientAdapter(Context context, int resource, List<Session> recipients) {
		super(context, resource, recipients);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_send_to, parent, false);
		}
		Session recipient = getItem(position);
		// Priority 1 shows code over label, and priority 0 shows label alone with the second line
		// cleared. Any other value leaves the row's texts as inflated or recycled.
		if (recipient.priority == 1) {
			TextView name = (TextView) convertView.findViewById(R.id.name);
			name.setText(recipient.code);

			TextView email = (TextView) convertView.findViewById(R.id.email);
			email.setText(recipient.label);
		}
		if (recipient.priority == 0) {
			TextView name = (TextView) convertView.findViewById(R.id.name);
			name.setText(recipient.label);

			TextView email = (TextView) convertView.findViewById(R.id.email);
			email.setText("");
		}

		return convertView;
	}

	@Override
	protected boolean keepObject(Session recipient, String mask) {
		// Keeps a suggestion whose name or batch title contains the typed text, ignoring case.
		mask = mask.toLowerCase();
		// Example: typed "ab" keeps a recipient whose label is "Lab 2", since "lab 2" contains
		// "ab"; null fields never match.
		return (recipient.code != null && recipient.code.toLowerCase().contains(mask))
				|| (recipient.label != null && recipient.label.toLowerCase().contains(mask));
	}
}
