package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AttachmentRemoveClickListener implements View.OnClickListener {

	public final AttachmentAdapter adapter;
	public final AttachmentAdapter.AttachmentViewHolder holder;

	public AttachmentRemoveClickListener(AttachmentAdapter adapter, AttachmentAdapter.AttachmentViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Removes this row's path from the shared list, then notifies a full change so every row
		// rebinds.
		int position = holder.getAdapterPosition();
		// A second tap before the list lays out again finds no position: that row is gone already.
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		adapter.paths.remove(position);
		adapter.notifyDataSetChanged();
	}
}
