/*
 * Glide listener that switches one attachment row between its loading state and its loaded state
 * by changing which holder views are visible. The owner argument is not kept; only the holder is
 * used.
 */
package app.adapter;

import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Class for listening handling the Image view
 * after the Glide has finished downloading the
 * Image from its source
 */

public class ThumbnailLoadListener implements RequestListener {

    public final MessageAttachmentAdapter.AttachmentViewHolder holder;

    public ThumbnailLoadListener(MessageAttachmentAdapter theOwner, MessageAttachmentAdapter.AttachmentViewHolder theHolder){

        super();
        holder = theHolder;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // On failure the spinner and loading layout stay shown and the thumbnail is hidden. The
        // name texts are left untouched.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.loadingLayout.setVisibility(View.VISIBLE);
        holder.thumbnail.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        holder.loadingLayout.setVisibility(View.GONE);
        holder.thumbnail.setVisibility(View.VISIBLE);
        // Only a successful load reveals the two name texts.
        holder.profileNameText.setVisibility(View.VISIBLE);
        holder.nameText.setVisibility(View.VISIBLE);
        return false;
    }
}
