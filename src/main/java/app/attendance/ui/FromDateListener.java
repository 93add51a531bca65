/*
 * Receives the "from" date picked in the message search filter sheet and writes it into that
 * sheet's state. The date is stored on the fragment as unpadded year-month-day text and shown
 * through AppUtils.formatDate. It is also copied into the fragment's calendar, which the "to"
 * picker then uses as its minimum date.
 */
package app.attendance.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import app.utils.AppUtils;

import in.bitcode.bitcodefacultyapp.R;

import java.util.Calendar;

public class FromDateListener implements DatePickerDialog.OnDateSetListener {
    
    public final TextView dateView;
    public final MessageSearchFilterFragment fragment;
    
    public FromDateListener(MessageSearchFilterFragment fragment, TextView v) {
        
        this.fragment = fragment;
        dateView = v;
    }
    
    @Override
    public void onDateSet(DatePicker v, int year, int month, int dayOfMonth) {
        
        // DatePicker months start at 0, hence the +1: month 2 with day 5 ends the text in "-3-5",
        // with no zero padding.
        fragment.fromDate = year + "-" + (month + 1) + "-" + dayOfMonth;
    
        dateView.setText(AppUtils.formatDate(year + "-" + (month + 1) + "-" + dayOfMonth));
    
        dateView.setTextColor(fragment.context.getResources().getColor(R.color.fade_black2));
        // Keeping the calendar in step makes the to-date picker's setMinDate block days before
        // this one.
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, month);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }
}
