package app.attendance.ui;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.model.Session;

import java.util.ArrayList;

/**
 * Each non-empty search result replaces the suggestion list. A null or empty result leaves the
 * previous suggestions in place.
 */
public class RecipientListObserver implements Observer<ArrayList<Session>> {

    public final AddMessageFragment fragment;

    public RecipientListObserver(AddMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ArrayList<Session> sessions) {
        if (sessions != null) {
            if (sessions.size() > 0) {
                Log.e("List", "" + sessions.size());
                fragment.recipients.clear();
                for (int i = 0; i < sessions.size(); i++) {
                    fragment.recipients.add(sessions.get(i));
                }
                fragment.recipientAdapter.notifyDataSetChanged();
                // The adapter shows a filtered copy, so the text after the last token is filtered
                // again for the new answers to appear as suggestions.
                String typed = fragment.recipientView.getText().toString();
                fragment.recipientAdapter.getFilter().filter(typed.substring(typed.lastIndexOf(',') + 1).trim(), fragment.recipientView);
            }
        }
    }
}
