/*
 * Date-set callback for the end-date picker that stores the picked date in the dialog's toDate and
 * shows it formatted in the label. Unlike the start listener, it leaves the dialog's calendar
 * alone.
 */
package app.attendance.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import app.utils.AppUtils;
import in.bitcode.bitcodefacultyapp.R;

/**
 * To date set listener
 */

public class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final TextView dateView;
    public final AttendanceFilterDialog dialog;

    public ToDateSetListener(AttendanceFilterDialog attendanceFilterDialog, TextView textView) {
        this.dialog = attendanceFilterDialog;
        this.dateView = textView;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Same unpadded format as the start date, with the 0-based month raised by one.
        this.dialog.toDate = Integer.toString(year) + "-" + Integer.toString(month + 1) + "-" + Integer.toString(dayOfMonth);
        this.dateView.setText(AppUtils.formatDate(Integer.toString(year) + "-" + Integer.toString(month + 1) + "-" + Integer.toString(dayOfMonth)));
        this.dateView.setTextColor(this.dialog.context.getResources().getColor(R.color.fade_black2));
    }
}
