/*
 * Shows a list of Profile records as message rows, followed by one footer row. Each row maps name
 * to title, address to sender, email to description, phone to date, materials to a nested
 * recipient list and department to a profile-photo URL loaded with Glide. onCreateViewHolder picks
 * the layout from getItemViewType, and onBindViewHolder hands regular rows to
 * MessageViewHolder.bind. Clicking a row calls MessageListener.showMessageDetails with the
 * position it was bound at.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import in.bitcode.bitcodefacultyapp.R;

import app.model.Profile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int REGULAR_ROW = 0;
    private static final int FOOTER_ROW  = 1;
    public  Context             context;
    public  ArrayList<Profile> messages;
    /**
     * Must be set before any row is clicked, because the row click handler calls it with no null
     * check.
     */
    public  MessageListener   listener;
    /**
     * Replaced on every bind that has materials, so it holds the adapter of the row bound most
     * recently.
     */
    public  SentToAdapter sentToAdapter;


    public MessageListAdapter(Context context, ArrayList<Profile> messages){

        super();
        this.context = context;
        this.messages = messages;
    }

    /**
     * Examples: null gives 0 rows; an empty list gives 1 row, which is only the footer; 3 messages
     * give 4 rows, with positions 0 to 2 regular and 3 the footer.
     */
    @Override
    public int getItemCount(){
        if(messages == null)
            return 0;
        if(messages.size() == 0)
            return 1;
        else
            return messages.size()+1;
    }

    @Override
    public int getItemViewType(int position){

        // The footer sits at index size, one past the last message. With an empty list, position 0
        // is the footer.
        if(position == messages.size()){
            return FOOTER_ROW;
        }
        else {
            return REGULAR_ROW;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){

        // An exception here is printed and swallowed, leaving the row partly bound.
        try {
            if (viewHolder instanceof ClickableMessageViewHolder) {

                ((ClickableMessageViewHolder) viewHolder).bind(position);
            }
            else if (viewHolder instanceof FooterViewHolder) {

                // The footer needs no binding, so its text stays as inflated.
                FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        if(viewType == FOOTER_ROW){

            View layoutView = LayoutInflater .from(parent.getContext()) .inflate(R.layout.layout_footer, parent, false);
            return new FooterViewHolder(layoutView);
        }

        else{
            View layoutView = LayoutInflater .from(parent.getContext()) .inflate(R.layout.lay_adapter_message_list, parent, false);
            return new ClickableMessageViewHolder(layoutView);

        }
    }

    public interface MessageListener {

        // Opens the details of the message at the given position
        void showMessageDetails(int position);
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);

            footerView = (TextView) itemView.findViewById(R.id.textViewFooter);

            // Makes the footer clickable, but the click does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public class ClickableMessageViewHolder extends MessageViewHolder{

        public ClickableMessageViewHolder(View itemView){
            super(itemView);
            // Placeholder handler; bind replaces it with one that opens the message details.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView sentFromView;
        public TextView dateView;
        public TextView descriptionView;
        public RecyclerView sentToList;
        public CircleImageView profileImage;

        public MessageViewHolder(View itemView) {

            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_message_title);
            sentFromView = (TextView) itemView.findViewById(R.id.textViewSentFrom);
            dateView = (TextView) itemView.findViewById(R.id.textViewCreatedDate);
            descriptionView = (TextView) itemView.findViewById(R.id.textViewDescription);
            sentToList = (RecyclerView) itemView.findViewById(R.id.rv_sent_to);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageViewAttachment);
            profileImage = (CircleImageView) itemView.findViewById(R.id.circleImageViewSenderProfilePic);
        }

        /**
         * Fills every view from the Profile at position. Any exception is printed and stops the
         * remaining steps.
         */
        public void bind(final int position){

            try {

                titleView.setText(messages.get(position).name);

                sentFromView.setText(messages.get(position).address);
                descriptionView.setText(messages.get(position).email);

                // An empty phone skips setting the date view; a null one empties it.
                if(!"".equalsIgnoreCase(messages.get(position).phone)) {
                    dateView.setText(messages.get(position).phone);
                }

                // With no materials, this row's recipient list is emptied.
                if(messages.get(position).materials != null && messages.get(position).materials.size() > 0) {
                    // Each bind builds a fresh adapter and a vertical layout manager for the
                    // nested recipient list.
                    sentToAdapter = new SentToAdapter(context, messages.get(position).materials);
                    sentToList.setAdapter(sentToAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    sentToList.setLayoutManager(linearLayoutManager);
                }
                else {
                    sentToList.setAdapter(null);
                }

                // Only the literal text "null" means no photo. A department that is itself null
                // throws inside equals, the catch below swallows it, and this row keeps its
                // previous image and click handler.
                if(!messages.get(position).department.equals("null")){
                    final BitmapRequestBuilder<String, Bitmap> builder =
                            Glide.with(context).
                                    load(messages.get(position).department).asBitmap();
                    // Skips both the memory cache and the disk cache, so every bind fetches the
                    // photo again.
                    builder.skipMemoryCache(true);
                    builder.dontAnimate();
                    builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                    RequestListener requestListener = new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            Log.e("onException", String.valueOf(e));
                            // On failure the default avatar is shown. Returning false leaves
                            // Glide's own failure handling in place.
                            profileImage.setImageResource(R.drawable.ic_user_male);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                         boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false also lets Glide deliver the bitmap to its target.
                            profileImage.setImageBitmap((Bitmap) resource);
                            return false;
                        }
                    };
                    builder.listener(requestListener).into(profileImage);
                }
                else {
                    Log.e("CheckPhoto", "inside");
                    profileImage.setImageResource(R.drawable.ic_user_male);
                }


                // The handler captures the position from bind time, not the holder's current
                // adapter position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.showMessageDetails(position);
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
