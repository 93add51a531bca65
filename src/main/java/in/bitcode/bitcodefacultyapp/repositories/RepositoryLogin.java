/*
 * Keeps the context that the login request queue uses and exposes FacultyLogin(), a native method
 * from native-lib whose string ActivityLogin sends the login POST to.
 */
package in.bitcode.bitcodefacultyapp.repositories;

import android.content.Context;

public class RepositoryLogin {

    /* Initialize the local instance */
    public static RepositoryLogin instance;

    /*Initialize the context*/
    public Context context;

    /*
    Load the library
    */
    static {
        System.loadLibrary("native-lib");
    }

    public RepositoryLogin(Context context) {
        this.context = context;
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     *
     */

    public static native String FacultyLogin();

}
