package app.request;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAddMessageList;

public class AddMessageErrorListener implements b.a.b.q.a_2 {

    public final a.o.o liveData;

    public AddMessageErrorListener(RepositoryAddMessageList repository, a.o.o liveData) {
        this.liveData = liveData;
    }

    /**
     * Every error reaches liveData wrapped through ApiResponse.error with the original object.
     */
    @Override
    public void a(b.a.b.u error) {
        try {
            liveData.j(ApiResponse.error(error));
        } catch (Exception e) {
            liveData.j(ApiResponse.error(error));
        }
    }
}
