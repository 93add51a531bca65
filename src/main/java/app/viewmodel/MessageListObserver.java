/*
 * Hands each answer of the message-list request, together with the view model it was built for, to
 * MessageListViewModel.handleMessageListResponse, which does all parsing and posting.
 */
package app.viewmodel;

import androidx.lifecycle.Observer;

import app.request2.ApiResponse;

public class MessageListObserver implements Observer<ApiResponse> {


    public final MessageListViewModel viewModel;


    public MessageListObserver(MessageListViewModel viewModel) {
        this.viewModel = viewModel;

    }

    @Override
    public void onChanged(ApiResponse apiResponse) {

        MessageListViewModel.handleMessageListResponse(viewModel, apiResponse);


    }
}
