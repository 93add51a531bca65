package app.viewmodel;

import a.o.p;

import app.request2.ApiResponse;

/**
 * Forwards each delivered value to AttendanceViewModel.handleResponse for the view model it holds.
 */
public class AttendanceObserver2 implements p{
    public final AttendanceViewModel viewModel;
    public AttendanceObserver2(AttendanceViewModel viewModel){
        this.viewModel = viewModel;
    }
    @Override
    public void a(Object o) {
        // Any value that is not an ApiResponse throws ClassCastException here.
        ApiResponse apiResponse = (ApiResponse) o;
        AttendanceViewModel.handleResponse(viewModel, apiResponse);
    }
}
