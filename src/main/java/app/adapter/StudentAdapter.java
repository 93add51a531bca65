/*
 * RecyclerView adapter that lists students (Section items), each with a checkbox and an avatar,
 * followed by one footer row; it uses the same footer and view-type scheme as BatchAdapter.
 * Checkbox state lives outside the adapter, as string keys in the selectedStudents list of the
 * BatchListFragment reached through listener. bind reads that list to set each box and writes to
 * it when the user toggles one. Avatars are loaded by Glide from the label of each student's first
 * item.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.attendance.ui.BatchListFragment;
import app.model.Section;

import de.hdodenhof.circleimageview.CircleImageView;

import in.bitcode.bitcodefacultyapp.R;

import java.util.ArrayList;

public class StudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public Context context;
	public ArrayList<Section> students;
	/**
	 * Cast to BatchListFragment.BatchAdapterListener in bind to reach its fragment, so it must be
	 * that type and set before rows are bound; otherwise bind's catch swallows the failure and the
	 * row is left half filled.
	 */
	public StudentAdapterListener listener;

	public interface StudentAdapterListener {
	}

	public StudentAdapter(Context context, ArrayList<Section> students) {
		this.context = context;
		this.students = students;
	}

	@Override
	public int getItemCount() {
		// With no list, there are no rows at all, not even the footer.
		if (students == null) {
			return 0;
		}
		if (students.size() == 0) {
			// Only the footer row when the list is empty
			return 1;
		}
		// Add extra view to show the footer view
		return students.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer takes the slot one past the last student: 5 students give 6 rows, with
		// position 5 as type 1.
		if (position == students.size()) {
			return 1;
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder0, int pos) {
		try {
			// Only student rows are bound; footer rows stay as inflated.
			if (holder0 instanceof StudentClickableViewHolder) {
				StudentClickableViewHolder holder = (StudentClickableViewHolder) holder0;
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
			View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_adapter_attendance_student, parent, false);
			return new StudentClickableViewHolder(rowView);
		}

	}

	public class StudentViewHolder extends RecyclerView.ViewHolder {
		public CheckBox checkBox;
		public TextView nameText;
		public CircleImageView avatarImage;

		public StudentViewHolder(View view) {
			super(view);
			nameText = (TextView) view.findViewById(R.id.tv_student_name);
			checkBox = (CheckBox) view.findViewById(R.id.chk_mark_student);
			avatarImage = (CircleImageView) view.findViewById(R.id.civ_student_img);
		}

		public void bind(final int position) {

			try {
				nameText.setText(students.get(position).title);
				// A bound row shows whether its student is selected; every student starts selected.
				// A reused row still holds its previous row's listener, which must not hear this.
				checkBox.setOnCheckedChangeListener(null);
				ArrayList<String> selected = ((BatchListFragment.BatchAdapterListener) listener).fragment.selectedStudents;
				// Keys are String.valueOf of the student's position field, so a student whose
				// position is 12 is checked when the list holds "12".
				checkBox.setChecked(selected.contains(String.valueOf(students.get(position).position)));
				Log.e("StudentName", students.get(position).title);

				// Fires only on a real change of state, so add or remove runs once per toggle;
				// ArrayList.remove drops just the first matching key.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						Log.e("onCheckedChanged", isChecked + "");
						BatchListFragment fragment = ((BatchListFragment.BatchAdapterListener) listener).fragment;
						if (isChecked) {
							// The key is built as String.valueOf of the position field of
							// fragment.batches at this row index.
							fragment.selectedStudents.add(String.valueOf(fragment.batches.get(position).position));
						} else {
							fragment.selectedStudents.remove(String.valueOf(fragment.batches.get(position).position));
						}
					}
				});

				// The literal string "null" marks a missing photo. An empty items list or a null
				// label throws here and is caught below, leaving whatever avatar the row already
				// had.
				if (!students.get(position).items.get(0).label.equals("null")) {
					BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(students.get(position).items.get(0).label).asBitmap();
					// Memory and disk caches are both skipped and animation is off, so each bind
					// fetches the image afresh and shows it without a fade.
					request.skipMemoryCache(true);
					request.dontAnimate();
					request.diskCacheStrategy(DiskCacheStrategy.NONE);
					// Both callbacks return false, so Glide still goes on with its usual update of
					// avatarImage after them; on failure the default male icon is set first.
					RequestListener requestListener = new RequestListener() {
						@Override
						public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
							Log.e("onException", String.valueOf(e));
							avatarImage.setImageResource(R.drawable.ic_user_male);
							return false;
						}

						@Override
						public boolean onResourceReady(Object resource, Object model, Target target,
										 boolean isFromMemoryCache, boolean isFirstResource) {
							Bitmap bitmap = (Bitmap) resource;
							avatarImage.setImageBitmap(bitmap);
							return false;
						}
					};
					request.listener(requestListener).into(avatarImage);
				} else {
					avatarImage.setImageResource(R.drawable.ic_user_male);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		public TextView footerText;

		public FooterViewHolder(View view) {
			super(view);

			footerText = (TextView) view.findViewById(R.id.textViewFooter);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}
	}

	public class StudentClickableViewHolder extends StudentViewHolder {
		public StudentClickableViewHolder(View view) {
			super(view);
			// The empty listener only makes the row clickable; taps on it do nothing.
			view.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}
	}
}
