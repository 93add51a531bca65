package app.viewmodel;

import a.o.p;

import app.request2.ApiResponse;

/**
 * Forwards each ApiResponse to AttendanceViewModel.handleResponse for the wrapped view model.
 */
public class PickupObserver implements p<ApiResponse> {

    public final AttendanceViewModel wrapped;

    public PickupObserver(AttendanceViewModel wrapped)
    {
        this.wrapped = wrapped;
    }

    @Override
    public void a(ApiResponse apiResponse) {
        AttendanceViewModel.handleResponse(this.wrapped, apiResponse);
    }
}
