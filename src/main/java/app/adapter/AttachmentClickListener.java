/*
 * Handles a click on one attachment row of a MessageAttachmentAdapter, reading the owner's
 * listener, attachment list, context and audio flag. An attachment whose text ends in an image
 * suffix is reported to the owner's listener as an image. When the owner has audio, any other
 * attachment is opened in an external player instead and nothing is reported. Every remaining
 * click is reported as a non-image.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;

/**
 * Class for handling the item clicks of child attachment
 */

public class AttachmentClickListener implements View.OnClickListener {

    /**
     * Fixed when the listener is built; only the image-suffix test reads it.
     */
    public final int position;
    /**
     * The holder's current adapter position picks the audio URI and the index that is reported.
     */
    public final MessageAttachmentAdapter.AttachmentViewHolder holder;
    public final MessageAttachmentAdapter owner;

    public AttachmentClickListener(MessageAttachmentAdapter owner,
                                   int position,
                                   MessageAttachmentAdapter.AttachmentViewHolder holder){

        this.owner = owner;
        this.position = position;
        this.holder = holder;

    }

    @Override
    public void onClick(View view) {
        boolean isImage = false;

        // With no listener set, the click does nothing, and that includes audio playback.
        if(owner.listener != null) {

            // Each of three resource suffixes is tried as written and fully uppercased, so a
            // suffix in mixed case matches neither form and the attachment is not treated as an
            // image.
            if (owner.attachments.get(position).text.endsWith(owner.context.getResources()
                    .getString(R.string.attachment_type_jpg))
                    || owner.attachments.get(position).text
                    .endsWith(owner.context.getResources()
                            .getString(R.string.attachment_type_jpg).toUpperCase())
                    || owner.attachments.get(position).text
                    .endsWith(owner.context.getResources()
                            .getString(R.string.attachment_type_png))
                    || owner.attachments.get(position).text
                    .endsWith(owner.context.getResources()
                            .getString(R.string.attachment_type_png).toUpperCase())
                    || owner.attachments.get(position).text
                    .endsWith(owner.context.getResources()
                            .getString(R.string.attachment_type_jpeg))
                    || owner.attachments.get(position).text
                    .endsWith(owner.context.getResources()
                            .getString(R.string.attachment_type_jpeg).toUpperCase())) {

                isImage = true;
            }
            else if(owner.hasAudio){
                // The owner's context must be a MainActivity, or this cast throws
                // ClassCastException.
                MainActivity mainActivity = (MainActivity) owner.context;
                Uri urlUri = Uri.parse(owner.attachments.get(holder.getAdapterPosition()).text);

                // Create a new Intent object
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type is fixed, whatever the attachment's real extension is.
                intent.setDataAndType(urlUri, "audio/x-wav");

                // Grants the receiving app read access to a content URI. The new-task flag lets
                // the activity start outside the caller's task.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mainActivity.startActivity(intent);
                // Returning here keeps audio clicks from reaching the listener.
                return;

            }
            // The index reported comes from getAdapterPosition(), not from the position stored at
            // construction.
            owner.listener.onItemClick(isImage , holder.getAdapterPosition());
        }
    }

}
