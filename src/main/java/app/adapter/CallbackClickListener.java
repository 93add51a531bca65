package app.adapter;

import android.view.View;

public class CallbackClickListener implements View.OnClickListener{

    public final MessageAttachmentAdapter.AttachmentViewHolder holder;
    public final MessageAttachmentAdapter owner;

    public CallbackClickListener(MessageAttachmentAdapter owner,
                                 MessageAttachmentAdapter.AttachmentViewHolder theHolder){

        this.owner = owner;
        this.holder = theHolder;

    }

    @Override
    public void onClick(View v) {
        // Does nothing without a listener, and always reports the item as non-image, using the
        // index from holder.getAdapterPosition().
        if(owner.listener != null) {
            owner.listener.onItemClick(false, holder.getAdapterPosition());
        }
    }
}
