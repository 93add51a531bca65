package app.adapter;

import android.view.View;

public class CallbackClickListener implements View.OnClickListener{

    public final AttachmentAdapter2.AttachmentViewHolder holder;
    public final AttachmentAdapter2 owner;

    public CallbackClickListener(AttachmentAdapter2 AttachmentAdapter2,
                                 AttachmentAdapter2.AttachmentViewHolder theHolder){

        this.owner = AttachmentAdapter2;
        this.holder = theHolder;

    }

    @Override
    public void onClick(View v) {
        // Does nothing without a listener, and always reports the item as non-image, using the
        // index from holder.e().
        if(owner.listener != null) {
            owner.listener.onItemClick(false, holder.getAdapterPosition());
        }
    }
}
