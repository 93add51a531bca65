/*
 * Sends a multipart POST on a background thread and passes the reply, parsed as JSON, to a
 * Handler. Each name/value pair becomes one part: a pair whose name equals fieldName, ignoring
 * case, is sent as the file at the path in its value, and every other value is URL-encoded and
 * sent as text. The stored token goes in the Authorization header. doInBackground yields a
 * JSONObject, or null on any failure, and onPostExecute hands it to the handler on the main
 * thread.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import app.prefs.PrefsManager;

/**
 * The execute arguments are not read; the request is built only from the fields set in the
 * constructor.
 */
public class AttachmentUploadTask extends AsyncTask<Object, Object, Object> {
    public Context context;
    public Handler handler;
    public String url;
    public String fieldName;
    public ArrayList<NameValuePair> params;

    public AttachmentUploadTask(Context context, String fieldName,
                                String url, ArrayList<NameValuePair> params, Handler handler){
        this.context = context;
        this.url = url;
        this.params = params;
        this.handler = handler;
        this.fieldName = fieldName;
        Log.e("tag","ThreadUploadAttachments: "+url);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object... params) {
        String stringResponse = null;
        JSONObject returnObj = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(url);

        try{
            MultipartEntity multipartContent = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            for(int index = 0; index < this.params.size(); index++){
                Log.e("test","url in for.. "+this.params.get(index).getName() + "--"+ this.params.get(index).getValue());
                // For example, with fieldName "file", a pair named "FILE" also becomes a file
                // part, and so does every further pair with that name.
                if (this.params.get(index).getName().equalsIgnoreCase(fieldName)) {
                    Log.e("test","inside If part : ");
                    FileBody fileBody = new FileBody(new File(this.params.get(index).getValue()));
                    multipartContent.addPart(this.params.get(index).getName(), fileBody);
                }else{
                    Log.e("test","inside else part : ");
                    // URL-encoding turns a value such as "a b&c" into "a+b%26c", and that encoded
                    // text is what the server receives.
                    StringBody stringBody = new StringBody(URLEncoder.encode(this.params.get(index).getValue(),"UTF-8"));
                    multipartContent.addPart(this.params.get(index).getName(), stringBody);
                }
            }

            httpPost.setEntity(multipartContent);

            // If no token has been saved, the header is sent with an empty value.
            httpPost.setHeader("Authorization",
                    PrefsManager.getInstance(context).getToken());

            HttpResponse response = (HttpResponse)httpclient.execute(httpPost, localContext);
            HttpEntity entity = response.getEntity();

            stringResponse = EntityUtils.toString(entity);

            Log.e("test","String response of the thread is......"+stringResponse);

            returnObj = new JSONObject(stringResponse);
        }catch(Exception e){
            e.printStackTrace();
        }



        return returnObj;
    }

    @Override
    public void onPostExecute(Object object) {
        super.onPostExecute(object);
        // The handler receives the JSONObject, or null, in msg.obj; msg.what stays 0.
        Message msg = new Message();
        msg.obj = object;
        handler.sendMessage(msg);
    }
}
