package app.request;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAddMessageList;

public class AddMessageFailureListener implements b.a.b.q.a_2 {

    public final RepositoryAddMessageList repository;

    public AddMessageFailureListener(RepositoryAddMessageList repository) {
        this.repository = repository;
    }

    @Override
    public void a(b.a.b.u error) {
        // Writes to the repository's message list, not a passed-in liveData.
        repository.messageListLiveData.j(ApiResponse.error(error));
    }
}
