/*
 * Receives the "to" date picked in the message search filter sheet, stores it on the fragment as
 * unpadded year-month-day text and shows it through AppUtils.formatDate. Unlike FromDateListener,
 * it leaves the fragment's calendar alone, since that calendar only bounds this picker.
 */
package app.attendance.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import app.utils.AppUtils;

import in.bitcode.bitcodefacultyapp.R;

public class ToDateListener implements DatePickerDialog.OnDateSetListener {
    
    public final TextView dateView;
    public final MessageSearchFilterFragment fragment;
    
    public ToDateListener(MessageSearchFilterFragment fragment, TextView v) {
        
        this.fragment = fragment;
        dateView = v;
    }
    
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        
        // DatePicker months start at 0, hence the +1: month 11 with day 9 ends the text in
        // "-12-9".
        fragment.toDate = year + "-" + (month + 1) + "-" + dayOfMonth;
        
        dateView.setText(AppUtils.formatDate(year + "-" + (month + 1) + "-" + dayOfMonth));
        dateView.setTextColor(fragment.context.getResources().getColor(R.color.fade_black2));
    }
}
