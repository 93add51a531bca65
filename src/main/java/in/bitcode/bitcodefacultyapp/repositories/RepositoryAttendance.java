package in.bitcode.bitcodefacultyapp.repositories;

import android.content.Context;

public class RepositoryAttendance {

    /**
     * Initialize Context
     */
    public Context context;

    /*Initialize instance*/
    public static RepositoryAttendance instance;

    /**
     * Load the library
     */
    static {
        System.loadLibrary("native-lib");
    }

    public RepositoryAttendance(Context context) {
        this.context = context;
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     *
     */

    public static native String AllocatedBatches();

    public static native String EnrolledStudents();

    public static native String BatchAttendance();

    public static native String MarkAttendance();
}
