/*
 * Binds a list of Notice entries to rows that each show a short file name and either a loaded
 * image or an icon chosen by file suffix. onCreateViewHolder inflates a row and wraps it in
 * AttachmentViewHolder, which caches the child views once. onBindViewHolder then reads the Notice
 * and the Boolean at the same position, sets the names, the view visibility and the image request
 * or icon, and attaches fresh click listeners. getFileName cuts the shown name out of the Notice
 * text and is called several times per bind. The constructor keeps the caller's lists without
 * copying them, so the caller's changes appear once it notifies the adapter.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import app.model.Notice;

import in.bitcode.bitcodefacultyapp.R;

import java.util.ArrayList;

/**
 * Shows one row per Notice in attachments, choosing a thumbnail or a type icon from the suffix of
 * the Notice text. selections is read at the same position, so it must hold at least as many
 * entries as attachments.
 */
public class MessageAttachmentAdapter extends RecyclerView.Adapter {

    /**
     * The list passed to the constructor, not a copy. Its size is the row count, and each entry's
     * text is both the source of the shown name and the address of an image request.
     */
    public ArrayList<Notice> attachments;
    /**
     * Unboxed at each bound position. A null entry, or a list shorter than attachments, throws
     * inside the bind and is swallowed by its catch.
     */
    public ArrayList<Boolean> selections;
    /**
     * The constructor never sets this, so it stays null until a caller assigns it.
     */
    public AttachmentListener listener;
    /**
     * Used to read the suffix strings and to start Glide requests; inflation uses the parent's
     * context instead.
     */
    public Context context;
    /**
     * Holds the type of the most recently bound row, not of any particular row. Audio branches set
     * it true and other listed types set it false. The fallback branch leaves it as the previous
     * bind set it.
     */
    public boolean hasAudio = false;

    /**
     * Stores all three references as given; listener and hasAudio keep their default values.
     */
    public MessageAttachmentAdapter(Context context, ArrayList<Notice> attachments, ArrayList<Boolean> selections) {
        this.context = context;
        this.attachments = attachments;
        this.selections = selections;
    }

    @Override
    public int getItemCount() {
        // Only attachments decides the count. selections is not checked here, so a shorter
        // selections list fails only when a row at a missing index is bound.
        return attachments.size();
    }

    /**
     * Holders are reused, so each branch sets the visibility of the views it shows or hides. A
     * view a branch does not touch keeps the state from the row the holder showed last.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast always succeeds for this adapter, because onCreateViewHolder only ever returns
        // an AttachmentViewHolder.
        AttachmentViewHolder viewHolder = (AttachmentViewHolder) holder;
        try {
            // getFileName never returns null, so the log call always gets a string, even for an
            // empty path.
            Log.e("Name",getFileName(position));
            // Both name views get the same short name before any branch runs; the selection block
            // further down sets them again to the same text.
            viewHolder.getNameView().setText(getFileName(position));
            viewHolder.getProfileNameView().setText(getFileName(position));
            // Suffixes match only in the resource's own case or fully upper case. A mixed-case
            // suffix falls through to later branches or to the generic icon. Branches are tried in
            // order, so the first matching suffix decides the row's look.
            if (attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_jpg)) ||
                    attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_jpg).toUpperCase()) ||
                    attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_png)) ||
                    attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_png).toUpperCase()) ||
                    attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_jpeg)) ||
                    attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_jpeg).toUpperCase())) {
                // An image row hides the info layout and shows the loading views and the name
                // while Glide fetches the picture.
                hasAudio = false;
                viewHolder.getInfoLayout().setVisibility(View.GONE);
                viewHolder.getProgressBar().setVisibility(View.VISIBLE);
                viewHolder.getLoadingLayout().setVisibility(View.VISIBLE);
                viewHolder.getNameView().setVisibility(View.VISIBLE);
                // The request is built from the full attachment text, not the shortened file name.
                DrawableRequestBuilder<String> fullImageRequest = Glide.with(context)
                        .load(attachments.get(position).getText());
                // The listener gets this adapter and the holder rather than the position.
                fullImageRequest.listener(new ThumbnailLoadListener(this, viewHolder));
                // Glide ties the request to this ImageView, so a later request into the same view,
                // as happens when the holder is reused, replaces this one.
                fullImageRequest
                        .into(viewHolder.getThumbnail());
            } else {
                // Every non-image branch hides the progress bar, the loading layout, the thumbnail
                // and the second name view, then sets one drawable. The branches differ only in
                // that drawable and in the hasAudio value.
                if (attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_pdf)) ||
                        attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_pdf).toUpperCase()) ){
                    hasAudio=false;
                    viewHolder.getProgressBar().setVisibility(View.GONE);
                    viewHolder.getLoadingLayout().setVisibility(View.GONE);
                    viewHolder.getThumbnail().setVisibility(View.GONE);
                    viewHolder.getProfileNameView().setVisibility(View.GONE);
                    viewHolder.getTypeIcon().setImageResource(R.drawable.img_pdf_file);

                }else if (attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_wav)) ||
                                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_mp3)) ||
                                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_wav).toUpperCase()) ||
                                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_mp3).toUpperCase()) ) {
                    hasAudio=true;
                    viewHolder.getProgressBar().setVisibility(View.GONE);
                    viewHolder.getLoadingLayout().setVisibility(View.GONE);
                    viewHolder.getThumbnail().setVisibility(View.GONE);
                    viewHolder.getProfileNameView().setVisibility(View.GONE);
                    viewHolder.getTypeIcon().setVisibility(View.VISIBLE);
                    viewHolder.getTypeIcon().setImageResource(R.drawable.img_audio_file);

                }else if (attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_doc)) ||
                        attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_docx)) ||
                        attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_doc).toUpperCase()) ||
                        attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_docx).toUpperCase()) ) {
                    hasAudio = false;
                    viewHolder.getProgressBar().setVisibility(View.GONE);
                    viewHolder.getLoadingLayout().setVisibility(View.GONE);
                    viewHolder.getThumbnail().setVisibility(View.GONE);
                    viewHolder.getProfileNameView().setVisibility(View.GONE);
                    viewHolder.getTypeIcon().setImageResource(R.drawable.img_word_file);

                }else if (attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_xls)) ||
                        attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_xlsx)) ||
                        attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_xls).toUpperCase()) ||
                        attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_xlsx).toUpperCase()) ) {
                    hasAudio = false;
                    viewHolder.getProgressBar().setVisibility(View.GONE);
                    viewHolder.getLoadingLayout().setVisibility(View.GONE);
                    viewHolder.getThumbnail().setVisibility(View.GONE);
                    viewHolder.getProfileNameView().setVisibility(View.GONE);
                    viewHolder.getTypeIcon().setImageResource(R.drawable.img_excel_file);

                }else if (attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_ppt)) ||
                        attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_pptx)) ||
                        attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_ppt).toUpperCase()) ||
                        attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_pptx).toUpperCase())  ) {
                    hasAudio = false;
                    viewHolder.getProgressBar().setVisibility(View.GONE);
                    viewHolder.getLoadingLayout().setVisibility(View.GONE);
                    viewHolder.getThumbnail().setVisibility(View.GONE);
                    viewHolder.getProfileNameView().setVisibility(View.GONE);
                    viewHolder.getTypeIcon().setImageResource(R.drawable.img_ppt_file);
                   }else if (attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_3gp)) ||
                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_mpg)) ||
                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_mpeg)) ||
                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_mpe)) ||
                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_mp4)) ||
                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_avi)) ||
                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_3gp).toUpperCase()) ||
                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_mpg).toUpperCase()) ||
                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_mpeg).toUpperCase()) ||
                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_mpe).toUpperCase()) ||
                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_mp4).toUpperCase()) ||
                             attachments.get(position).getText().endsWith(context.getResources().getString(R.string.attachment_type_avi).toUpperCase()) ) {
                    hasAudio = false;
                    viewHolder.getProgressBar().setVisibility(View.GONE);
                    viewHolder.getLoadingLayout().setVisibility(View.GONE);
                    viewHolder.getThumbnail().setVisibility(View.GONE);
                    viewHolder.getProfileNameView().setVisibility(View.GONE);
                    viewHolder.getTypeIcon().setImageResource(R.drawable.img_video_file);
                }else{

                    // Any suffix not listed above gets the generic document icon.
                    viewHolder.getProgressBar().setVisibility(View.GONE);
                    viewHolder.getLoadingLayout().setVisibility(View.GONE);
                    viewHolder.getThumbnail().setVisibility(View.GONE);
                    viewHolder.getProfileNameView().setVisibility(View.GONE);
                    viewHolder.getTypeIcon().setImageResource(R.drawable.show_doc);
                }
                // Shared by every non-image branch. Only the audio branch also sets it itself; the
                // others rely on this line.
                viewHolder.getTypeIcon().setVisibility(View.VISIBLE);
            }
            //If attachment is selected
            if (selections.get(position)) {
                //Show the file name in both name views
                viewHolder.getNameView().setText(getFileName(position));
                viewHolder.getProfileNameView().setText(getFileName(position));


            } else {

                //Show the file name
                if (!attachments.get(position).equals(""))
                    viewHolder.getNameView().setText(getFileName(position));

            }

            // Puts click listeners on notice and info layouts
            viewHolder.getNoticeLayout().setOnClickListener(new AttachmentClickListener(this, position, viewHolder));
            // Listeners are recreated on every bind and capture the position at that moment. If
            // the list changes without a rebind, a click reports the old position.
            viewHolder.getInfoLayout().setOnClickListener(new CallbackClickListener(this, viewHolder));
        } catch (Exception e) {
            // Any exception in the bind is printed and dropped, for example a view the layout
            // lacks, a null Notice text or a bad selections entry. The row then stays partly
            // updated instead of crashing the list.
            e.printStackTrace();
        }


    }

    /**
     * Used to inflate the attachment item view
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context, so the row takes the parent's theme rather
        // than that of the adapter's stored context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view to the list itself.
        View view = inflater.inflate(R.layout.lay_adapter_show_attachment, parent, false);
        // Every row uses this one layout, and viewType is ignored.
        return new AttachmentViewHolder(view);
    }

    /**
     * Returns the name of file from full path
     */
    public final String getFileName(int position) {
        // Returns the text after the last '/'. "docs/week1/notes.pdf" gives "notes.pdf", and
        // "notes.pdf" with no slash is returned whole. split drops trailing empty strings, so
        // "docs/week1/" gives "week1". An empty text splits into one empty chunk and gives "". A
        // text made only of slashes yields no chunks and reaches the final return.
        String name = attachments.get(position).text;
        // split takes a regular expression, and a lone '/' has no special meaning in one, so the
        // text is cut at each slash.
        String[] chunks = name.split("/");
        if (chunks.length > 0)
            return chunks[chunks.length - 1];
        return "";
    }

    /**
     * Looks up the row's child views once per inflated view so binds do not repeat findViewById.
     * An id missing from the layout leaves its field null, and the getter returns that null.
     */
    public class AttachmentViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout progressBar;
        public LinearLayout loadingLayout;
        /**
         * Receives the Glide image in image rows; all other rows set it GONE.
         */
        public ImageView thumbnail;
        /**
         * Shows the type drawable in non-image rows.
         */
        public ImageView typeIcon;
        public TextView nameText;
        public LinearLayout infoLayout;
        public LinearLayout noticeLayout;
        /**
         * Second name view. Every bind sets it to the file name, and every non-image row hides it.
         */
        public TextView profileNameText;

        /**
         * The ids are looked up once here; a holder reused for another position keeps these same
         * view objects.
         */
        public AttachmentViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.relative_layout_progress_bar);
            thumbnail = itemView.findViewById(R.id.img_view_attachment);
            typeIcon = itemView.findViewById(R.id.img_view_attachment_type);
            nameText = itemView.findViewById(R.id.text_view_attachment_name);
            profileNameText = itemView.findViewById(R.id.text_profile_view_attachment_name);
            infoLayout = itemView.findViewById(R.id.linear_layout_attachment_info);
            noticeLayout = itemView.findViewById(R.id.ll_notice);

            loadingLayout = itemView.findViewById(R.id.ll_list_attachment_loading);

        }

        /**
         * The getters return the cached fields and never look views up again.
         */
        public ImageView getThumbnail() {
            return thumbnail;
        }

        public RelativeLayout getProgressBar() {
            return progressBar;
        }

        public LinearLayout getLoadingLayout() {
            return loadingLayout;
        }

        public ImageView getTypeIcon() {
            return typeIcon;
        }

        public TextView getNameView() {
            return nameText;
        }
        public TextView getProfileNameView() {
            return profileNameText;
        }

        public LinearLayout getNoticeLayout() {
            return noticeLayout;
        }

        public LinearLayout getInfoLayout() {
            return infoLayout;
        }
    }



    /**
     * Declares the click callback, which receives the tapped position and whether that attachment
     * is an image. The adapter only stores an instance in listener and never calls onItemClick
     * itself.
     */
    public interface AttachmentListener {

        // Handles a tap on the attachment at the given position
        void onItemClick(boolean isImage, int position);
    }
}
