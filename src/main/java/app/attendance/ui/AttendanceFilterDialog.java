/*
 * Bottom-sheet dialog for picking an optional start and end date for the attendance filter, which
 * it hands back when the user applies it. The dates live in fromDate and toDate as strings, with
 * "0" meaning no date. They come in through the constructor, are set by FromDateSetListener and
 * ToDateSetListener when a picker closes, and are reset by the clear control. The shared calendar
 * field carries the chosen start date so the end-date picker can be bounded by it. onCreateView
 * must run before any click, because it binds the views and creates the calendar that onClick
 * reads.
 */
package app.attendance.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.utils.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import in.bitcode.bitcodefacultyapp.R;

import java.util.Calendar;

/**
 * Date select dialog
 */

public class AttendanceFilterDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    public ConstraintLayout clearLayout;
    public Context context;
    public ConstraintLayout dateTimeLayout;
    public ImageButton closeButton;
    public ConstraintLayout datePickerLayout;
    public ConstraintLayout toDateLayout;
    public Button applyButton;
    public TextView fromDateView;
    public TextView toDateView;
    public String fromDate;
    public FilterCallback callback;
    /**
     * Set to the current moment in onCreateView, then given the year, month and day of each chosen
     * start date; it seeds the start picker and bounds the end picker.
     */
    public Calendar calendar;
    public String toDate;

    public interface FilterCallback {

    }

    /**
     * Receives the dates currently in force, so reopening the dialog shows the previous selection.
     */
    public AttendanceFilterDialog(Context context, String fromDate, String toDate, boolean filterApplied) {
        this.context = context;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply_filter:
                ((AttendanceSummaryFragment.FilterListener) this.callback).onFilterClickListener(this.fromDate, this.toDate);
                return;
            case R.id.btn_clear:
                // Both dates return to the "0" no-date value and their labels are emptied, but the
                // calendar keeps the last start date, so the end picker's lower bound does not
                // change.
                this.toDate = "0";
                this.fromDate = "0";
                this.fromDateView.setText("");
                this.toDateView.setText("");
                return;
            case R.id.cons_date_picker:
                // The start picker opens on the calendar's date, which is today until a start date
                // is chosen and the last chosen start date after that.
                new DatePickerDialog(this.context, new FromDateSetListener(this, this.fromDateView), this.calendar.get(Calendar.YEAR),
                        this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            case R.id.cons_enquiry_to_date:
                // The end picker always opens on today, whatever end date was chosen before.
                Calendar calendarNow = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this.context, new ToDateSetListener(this, this.toDateView), calendarNow.get(Calendar.YEAR),
                        calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH));
                // The end date cannot be earlier than the chosen start date
                datePickerDialog.getDatePicker().setMinDate(this.calendar.getTimeInMillis());
                datePickerDialog.show();
                return;
            case R.id.img_close:
                // Closes without calling the callback, so dates picked here go no further than
                // this dialog instance.
                getDialog().dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_fragment_attendance_filter, null);
        TextView textView = (TextView) inflate.findViewById(R.id.lbl_filter);
        this.clearLayout = (ConstraintLayout) inflate.findViewById(R.id.btn_clear);
        this.fromDateView = (TextView) inflate.findViewById(R.id.edt_enquiry_from_date);
        this.toDateView = (TextView) inflate.findViewById(R.id.edt_enquiry_to_date);
        this.dateTimeLayout = (ConstraintLayout) inflate.findViewById(R.id.cons_date_time);
        this.applyButton = (Button) inflate.findViewById(R.id.btn_apply_filter);
        this.datePickerLayout = (ConstraintLayout) inflate.findViewById(R.id.cons_date_picker);
        this.toDateLayout = (ConstraintLayout) inflate.findViewById(R.id.cons_enquiry_to_date);
        this.closeButton = (ImageButton) inflate.findViewById(R.id.img_close);
        // Reset to now on every view creation, so a start date passed to the constructor does not
        // move the pickers; only picking a start date does.
        this.calendar = Calendar.getInstance();
        ConstraintLayout layout = (ConstraintLayout) inflate.findViewById(R.id.cons_date_time);
        this.applyButton.setOnClickListener(this);
        // A date other than "0" is formatted for display and reveals the date section; either date
        // alone is enough to show it.
        if (!this.fromDate.equals("0") && !this.fromDate.equals(null)) {
            this.dateTimeLayout.setVisibility(View.VISIBLE);
            this.fromDateView.setText(AppUtils.formatDate(this.fromDate));
        }
        if (!this.toDate.equals("0") && !this.toDate.equals(null)) {
            this.dateTimeLayout.setVisibility(View.VISIBLE);
            this.toDateView.setText(AppUtils.formatDate(this.toDate));
        }
        this.datePickerLayout.setOnClickListener(this);
        this.toDateLayout.setOnClickListener(this);
        this.clearLayout.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
