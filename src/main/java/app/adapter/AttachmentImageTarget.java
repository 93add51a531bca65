package app.adapter;

import android.graphics.Bitmap;

public class AttachmentImageTarget extends b.b.a.s.g.g<Bitmap> {

	public final AttachmentAdapter.AttachmentViewHolder holder;

	public AttachmentImageTarget(AttachmentAdapter adapter, AttachmentAdapter.AttachmentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void i(Object resource, b.b.a.s.f.c_2 transition) {
		// The resource must be a Bitmap; it replaces the holder's type icon.
		Bitmap bitmap = (Bitmap) resource;
		holder.typeIcon.setImageBitmap(bitmap);
	}
}
