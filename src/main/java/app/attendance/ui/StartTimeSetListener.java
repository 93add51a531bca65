/*
 * Stores the start time picked in MarkAttendanceFragment's TimePickerDialog: startTime gets
 * hour:minute:00 for the request body, and startTimeText shows hour:minute, neither zero-padded,
 * so 14:07 gives 14:7:00 and 14:7.
 */
package app.attendance.ui;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

public class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final MarkAttendanceFragment fragment;
    public StartTimeSetListener(MarkAttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        fragment.startTime = String.valueOf(hourOfDay+":"+minute+":"+"00");
        fragment.startTimeText.setText(String.valueOf(hourOfDay+":"+minute));
        Log.e("mBatchStartTime", fragment.startTime);
    }
}
