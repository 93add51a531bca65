package app.viewmodel;

import a.o.p;

import app.request2.ApiResponse;

/**
 * Forwards each ApiResponse to StudentListViewModel.handleResponse for the view model it holds.
 */
public class ListObserver implements p<ApiResponse> {

    public final StudentListViewModel viewModel;

    public ListObserver(StudentListViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public void a(ApiResponse apiResponse) {
        StudentListViewModel.handleResponse(this.viewModel, apiResponse);
    }
}
