package app.viewmodel;

import a.o.p;

import app.request2.ApiResponse;

/**
 * Forwards every response to MessageListViewModel.handleMessageListResponse, which acts only on
 * SUCCESS.
 */
public class MessageListObserver implements p<ApiResponse> {


    public final MessageListViewModel viewModel;


    public MessageListObserver(MessageListViewModel viewModel) {
        this.viewModel = viewModel;

    }

    @Override
    public void a(ApiResponse apiResponse) {

        MessageListViewModel.handleMessageListResponse(viewModel, apiResponse);


    }
}
