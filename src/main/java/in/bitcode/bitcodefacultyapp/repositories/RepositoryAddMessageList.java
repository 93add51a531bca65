/*
 * Holds the live data for adding a message: messageListLiveData carries the server's JSON answer
 * wrapped as an ApiResponse, and statusLiveData carries the loading flag. AddMessageHandler takes
 * that JSON from a Message and pushes it into both. The static native methods supply the strings
 * for adding a message, searching students and uploading attachments, and they work once the
 * static block has loaded native-lib.
 */
package in.bitcode.bitcodefacultyapp.repositories;

import androidx.lifecycle.MutableLiveData;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.request2.ApiResponse;

import org.json.JSONObject;

public class RepositoryAddMessageList {

    /*Initialize context*/
    public Context context;

    /*Live data holding the add message response*/
    public MutableLiveData<ApiResponse> messageListLiveData;

    /*Live data holding the loading status*/
    public MutableLiveData<Boolean> statusLiveData;

    /*Initialize Instance*/
    public static RepositoryAddMessageList instance;

    /**
     * Load the library
     */
    static {
        // Runs once, when the class is first initialised, so every native method below can be
        // called after that.
        System.loadLibrary("native-lib");
    }

    public RepositoryAddMessageList(Context context){
        this.context = context;
        messageListLiveData = new MutableLiveData<>();
        // Instance fields start as null, so this check always passes and each repository gets its
        // own status live data.
        if (statusLiveData == null) {
            statusLiveData = new MutableLiveData<>();
        }
    }

    public class AddMessageHandler extends Handler {

        public AddMessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a JSONObject or null; any other type throws ClassCastException here.
            JSONObject jsonObject = (JSONObject) msg.obj;
            if(jsonObject!=null){
                // The success value is posted 100 ms later through a Handler on the looper of the
                // thread that runs handleMessage, so the loading flag set to false below is posted
                // first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        statusLiveData.postValue(false);
                        messageListLiveData.postValue(ApiResponse.success(jsonObject));
                    }
                }, 100);

            }
            statusLiveData.postValue(false);
        }
    }


    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     *
     */
    public static native String AddNewMessage();

    public static native String SearchStudentList();

    public static native String UploadMessageAttachment();

}
