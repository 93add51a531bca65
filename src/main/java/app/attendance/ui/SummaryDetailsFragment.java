/*
 * Bottom sheet that shows one attendance summary held in a Course. Four of its text fields fill
 * the header views, and its attachments list is shown as a vertical list of students through
 * StudentListAdapter. Everything is read in onCreateView from the summary given to the
 * constructor.
 */
package app.attendance.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.adapter.StudentListAdapter;
import app.model.Attachment;
import app.model.Course;

import in.bitcode.bitcodefacultyapp.R;

import java.util.ArrayList;

public class SummaryDetailsFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    
    /**
     * Both are set only by the constructor and read in onCreateView.
     */
    public Context context;
    public Course summary;
    public TextView titleView, dateView, addedByView, batchTimeView;
    public RecyclerView studentRecycler;
    
    public StudentListAdapter adapter;
    public ArrayList<Attachment> items;
    
    public LinearLayoutManager layoutManager;
    
    public SummaryDetailsFragment(Context context, Course summary) {
        
        this.context = context;
        this.summary = summary;
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        
        View rootView = layoutInflater.inflate(R.layout.lay_dialog_fragment_summary_details, null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
        batchTimeView = rootView.findViewById(R.id.tv_batch_time);
        
        dateView = rootView.findViewById(R.id.tv_summary_date);
        
        titleView = rootView.findViewById(R.id.tv_summary_title);
        
        addedByView = rootView.findViewById(R.id.tv_added_by);
        
        studentRecycler = rootView.findViewById(R.id.rv_student);
        
        items = new ArrayList<>();
        
        // Course fields carry the summary: room is the title, code the date and schedule the
        // added-by text.
        titleView.setText(summary.room);
        
        dateView.setText(summary.code);
        
        addedByView.setText(summary.schedule);
        
        // Joins title and instructor with " - ": "A" and "B" give "A - B". A null title or
        // instructor throws here.
        batchTimeView.setText(summary.title.concat(" ").concat("-").concat(" ").concat(summary.instructor));
        
        // items now refers to the summary's own list, not the empty one made above, so the adapter
        // shows exactly those entries.
        items = summary.attachments;
        adapter = new StudentListAdapter(context, items);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // With nested scrolling off, the list does not scroll on its own apart from the sheet.
        studentRecycler.setHasFixedSize(false);
        studentRecycler.setNestedScrollingEnabled(false);
        studentRecycler.setLayoutManager(layoutManager);
        studentRecycler.setAdapter(adapter);
        
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onClick(View view) {
        
        int viewId = view.getId();
        switch (viewId) {
            
        }
    }
}
