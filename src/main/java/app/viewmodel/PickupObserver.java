/*
 * Same forwarding as the attendance observer: each observed ApiResponse goes to
 * AttendanceViewModel.handleResponse with the held view model.
 */
package app.viewmodel;

import androidx.lifecycle.Observer;

import app.request2.ApiResponse;

public class PickupObserver implements Observer<ApiResponse> {

    public final AttendanceViewModel wrapped;

    public PickupObserver(AttendanceViewModel wrapped)
    {
        this.wrapped = wrapped;
    }

    @Override
    public void onChanged(ApiResponse apiResponse) {
        AttendanceViewModel.handleResponse(this.wrapped, apiResponse);
    }
}
