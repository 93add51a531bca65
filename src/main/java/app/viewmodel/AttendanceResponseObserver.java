/*
 * Lets a view model react to ApiResponse values by passing each one, together with the view model,
 * to the static handleResponse.
 */
package app.viewmodel;

import androidx.lifecycle.Observer;

import app.request2.ApiResponse;

/**
 * Forwards each delivered value to AttendanceViewModel.handleResponse for the view model it holds.
 */
public class AttendanceResponseObserver implements Observer{
    public final AttendanceViewModel viewModel;
    public AttendanceResponseObserver(AttendanceViewModel viewModel){
        this.viewModel = viewModel;
    }
    @Override
    public void onChanged(Object o) {
        // Any value that is not an ApiResponse throws ClassCastException here.
        ApiResponse apiResponse = (ApiResponse) o;
        // handleResponse is static, so the view model is passed in explicitly.
        AttendanceViewModel.handleResponse(viewModel, apiResponse);
    }
}
