/*
 * Feeds a RecyclerView with one row per Course, followed by a single footer row. getItemCount adds
 * one slot for the footer, and getItemViewType marks the slot at index summaries.size() as type 1.
 * onCreateViewHolder inflates the footer layout for type 1 and the summary layout otherwise. Only
 * summary rows get data: binding one fills its four text views from the Course at that position
 * and sets a click listener that passes the position to callback.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.attendance.ui.AttendanceSummaryFragment;
import app.model.Course;

import in.bitcode.bitcodefacultyapp.R;

import java.util.ArrayList;

public class SummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by the count, type and bind methods, so changes to this list show on the next bind.
     * List index i is adapter position i, and position size() is the footer.
     */
    public ArrayList<Course> summaries;
    /**
     * Not set by the constructor; it is used only inside row click handlers, where it is cast
     * before the call.
     */
    public SummaryCallback callback;


    /**
     * The context argument is not stored, because layouts are inflated from the parent's context
     * instead.
     */
    public SummaryAdapter(Context context, ArrayList<Course> summaries) {
        this.summaries = summaries;
    }


    @Override
    public int getItemCount() {
        // With no list there are no rows at all, not even the footer.
        if (summaries == null) {
            return 0;
        }

        if (summaries.size() == 0) {
            //Return 1 here to show only the footer
            return 1;
        }

        // Add extra view to show the footer view
        return summaries.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Make the last row as footer
        if (position == summaries.size()) {
            // With 3 courses, positions 0 to 2 give type 0 and position 3 gives type 1. With an
            // empty list, position 0 equals size 0, so it is the footer.
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // ClickableSummaryViewHolder inherits bindData, so this branch fills summary rows; the
            // footer branch sets nothing. An exception here is only printed, and the row keeps
            // whatever it last showed.
            if (holder instanceof ClickableSummaryViewHolder) {
                ((ClickableSummaryViewHolder) holder).bindData(position);

            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // If view type is footer, inflate the footer layout

        if (viewType == 1) {
            // Passing false for attachToRoot lets the RecyclerView add the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer, parent, false);
            return new FooterViewHolder(view);
        }

        // Else inflate the summary layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_adapter_summary_list, parent, false);
        return new ClickableSummaryViewHolder(view);
    }

    public class SummaryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView dateText;
        public TextView batchTimeText;
        public TextView addedByText;

        public SummaryViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_summary_title);
            dateText = itemView.findViewById(R.id.tv_summary_date);
            batchTimeText = itemView.findViewById(R.id.tv_batch_time);
            addedByText = itemView.findViewById(R.id.tv_added_by);

        }

        public void bindData(int position) {
            // Course fields go to views as the view ids pair them: room to title, code to date and
            // schedule to added-by.
            titleText.setText(summaries.get(position).room);
            dateText.setText(summaries.get(position).code);
            addedByText.setText(summaries.get(position).schedule);
            // Builds "title - instructor", so title A and instructor B show as "A - B".
            batchTimeText.setText(summaries.get(position).title.concat(" ").concat("-").concat(" ").concat(summaries.get(position).instructor));
            try {
                // Replaces the empty listener set in the subclass constructor. The position is
                // captured at bind time, so a click reports the index this row was last bound to.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((AttendanceSummaryFragment.SummaryItemClickListener)callback).onSummaryItemClicked(position);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ClickableSummaryViewHolder extends SummaryViewHolder {

        public ClickableSummaryViewHolder(View itemView) {
            super(itemView);
            // bindData overwrites this listener for each row it binds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);

            footerText = itemView.findViewById(R.id.textViewFooter);

            // The footer takes clicks and ignores them. footerText keeps the layout's own text,
            // because onBindViewHolder sets nothing on it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Receives the adapter position of the tapped summary row.
     */
    public interface SummaryCallback {
        public void onSummaryItemClicked(int position);
    }
}
