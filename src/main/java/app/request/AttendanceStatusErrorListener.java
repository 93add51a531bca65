package app.request;

import android.util.Log;

import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAttendance;

public class AttendanceStatusErrorListener implements b.a.b.q.a_2 {

    public final a.o.o liveData;

    public AttendanceStatusErrorListener(RepositoryAttendance repository, a.o.o liveData) {
        this.liveData = liveData;
    }

    @Override
    public void a(b.a.b.u error) {
        // The error is wrapped before logging, so it is delivered even if logging fails.
        liveData.j(ApiResponse.error(error));
        Log.e("error",error.getMessage());
    }
}
