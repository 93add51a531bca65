/*
 * Passes each ApiResponse it observes, with the StudentListViewModel it holds, to the static
 * handleResponse, which updates that view model's live data.
 */
package app.viewmodel;

import androidx.lifecycle.Observer;

import app.request2.ApiResponse;

public class ListObserver implements Observer<ApiResponse> {

    public final StudentListViewModel viewModel;

    public ListObserver(StudentListViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(ApiResponse apiResponse) {
        StudentListViewModel.handleResponse(this.viewModel, apiResponse);
    }
}
