/*
 * Downloads a URL into a named file in a fixed folder on external storage while a non-cancelable
 * horizontal progress dialog is shown. onPreExecute shows the dialog on the main thread,
 * doInBackground copies the body in 4096-byte chunks and publishes percentages, onProgressUpdate
 * moves the bar, and onPostExecute dismisses the dialog and sends the outcome to the handler. The
 * outcome is true only when the status was 200 and the copy finished without an exception.
 */
package app.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<Object, Object, Object> {
    public Context context;
    public String url;
    public String fileName;
    public ProgressDialog progressDialog;
    public Handler handler;

    public FileDownloadTask(Context context, String url, String fileName, Handler handler){
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.handler = handler;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The dialog needs a Context that can show a window, such as an Activity; it is built
        // here, before any progress can arrive.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Downloading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Object... params) {
        String localPath = Environment.getExternalStorageDirectory().toString()+"/BitcodeFacultyApp";

        int count = 0;
        boolean result = false;
        try{

            URL url = new URL(this.url);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            int statusCode = urlConnection.getResponseCode();
            int lenghtOfFile = urlConnection.getContentLength();

            // Any status other than 200 returns false before the folder or file is touched.
            if(statusCode != HttpURLConnection.HTTP_OK){
                urlConnection.disconnect();
                return result;
            }

            InputStream input = urlConnection.getInputStream();
            try{
                File folder = new File(localPath);
                // mkdir makes only the last folder of the path and returns false when it already
                // exists or cannot be made; in the second case the FileOutputStream below throws
                // and the task returns false.
                boolean success = folder.mkdir();
                if (success) {
                    Log.d("test","Directory created successfully!");
                } else {
                    Log.d("test","Directory is already present, hence not created again.");
                }

            }catch(Exception e){
                e.printStackTrace();
            }

            //Save Path
            File outputFile = new File(localPath,fileName);
            // Both streams are closed however the copy ends.
            try (InputStream in = input; FileOutputStream output = new FileOutputStream(outputFile)) {

                byte data[] = new byte[4096];
                long total = 0;

                while((count = input.read(data)) != -1)
                {
                    total += count;
                    // Percentage of the Content-Length header, e.g. 2048 of 8192 bytes gives 25. It is
                    // sent as a String because onProgressUpdate casts the values to String[].
                    // Without a length (-1) or with none (0) there is no percentage to show.
                    if (lenghtOfFile > 0)
                        publishProgress(new String[]{""+(int)((total*100)/lenghtOfFile)});
                    output.write(data, 0, count);
                }

                output.close();
                input.close();
            }

            // Reached only when every chunk was written without an exception.
            result = true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
        String[] progress = (String[])values;
        progressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    public void onPostExecute(Object boolObj) {
        super.onPostExecute(boolObj);
        // doInBackground always returns a boolean, so this cast sees a Boolean, never null.
        Boolean returnBoolean = (Boolean)boolObj;
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        // The handler gets Boolean.TRUE or Boolean.FALSE in msg.obj.
        Message msg = new Message();
        msg.obj = returnBoolean;
        handler.sendMessage(msg);
    }
}
