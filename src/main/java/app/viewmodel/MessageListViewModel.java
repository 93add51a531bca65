/*
 * Loads the current staff member's messages. fetchMessages sends a Volley GET to the message-list
 * URL followed by the stored staff id, and passes a fresh LiveData to both listeners. A
 * MessageListObserver on that LiveData calls handleMessageListResponse, which parses the JSON
 * "data" array into Profile objects in the shared messages list and posts that list to
 * messageListResult. Message fields are kept in Profile fields by position: title in name, text in
 * email, sent time in phone, sender name in address and sender image in department. Attachments
 * become Notice items and receivers become Material items.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import android.app.Application;
import android.content.Context;

import app.model.Material;
import app.model.Notice;
import app.model.Profile;
import app.prefs.PrefsManager;
import app.request.MessageListGetRequest;
import app.request.MessageListRetryErrorListener;
import app.request.MessageListRetryResponseListener;
import app.request2.ApiResponse;
import app.request2.RequestQueueHolder;

import in.bitcode.bitcodefacultyapp.repositories.RepositoryMessageList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.lifecycle.AndroidViewModel;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;

public class MessageListViewModel extends AndroidViewModel {

    /**
     * The same list instance is cleared and refilled on each SUCCESS answer and posted every time,
     * so clearing it also empties what observers last received.
     */
    public ArrayList<Profile> messages = new ArrayList<>();

    public Context context;

    public MutableLiveData<ArrayList<Profile>> messageListResult;
    public MutableLiveData<Boolean> loading;
    public MutableLiveData<Boolean> successState;
    public MutableLiveData<Boolean> errorState;
    public MutableLiveData<Boolean> refreshState;

    public RepositoryMessageList repository;


    public MessageListViewModel(Application application) {
        super(application);

        this.context = application;

        if (this.messageListResult == null) {
            this.messageListResult = new MutableLiveData<>();
        }

        if (this.loading == null) {
            this.loading = new MutableLiveData<>();
        }

        if (this.successState == null) {
            this.successState = new MutableLiveData<>();
        }

        if (this.errorState == null) {
            this.errorState = new MutableLiveData<>();
        }

        if (this.refreshState == null) {
            this.refreshState = new MutableLiveData<>();
        }
        if (RepositoryMessageList.instance == null) {
            RepositoryMessageList.instance = new RepositoryMessageList(this.context);
        }
        this.repository = RepositoryMessageList.instance;
    }

    public void fetchMessages() {

        // Loading is turned on before the request is queued; handleMessageListResponse is what
        // turns it off again.
        this.loading.postValue(true);
        MutableLiveData result = new MutableLiveData<>();
        // GET request for the current user's message list, with a 15 s timeout and one retry
        Request request = new MessageListGetRequest(this.repository, Request.Method.GET,
                RepositoryMessageList.MessageList() + "/" + PrefsManager.getInstance(this.repository.context).getStaffId(), null,
                new MessageListRetryResponseListener(this.repository, result),
                new MessageListRetryErrorListener(this.repository, result));
        // With Volley's DefaultRetryPolicy the retry's timeout grows by timeout times the
        // multiplier: 15000 + 15000 × 1.0 = 30000 ms for the second attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        RequestQueueHolder.getInstance(this.repository.context).requestQueue.add(request);
        // observeForever still delivers a value that was posted before the observer was added, so
        // adding it after enqueueing loses no answer.
        result.observeForever(new MessageListObserver(MessageListViewModel.this));
    }

    /**
     * Statuses other than SUCCESS are not handled, so loading and the list are left as they are
     * for them.
     */
    public static void handleMessageListResponse(MessageListViewModel messageListViewModel, ApiResponse responseObserver) {
        switch (responseObserver.status) {

            case SUCCESS:
                JSONObject response = responseObserver.data;
                Boolean loading = false;
                // The list is emptied before any check, so even a null response clears it, though
                // nothing is then posted.
                messageListViewModel.messages.clear();
                if (response != null) {
                    try {
                        if (response.getInt("errCode") == 0) {
                            // loading is reset here, in the non-zero errCode branch and on a JSON
                            // error. A null response leaves it
                            // unchanged.
                            messageListViewModel.loading.postValue(loading);
                            // For either "No record found" message the empty list is posted at
                            // once. Parsing still goes on and posts again below. A missing
                            // errMessage throws, and the catch then posts the empty list.
                            if (response.getString("errMessage").equals("No record found..!!") || response.getString("errMessage").equals("No record found.")) {
                                messageListViewModel.messageListResult.postValue(messageListViewModel.messages);
                            }

                            // A missing or non-array "data" throws, so the catch ends loading and
                            // posts the empty list.
                            JSONArray ja_data = response.getJSONArray("data");
                            if (ja_data.length() != 0) {
                                for (int i = 0; i < ja_data.length(); i++) {
                                    JSONObject dataObject = ja_data.getJSONObject(i);
                                    Profile employeeProfileDetails = new Profile();

                                    if (dataObject.has("messageId") && !dataObject.isNull("messageId")) {
                                        employeeProfileDetails.userId = dataObject.getInt("messageId");
                                    }

                                    if (dataObject.has("messageTitle") && !dataObject.isNull("messageTitle")) {
                                        employeeProfileDetails.name = dataObject.getString("messageTitle");
                                    }

                                    if (dataObject.has("messageText") && !dataObject.isNull("messageText")) {
                                        employeeProfileDetails.email = dataObject.getString("messageText");
                                    }

                                    if (dataObject.has("sentOn") && !dataObject.isNull("sentOn")) {
                                        employeeProfileDetails.phone = dataObject.getString("sentOn");
                                    }

                                    if (dataObject.has("sent_on") && !dataObject.getString("sent_on").equals(null)) {
                                        String sent_on = dataObject.getString("sent_on");
                                    }

                                    if (dataObject.has("sentBy") && !dataObject.isNull("sentBy")) {
                                        int sentById = dataObject.getInt("sentBy");
                                    }

                                    if (dataObject.has("addedByName") && !dataObject.isNull("addedByName")) {
                                        employeeProfileDetails.address = dataObject.getString("addedByName");
                                    }

                                    if (dataObject.has("addedByImageUrl") && !dataObject.getString("addedByImageUrl").equals(null)) {
                                        employeeProfileDetails.department = dataObject.getString("addedByImageUrl");
                                    }

                                    // If "attachments" is present but not an array, the
                                    // JSONException ends parsing of this and every later entry.
                                    if (dataObject.has("attachments")) {
                                        JSONArray ja_attachments = dataObject.getJSONArray("attachments");
                                        ArrayList<Notice> notice = new ArrayList<>();
                                        if (ja_attachments.length() != 0) {
                                            for (int k = 0; k < ja_attachments.length(); k++) {
                                                JSONObject attachmentsObject = ja_attachments.getJSONObject(k);
                                                Notice noticesDetails = new Notice();
                                                // A value that reads as the text "null" is skipped.
                                                if (attachmentsObject.has("messageAttachmentId") && !attachmentsObject.getString("messageAttachmentId").equals("null")) {
                                                    int messageAttachmentId = attachmentsObject.getInt("messageAttachmentId");

                                                }
                                                if (attachmentsObject.has("attachmentUrl") && !attachmentsObject.getString("attachmentUrl").equals("null")) {
                                                    noticesDetails.text = attachmentsObject.getString("attachmentUrl");

                                                }
                                                // A Notice is added even when it has no URL, keeping
                                                // a one-to-one count with the attachments array.
                                                notice.add(noticesDetails);

                                            }
                                            // notices is set only for a non-empty array; an empty
                                            // one leaves the Profile's default.
                                            employeeProfileDetails.notices = notice;

                                        }
                                    }

                                    if (dataObject.has("receivedBy")) {
                                        JSONArray ja_receivedByList = dataObject.getJSONArray("receivedBy");
                                        ArrayList<Material> materialArrayList = new ArrayList<>();
                                        if (ja_receivedByList.length() != 0) {
                                            for (int j = 0; j < ja_receivedByList.length(); j++) {
                                                JSONObject receivedByObject = ja_receivedByList.getJSONObject(j);
                                                Material receivedByDetails = new Material();
                                                if (receivedByObject.has("receiverId") && !receivedByObject.getString("receiverId").equals("null")) {
                                                    int receiverId = receivedByObject.getInt("receiverId");

                                                }
                                                if (receivedByObject.has("receiverType") && !receivedByObject.getString("receiverType").equals("null")) {
                                                    int receiverType = receivedByObject.getInt("receiverType");

                                                }
                                                if (receivedByObject.has("receivedByName") && !receivedByObject.getString("receivedByName").equals("null")) {
                                                    // The receiver's name is kept in Material.url. One
                                                    // Material is added per receiver, and materials is
                                                    // set only when at least one exists.
                                                    receivedByDetails.url = receivedByObject.getString("receivedByName");

                                                }


                                                materialArrayList.add(receivedByDetails);

                                            }
                                            employeeProfileDetails.materials = materialArrayList;

                                        }
                                    }

                                    // Entries are kept in the server's order.
                                    messageListViewModel.messages.add(employeeProfileDetails);

                                }
                            }
                            messageListViewModel.messageListResult.postValue(messageListViewModel.messages);
                            break;
                        } else {
                            messageListViewModel.loading.postValue(false);
                            break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed answer still ends loading and hands on what was parsed.
                        messageListViewModel.loading.postValue(false);
                        // For example, if the third entry's "receivedBy" is not an array, the
                        // first two Profiles are posted.
                        messageListViewModel.messageListResult.postValue(messageListViewModel.messages);
                    }
                }
        }
    }

}
