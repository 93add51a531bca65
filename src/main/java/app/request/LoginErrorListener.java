package app.request;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryLogin;

public class LoginErrorListener implements b.a.b.q.a_2 {

    public final a.o.o liveData;

    public LoginErrorListener(RepositoryLogin repository, a.o.o liveData) {
        this.liveData = liveData;
    }

    @Override
    public void a(b.a.b.u error) {
        // The original error object is wrapped, not just its message.
        liveData.j(ApiResponse.error(error));
    }
}
