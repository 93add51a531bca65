package app.request;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMessageList;

public class MessageListErrorListener implements b.a.b.q.a_2 {

    public final a.o.o liveData;

    public MessageListErrorListener(RepositoryMessageList repository, a.o.o liveData) {
        this.liveData = liveData;
    }

    @Override
    public void a(b.a.b.u error) {
        // The original error object is wrapped, not just its message.
        liveData.j(ApiResponse.error(error));
    }
}
