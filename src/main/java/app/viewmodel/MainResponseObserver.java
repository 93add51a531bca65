/*
 * Routes both SUCCESS and ERROR answers of the main request to MainViewModel.clearSession, so the
 * stored login is wiped whatever the server replied. Any other status is ignored.
 */
package app.viewmodel;

import androidx.lifecycle.Observer;

import app.request2.ApiResponse;

public class MainResponseObserver implements Observer<ApiResponse> {

    public final MainViewModel viewModel;

    public MainResponseObserver(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(ApiResponse apiResponse) {

        switch (apiResponse.status) {
            case SUCCESS: {
                this.viewModel.clearSession(apiResponse);
                break;
            }
            case ERROR: {
                this.viewModel.clearSession(apiResponse);
                break;
            }

        }
    }
}
