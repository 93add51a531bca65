/*
 * Stores the end time picked in MarkAttendanceFragment's TimePickerDialog: endTime gets
 * hour:minute:00 for the request, and endTimeText shows hour:minute, neither zero-padded, so 9:05
 * gives 9:5:00 and 9:5.
 */
package app.attendance.ui;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

public class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final MarkAttendanceFragment fragment;
    public EndTimeSetListener(MarkAttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        fragment.endTime = String.valueOf(hourOfDay+":"+minute+":"+"00");
        fragment.endTimeText.setText(String.valueOf(hourOfDay+":"+minute));
        Log.e("mBatchEndTime", fragment.endTime);
    }
}
