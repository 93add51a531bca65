/*
 * Keeps a context and exposes FacultyLogout(), whose string comes from native-lib; the static
 * block loads that library at class initialisation, before the native method can run.
 */
package in.bitcode.bitcodefacultyapp.repositories;

import android.content.Context;

public class RepositoryMain {

    /* Initialize the local instance */
    public static RepositoryMain instance;

    /*Initialize the context*/
    public Context context;

    /*
    Load the library
    */
    static {
        System.loadLibrary("native-lib");
    }

    public RepositoryMain(Context context) {
        this.context = context;
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     *
     */

    public static native String FacultyLogout();

}
