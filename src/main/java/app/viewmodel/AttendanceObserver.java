/*
 * Forwards each ApiResponse it observes to AttendanceViewModel.handleResponse together with the
 * view model it was built with, so a static handler can update that instance.
 */
package app.viewmodel;

import androidx.lifecycle.Observer;

import app.request2.ApiResponse;

public class AttendanceObserver implements Observer<ApiResponse> {

    public final AttendanceViewModel wrapped;

    public AttendanceObserver(AttendanceViewModel wrapped)
    {
        this.wrapped = wrapped;
    }

    @Override
    public void onChanged(ApiResponse apiResponse) {
        AttendanceViewModel.handleResponse(this.wrapped, apiResponse);
    }
}
