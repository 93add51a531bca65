/*
 * RecyclerView adapter that shows batches (Semester items) as rows, followed by one footer row.
 * getItemCount adds the footer, and getItemViewType marks the footer's slot with type 1.
 * onCreateViewHolder and onBindViewHolder branch on that type to inflate and fill either a
 * BatchClickableViewHolder or a FooterViewHolder. Taps on a row report its position and a mode
 * number through listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.ui.BatchesFragment;
import app.model.Semester;

import in.bitcode.bitcodefacultyapp.R;

import java.util.ArrayList;

public class BatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public Context context;
	public ArrayList<Semester> batches;
	/**
	 * Cast to BatchesFragment.BatchClickListener on each tap, so it must be that type and set
	 * before any tap; the cast runs at click time, outside bind's try block.
	 */
	public BatchAdapterListener listener;

	public interface BatchAdapterListener {

		// Mode 1 opens the batch's students, mode 2 its attendance summary
		void onAttendanceAction(int position, int mode);
	}

	public BatchAdapter(Context context, ArrayList<Semester> batches) {
		this.context = context;
		this.batches = batches;
	}

	@Override
	public int getItemCount() {
		// With no list at all, nothing is shown, not even the footer.
		if (batches == null) {
			return 0;
		}
		if (batches.size() == 0) {
			// Only the footer row when the list is empty
			return 1;
		}
		// Add extra view to show the footer view
		return batches.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer always sits one past the last batch. With 3 batches the count is 4: positions
		// 0 to 2 are type 0 and position 3 is type 1. With an empty list, position 0 is the
		// footer.
		if (position == batches.size()) {
			return 1;
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder0, int pos) {
		try {
			// Only batch rows get data; the footer keeps its inflated text.
			if (holder0 instanceof BatchClickableViewHolder) {
				BatchClickableViewHolder holder = (BatchClickableViewHolder) holder0;
				final int position = pos;
				holder.bind(position);
			} else if (holder0 instanceof FooterViewHolder) {
				final FooterViewHolder holder = (FooterViewHolder) holder0;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 1) {
			View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer, parent, false);
			return new FooterViewHolder(rowView);
		} else {
			View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_adapter_batches, parent, false);
			return new BatchClickableViewHolder(rowView);
		}

	}

	public class BatchViewHolder extends RecyclerView.ViewHolder {
		public TextView titleText;
		public TextView dateText;
		public TextView subjectText;
		public ConstraintLayout container;
		public ConstraintLayout layout;

		public BatchViewHolder(View view) {
			super(view);
			titleText = (TextView) view.findViewById(R.id.tv_message_title);
			dateText = (TextView) view.findViewById(R.id.textViewCreatedDate);
			subjectText = (TextView) view.findViewById(R.id.textViewMessageListSubject);
			container = (ConstraintLayout) view.findViewById(R.id.cl_add_attendance);
			layout = (ConstraintLayout) view.findViewById(R.id.circleImageViewBatche);
		}

		/**
		 * Both click listeners capture the position passed here and report it until the row is
		 * bound again.
		 */
		public void bind(final int position) {
			try {
				titleText.setText(batches.get(position).title);
				// The date line is the start_date string, two spaces, then startDate; the subject
				// field gets endDate.
				dateText.setText(context.getString(R.string.start_date).concat("  ").concat(batches.get(position).startDate));
				subjectText.setText(batches.get(position).endDate);

				// The container and the circle image report different modes for the same row, so
				// each row offers two actions.
				container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((BatchesFragment.BatchClickListener) listener).onAttendanceAction(position, 1);
					}
				});

				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((BatchesFragment.BatchClickListener) listener).onAttendanceAction(position, 2);
					}
				});

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		public TextView footerText;

		public FooterViewHolder(View view) {
			super(view);
			footerText = (TextView) view.findViewById(R.id.textViewFooter);
			// An empty listener still makes the view clickable, so taps on the footer are consumed
			// and do nothing.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}
	}

	public class BatchClickableViewHolder extends BatchViewHolder {
		public BatchClickableViewHolder(View view) {
			super(view);
			view.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}
	}
}
