/*
 * Bottom sheet for choosing how the message list is narrowed: a text search (filterType 0) or a
 * from/to date range (filterType 1). It opens from the caller's current state, where "0" means an
 * unset text or date. The radios switch mode, and the date pickers fill fromDate and toDate
 * through FromDateListener and ToDateListener. Apply hands the result to callback, which the
 * caller must set first. Clear resets everything to search mode without calling back.
 */
package app.attendance.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.utils.AppUtils;

import in.bitcode.bitcodefacultyapp.R;

import java.util.Calendar;

public class MessageSearchFilterFragment extends BottomSheetDialogFragment implements View.OnClickListener{
    
    public EditText searchEdit;
    public TextView fromDateView;
    public TextView toDateView;
    public ConstraintLayout dateTimeLayout;
    public ConstraintLayout clearButtonLayout, datePickerLayout;
    public ConstraintLayout searchLayout, filterLayout, toDateLayout;
    public Button applyButton;
    /**
     * Becomes true when apply is tapped and false when clear is. The value passed in decides
     * whether the saved mode is restored when the sheet opens.
     */
    public boolean filterApplied;
    /**
     * filterType is what apply reports: 0 for search, anything else for the date range.
     * filteredType follows the radios but is only logged.
     */
    public int filterType, filteredType;
    public RadioButton searchRadio, filterRadio;
    public ImageButton closeButton;
    
    /**
     * "0" marks each of these as unset. Dates are unpadded year-month-day text as written by the
     * date listeners.
     */
    public String searchText, fromDate, toDate;
    /**
     * Today when created in onCreateView, then the chosen from-date once FromDateListener runs;
     * the to-date picker uses it as its minimum.
     */
    public Calendar calendar;
    public Context context;
    
    /**
     * Called directly by the apply branch, so it has to be assigned before the sheet can be
     * applied.
     */
    public FilterCallback callback;
    
    /**
     * Takes the caller's current filter, so the sheet reopens as it was left.
     */
    public MessageSearchFilterFragment(Context context, String searchText, String fromDate, String toDate, boolean filterApplied, int filterType) {
        
        this.context = context;
        this.searchText = searchText;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.filterApplied = filterApplied;
        this.filterType = filterType;
    }

    /**
     * Used when the system recreates the dialog: it starts unset, as the recreated message list
     * does, and onCreate takes the context from the activity.
     */
    public MessageSearchFilterFragment() {
        this(null, "0", "0", "0", false, 0);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        
        View v = inflater.inflate(R.layout.dialog_fragment_message_search_filter, null);
        
        TextView filterLabelView = v.findViewById(R.id.lbl_filter);
        clearButtonLayout = v.findViewById(R.id.btn_clear);
        
        fromDateView = v.findViewById(R.id.edt_enquiry_from_date);
        toDateView = v.findViewById(R.id.edt_enquiry_to_date);
        dateTimeLayout = v.findViewById(R.id.cons_date_time);
        
        applyButton = v.findViewById(R.id.btn_apply_filter);
        
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        
        datePickerLayout = v.findViewById(R.id.cons_date_picker);
        toDateLayout = v.findViewById(R.id.cons_enquiry_to_date);
        closeButton = v.findViewById(R.id.img_close);
        
        // Starting at now makes the first from-date picker open on today.
        calendar = Calendar.getInstance();
        
        filterRadio = v.findViewById(R.id.rb_filter);
        searchRadio = v.findViewById(R.id.rb_search);
        searchEdit = v.findViewById(R.id.edt_message_search);
        filterLayout = v.findViewById(R.id.cons_date_time);
        searchLayout = v.findViewById(R.id.cl_message_search);
    
        applyButton.setOnClickListener(this);
        
        // Any stored date other than "0" reveals the date layout and is shown through
        // AppUtils.formatDate.
        if (!fromDate.equals("0") && !fromDate.equals(null)) {
            dateTimeLayout.setVisibility(View.VISIBLE);
            fromDateView.setText(AppUtils.formatDate(fromDate));
        }
        
        if ((!toDate.equals("0") && !toDate.equals(null))) {
            dateTimeLayout.setVisibility(View.VISIBLE);
            toDateView.setText(AppUtils.formatDate(toDate));
        }
        
        
        // Restores the saved mode. Search mode shows the text and drops any stored dates; the date
        // views filled above stay set but hidden. Date mode shows the range and drops the text.
        if (filterApplied) {
            if(filterType == 0) {
                searchRadio.setChecked(true);
                filterRadio.setChecked(false);
                searchLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                searchEdit.setText(searchText);
                fromDate = "0";
                toDate = "0";
            } else {
                searchRadio.setChecked(false);
                filterRadio.setChecked(true);
                searchLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                searchText = "0";
            }
        }
        
    
        datePickerLayout.setOnClickListener(this);
        toDateLayout.setOnClickListener(this);
        clearButtonLayout.setOnClickListener(this);
    
        closeButton.setOnClickListener(this);
        searchRadio.setOnClickListener(this);
        filterRadio.setOnClickListener(this);
        return v;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // Replaces the constructor's context with the host activity, so the date pickers have one
        // even after recreation.
        context = getActivity();
    }
    
    @Override
    public void onPause() {
        
        super.onPause();
    }
    
    @Override
    public void onStop() {
        
        super.onStop();
    }
    
    @Override
    public void onClick(View view) {
        
        int viewId = view.getId();
        
        switch (viewId) {
            
            // Apply sends the trimmed text in search mode, or "0" with the two dates in date mode;
            // a date never picked still goes out as "0". The sheet is not dismissed here.
            case R.id.btn_apply_filter:
                
                filterApplied = true;
                Log.e("FilteredType", "" + filteredType);
    
                if (filterType == 0) {
                    String searchText = searchEdit.getText().toString().trim();
        
                    callback.onFilterApplied(filterApplied, filterType, searchText, fromDate, toDate);
                    
                } else {
        
                    callback.onFilterApplied(filterApplied, filterType, "0", fromDate, toDate);
                }
                break;
            
                
            // Resets fields and views to an empty search; nothing reaches callback until apply is
            // tapped again.
            case R.id.btn_clear:
                
                filterApplied = false;
    
                fromDate = "0";
                toDate = "0";
                filterType = 0;
                
                searchRadio.setChecked(true);
    
                filterRadio.setChecked(false);
                searchText = "";
                
                searchEdit.setText("");
                fromDateView.setText("");
                toDateView.setText("");
    
                searchLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
    
                break;
                
            
    
            // Opens on calendar, which is today or the last from-date chosen.
            case R.id.cons_date_picker:
                new DatePickerDialog(context, new FromDateListener(this, fromDateView), calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
    
                break;
    
    
            case R.id.cons_enquiry_to_date:
                
                // Opens on today, but its minimum is calendar's time. No earlier to-date can be
                // picked, and with no from-date chosen the minimum is the moment calendar was
                // created.
                Calendar calendarNow = Calendar.getInstance();

                DatePickerDialog datepickerdialog = new DatePickerDialog(context, new ToDateListener(this, toDateView), calendarNow
                        .get(Calendar.YEAR), calendarNow.get(Calendar.MONTH),
                        calendarNow.get(Calendar.DAY_OF_MONTH));
                
                datepickerdialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                datepickerdialog.show();
                break;
            
            case R.id.img_close:
                
                getDialog().dismiss();
                break;
    
            // Switching to date mode empties the search box, though the stored searchText is left
            // as it was.
            case R.id.rb_filter:
                if (filterRadio.isChecked()) {
                    if (searchEdit != null && !searchEdit.getText().toString().equals(""))
                        searchEdit.setText("");
                    
                    searchRadio.setChecked(false);
                    filteredType = 1;
                    filterType = 1;
                    filterLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                }
                
                break;
    
            case R.id.rb_search:
                if (searchRadio.isChecked()) {

                    // Switching to search empties the shown dates, and fromDate and toDate
                    // go back to unset.
                    if (fromDateView != null && !fromDateView.getText().toString().equals(""))
                        fromDateView.setText("");
                    if (toDateView != null && !toDateView.getText().toString().equals(""))
                        toDateView.setText("");
                    fromDate = "0";
                    toDate = "0";

                    filteredType = 0;
                    filterType = 0;
                    filterRadio.setChecked(false);
                    filterLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                }
                
                break;
            
        }
    }
    
    /**
     * Receives the apply result; text and dates use "0" for unset, and dates are unpadded
     * year-month-day text.
     */
    public interface FilterCallback {
        void onFilterApplied(boolean filterApplied, int filterType, String searchText, String fromDate, String toDate);
    }
}
