/*
 * Glide target that receives the decoded preview bitmap for one attachment row and shows it in
 * that row's typeIcon.
 */
package app.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class AttachmentImageTarget extends SimpleTarget<Bitmap> {

	/**
	 * AttachmentAdapter builds a new target for each image bind, so this is fixed for one load.
	 */
	public final AttachmentAdapter.AttachmentViewHolder holder;

	public AttachmentImageTarget(AttachmentAdapter adapter, AttachmentAdapter.AttachmentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
		holder.typeIcon.setImageBitmap(resource);
	}
}
