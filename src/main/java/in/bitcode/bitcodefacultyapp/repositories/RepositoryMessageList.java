/*
 * Keeps a context and exposes two native methods from native-lib, MessageList() and
 * SearchOrFilterMessageList(); the static block loads the library at class initialisation, so they
 * can be called without an instance.
 */
package in.bitcode.bitcodefacultyapp.repositories;

import android.content.Context;

public class RepositoryMessageList {

    /**
     * Instance
     */
    public static RepositoryMessageList instance;

    /*Initialize context*/
    public Context context;

    /**
     * Load the library
     */
    static {
        System.loadLibrary("native-lib");
    }

    public RepositoryMessageList(Context context){
        this.context = context;
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     *
     */
    public static native String MessageList();

    public static native String SearchOrFilterMessageList();
}
