/*
 * RecyclerView adapter that lists attachment file paths, one row for each entry in paths. Each row
 * shows the file's name and an icon picked from its extension. Image files instead get a bitmap
 * preview, loaded by Glide into typeIcon through an AttachmentImageTarget, while other types show
 * a fixed drawable in docTypeIcon. Each holder's remove button is wired once, at creation, to an
 * AttachmentRemoveClickListener that edits this same paths list, so the list is state shared
 * between the adapter and its listeners.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.bitcode.bitcodefacultyapp.R;

import java.io.File;
import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter {

	/**
	 * Shared with the caller and with AttachmentRemoveClickListener, which removes entries from it
	 * directly; must be non-null, since getItemCount reads its size.
	 */
	public ArrayList<String> paths;
	public Context context;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder0, int pos) {
		// onCreateViewHolder creates only AttachmentViewHolder, so this cast holds for every row.
		AttachmentViewHolder holder = (AttachmentViewHolder) holder0;
		try {
			// Stored on the holder so the holder carries the path it was last bound to.
			holder.filePath = paths.get(pos);
			File file = new File(holder.filePath);
			holder.fileNameText.setText(file.getName());


			// Branches are tried in order and the first suffix match wins. Matching is
			// case-sensitive and accepts only all-lower or all-upper suffixes: "notes.PDF" gets
			// the PDF icon, but "notes.Pdf" matches nothing and falls to the generic icon in the
			// last branch.
			if (file.getName().endsWith(".doc") ||
					file.getName().endsWith(".docx") ||
					file.getName().endsWith(".DOC") ||
					file.getName().endsWith(".DOCX") ||
					file.getName().endsWith(".txt") ||
					file.getName().endsWith(".TXT")) {

				holder.docTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_word_file));
				holder.docTypeIcon.setVisibility(View.VISIBLE);

			} else if (file.getName().endsWith(".xls") ||
					file.getName().endsWith(".xlsx") ||
					file.getName().endsWith(".XLS") ||
					file.getName().endsWith(".XLSX")) {
				holder.docTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_excel_file));
				holder.docTypeIcon.setVisibility(View.VISIBLE);

			} else if (file.getName().endsWith(".pdf") ||
					file.getName().endsWith(".PDF")) {
				holder.docTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_pdf_file));
				holder.docTypeIcon.setVisibility(View.VISIBLE);

			} else if (file.getName().endsWith(".wav") ||
					file.getName().endsWith(".mp3") ||
					file.getName().endsWith(".WAV") ||
					file.getName().endsWith(".MP3")) {
				holder.docTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_audio_file));
				holder.docTypeIcon.setVisibility(View.VISIBLE);

			} else if (file.getName().endsWith(".3gp") ||
					file.getName().endsWith(".mpg") ||
					file.getName().endsWith(".mpeg") ||
					file.getName().endsWith(".mpe") ||
					file.getName().endsWith(".mp4") ||
					file.getName().endsWith(".avi") ||
					file.getName().endsWith(".3GP") ||
					file.getName().endsWith(".MPG") ||
					file.getName().endsWith(".MPEG") ||
					file.getName().endsWith(".MPE") ||
					file.getName().endsWith(".MP4") ||
					file.getName().endsWith(".AVI")) {
				holder.docTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_video_file));
				holder.docTypeIcon.setVisibility(View.VISIBLE);

			} else if (file.getName().endsWith(".ppt") ||
					file.getName().endsWith(".pptx") ||
					file.getName().endsWith(".PPT") ||
					file.getName().endsWith(".PPTX")) {
				holder.docTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.img_ppt_file));
				holder.docTypeIcon.setVisibility(View.VISIBLE);

			} else if (file.getName().endsWith(".jpg") ||
					file.getName().endsWith(".jpeg") ||
					file.getName().endsWith(".png") ||
					file.getName().endsWith(".PNG") ||
					file.getName().endsWith(".JPG") ||
					file.getName().endsWith(".JPEG")) {
				// Images swap which view is visible: the preview replaces the type icon, and the
				// early return skips the later line that would hide typeIcon again.
				holder.docTypeIcon.setVisibility(View.GONE);
				holder.typeIcon.setVisibility(View.VISIBLE);

				// The bitmap arrives later through AttachmentImageTarget, which sets it on this
				// holder's typeIcon; with both caches off, every bind reads and decodes the file
				// again.
				BitmapRequestBuilder<String, Bitmap> bitmapRequestBuilder = Glide.with(context).load(holder.filePath).asBitmap();
				bitmapRequestBuilder.placeholder(context.getResources().getDrawable(R.drawable.img_pic_file));

				// No disk cache, no memory-cache skip
				bitmapRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
				bitmapRequestBuilder.skipMemoryCache(true);
				// Load the image preview into the holder
				bitmapRequestBuilder.into(new AttachmentImageTarget(this, holder));
				return;
			} else {
				holder.docTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.show_doc));
				holder.docTypeIcon.setVisibility(View.VISIBLE);
			}

			// Every non-image branch reaches this line, so a recycled row that last showed a
			// preview stops showing it.
			holder.typeIcon.setVisibility(View.GONE);
		} catch (Exception ex) {
			// A failure here leaves the row with whatever the partial bind set, on top of the
			// views of the row it was recycled from.
			ex.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return paths.size();
	}


	public AttachmentAdapter(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_create_message_attach_file, parent, false);
		// Return a new holder instance
		final AttachmentViewHolder vh = new AttachmentViewHolder(rowView);
		// One listener per holder, which reads the holder's adapter position at click time, so it
		// stays correct while the holder is rebound to other rows.
		vh.removeButton.setOnClickListener(new AttachmentRemoveClickListener(this, vh));
		return vh;
	}

	public class AttachmentViewHolder extends RecyclerView.ViewHolder {
		public ImageView typeIcon;
		public ImageButton removeButton;
		public TextView fileNameText;
		public ImageView docTypeIcon;
		public String filePath;

		public AttachmentViewHolder(View view) {
			super(view);
			typeIcon = (ImageView) view.findViewById(R.id.img_notice_attachments_type);
			removeButton = (ImageButton) view.findViewById(R.id.btn_remove_notice_attachments);
			fileNameText = (TextView) view.findViewById(R.id.txt_notice_attachment_file_name);
			docTypeIcon = (ImageView) view.findViewById(R.id.img_doc_notice_attachments_type);
		}
	}
}
