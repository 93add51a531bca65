package app.viewmodel;

import a.o.p;

import app.request2.ApiResponse;

/**
 * Forwards in the same way as PickupObserver, and both route to
 * AttendanceViewModel.handleResponse.
 */
public class AttendanceObserver implements p<ApiResponse> {

    public final AttendanceViewModel wrapped;

    public AttendanceObserver(AttendanceViewModel wrapped)
    {
        this.wrapped = wrapped;
    }

    @Override
    public void a(ApiResponse apiResponse) {
        AttendanceViewModel.handleResponse(this.wrapped, apiResponse);
    }
}
