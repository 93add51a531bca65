/*
 * Date-set callback for the start-date picker. It writes the picked date into the dialog's
 * fromDate as an unpadded year-month-day string and shows it formatted in the given label. It also
 * copies the year, month and day into the dialog's calendar, so the minimum of the end-date picker
 * follows it.
 */
package app.attendance.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import app.utils.AppUtils;
import in.bitcode.bitcodefacultyapp.R;

import java.util.Calendar;

/**
 * From date set listener
 */

public class FromDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final TextView dateView;
    public final AttendanceFilterDialog dialog;

    public FromDateSetListener(AttendanceFilterDialog attendanceFilterDialog, TextView textView) {
        this.dialog = attendanceFilterDialog;
        this.dateView = textView;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, hence the +1; month 2 and day 5 give a string ending in
        // "-3-5", with no leading zeros.
        this.dialog.fromDate = Integer.toString(year) + "-" + Integer.toString(month + 1) + "-" + Integer.toString(dayOfMonth);
        this.dateView.setText(AppUtils.formatDate(Integer.toString(year) + "-" + Integer.toString(month + 1) + "-" + Integer.toString(dayOfMonth)));
        this.dateView.setTextColor(this.dialog.context.getResources().getColor(R.color.fade_black2));
        this.dialog.calendar.set(Calendar.YEAR, year);
        this.dialog.calendar.set(Calendar.MONTH, month);
        this.dialog.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }
}
