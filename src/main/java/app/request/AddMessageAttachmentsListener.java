/*
 * Handles the JSON reply to creating a message and, when attachment paths were supplied, starts
 * uploading them under the message id the server returned. With errCode 0 and an empty path list,
 * or with any nonzero errCode, the reply is posted to the repository's messageListLiveData as
 * ApiResponse.success. When an upload starts, statusLiveData is set to true and the rest of the
 * result is left to the repository's AddMessageHandler. A reply missing errCode, or missing
 * messageId when an upload is due, posts ApiResponse.error to messageListLiveData instead.
 */
package app.request;

import android.util.Log;

import app.network.AttachmentUploadTask;
import app.request2.ApiResponse;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAddMessageList;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public class AddMessageAttachmentsListener implements Response.Listener {

    public final RepositoryAddMessageList repository;
    /**
     * Raw list of file paths; each element is cast to String when the upload pairs are built, so
     * every entry must be a String.
     */
    public final ArrayList attachmentPaths;

    public AddMessageAttachmentsListener(RepositoryAddMessageList repository, ArrayList attachmentPaths) {
        this.repository = repository;
        this.attachmentPaths = attachmentPaths;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject)o;
        try {
            int errCode = response.getInt("errCode");
            // A nonzero errCode is the final result too, so that its errMessage is shown.
            if(errCode == 0){

                // once the message exists, its attachments are uploaded under its id
                if (attachmentPaths.size()>0){
                    // getInt throws JSONException when messageId is absent, which skips the upload
                    // and reaches the catch below.
                    String id = String.valueOf(response.getInt("messageId"));
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

                    // The id pair comes first, then one messageAttachments pair per path; two
                    // paths give three pairs, the last two sharing the same key.
                    nameValuePairs.add(new BasicNameValuePair("messageId", id));

                    for(int i = 0; i < attachmentPaths.size(); i++){
                        Log.e("attachments",""+attachmentPaths.size());
                        nameValuePairs.add(new BasicNameValuePair("messageAttachments", ((String) attachmentPaths.get(i))));
                    }

                    // messageListLiveData is not posted on this path; observers of statusLiveData
                    // learn that the upload has begun.
                    repository.statusLiveData.postValue(true);
                    // The task receives the repository's context, the messageAttachments field
                    // name, the value from RepositoryAddMessageList.UploadMessageAttachment(), the
                    // pairs, and a new inner AddMessageHandler bound to this repository to take
                    // the result.
                    AttachmentUploadTask attachmentUploadTask = new AttachmentUploadTask(repository.context, "messageAttachments", RepositoryAddMessageList.UploadMessageAttachment(), nameValuePairs, repository.new AddMessageHandler());
                    attachmentUploadTask.execute();

                }else {
                    repository.messageListLiveData.postValue(ApiResponse.success(response));
                    Log.e("responseLiveData", "" + repository.messageListLiveData);
                }


            } else {
                repository.messageListLiveData.postValue(ApiResponse.success(response));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply reaches the same LiveData that a success would, wrapped by
            // ApiResponse.error, so one observer sees both outcomes.
            repository.messageListLiveData.postValue(ApiResponse.error(e));
        }
    }
}
