/*
 * Holds LiveData for a list of Session rows and fills it from search requests. searchStudents
 * marks loading, builds a GET URL from the staff id and the encoded search text, queues it on the
 * shared Volley queue with a private LiveData, and observes that LiveData so every reply goes
 * through handleResponse. On SUCCESS a reply is either taken as the answer to a pending add and
 * posted to resultLiveData, or parsed into Session rows published on pickupsLiveData. busyLiveData
 * is the repository's status LiveData, so its values are shared with the repository.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import in.bitcode.bitcodefacultyapp.repositories.RepositoryAddMessageList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Session;
import app.prefs.PrefsManager;
import app.request.AddMessageErrorListener;
import app.request.AddMessageRequest;
import app.request.AddMessageResponseListener;
import app.request2.ApiResponse;
import app.request2.RequestQueueHolder;
import androidx.lifecycle.AndroidViewModel;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;

public class StudentListViewModel extends AndroidViewModel {
    /**
     * Posted with pickupList itself, so observers always receive the same ArrayList object.
     */
    public MutableLiveData<ArrayList<Session>> pickupsLiveData;
    public MutableLiveData<ApiResponse> resultLiveData;
    public MutableLiveData<Boolean> loadingLiveData;
    public MutableLiveData<Boolean> busyLiveData;
    /**
     * Cleared and refilled in place on every parsed reply; since observers hold this same object,
     * clearing it empties the list they hold before any new value is posted.
     */
    public ArrayList<Session> pickupList = new ArrayList<>();
    public Context context;
    public RepositoryAddMessageList repository;
    /**
     * While true, the next SUCCESS is taken as the reply to an add and not as a list; that reply
     * resets it.
     */
    public boolean pendingAdd = false;


    public StudentListViewModel(Application application) {
        super(application);
        this.context = application;
        if (pickupsLiveData == null)
            pickupsLiveData = new MutableLiveData();
        if (resultLiveData == null)
            resultLiveData = new MutableLiveData();
        if (loadingLiveData == null)
            loadingLiveData = new MutableLiveData();
        if (busyLiveData == null)
            busyLiveData = new MutableLiveData();
        // The repository is a shared singleton, made by the first view model and reused by later
        // ones.
        if (RepositoryAddMessageList.instance == null)
            RepositoryAddMessageList.instance = new RepositoryAddMessageList(context);
        repository = RepositoryAddMessageList.instance;
        // From here busyLiveData is the repository's own status LiveData, so the values posted to
        // it below land in the repository's LiveData.
        busyLiveData = repository.statusLiveData;
    }
    /**
     * Static so that observer classes can call it with the view model they hold. SUCCESS changes
     * state, ERROR only ends loading, and LOADING leaves every live value as it was.
     */
    public static void handleResponse(StudentListViewModel studentListViewModel, ApiResponse response) {
        JSONObject data;
        switch (response.status) {
            case SUCCESS:
            {
                if (studentListViewModel.pendingAdd) {
                    studentListViewModel.pendingAdd = false;
                    // The busy flag is cleared whether or not the reply carries errMessage.
                    studentListViewModel.busyLiveData.postValue(false);
                    try {
                        // A reply without errMessage throws here, and then resultLiveData is set
                        // in the catch.
                        Log.e("isAddeds", response.data.getString("errMessage"));
                        studentListViewModel.resultLiveData.postValue(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        studentListViewModel.resultLiveData.postValue(response);
                    }
                } else {

                    data = response.data;
                    // The list is emptied first, so a null body leaves it empty while neither
                    // pickupsLiveData nor loadingLiveData is posted.
                    studentListViewModel.pickupList.clear();
                    if (data != null) {
                        try {
                            // errCode 0 marks a usable reply; getInt throws if errCode is missing,
                            // which goes to the catch below.
                            if (data.getInt("errCode") == 0) {
                                studentListViewModel.loadingLiveData.postValue(false);

                                String errMsg = data.getString("errMessage");
                                // For this message the empty list is posted at once; it is posted
                                // again at the end, or from the catch if the reply has no data
                                // array.
                                if (errMsg.equals("No record found..!!")) {
                                    studentListViewModel.pickupsLiveData.postValue(studentListViewModel.pickupList);
                                }

                                int i;
                                // getJSONArray throws JSONException when "data" is missing or is
                                // not an array.
                                JSONArray jsonArrayPickups = data.getJSONArray("data");
                                Log.e("jsonArrayPickups", "" + jsonArrayPickups.length());
                                if (jsonArrayPickups.length() != 0) {
                                    for (i = 0; i < jsonArrayPickups.length(); i++) {
                                        JSONObject pickupobj = jsonArrayPickups.getJSONObject(i);
                                        // Each row maps studentId to minutes, batchId to seats,
                                        // studentName to code, batchTitle to label and type to
                                        // priority; a key that is absent or JSON null leaves that
                                        // field at its default.
                                        Session pickupModel = new Session();


                                        // Both checks are needed because getInt throws on a JSON
                                        // null; a value that is neither a number nor a numeric
                                        // string still throws and ends the whole parse.
                                        if (pickupobj.has("studentId")) {
                                            if(!pickupobj.isNull("studentId"))
                                                pickupModel.minutes = pickupobj.getInt("studentId");
                                        }


                                        if (pickupobj.has("batchId")) {
                                            if(!pickupobj.isNull("batchId"))
                                                pickupModel.seats = pickupobj.getInt("batchId");
                                        }


                                        if (pickupobj.has("courseId")) {
                                            if(!pickupobj.isNull("courseId"))
                                                pickupobj.getInt("courseId");
                                        }


                                        if (pickupobj.has("studentName")) {
                                            if (!pickupobj.isNull("studentName"))
                                                pickupModel.code = pickupobj.getString("studentName");
                                        }

                                        if (pickupobj.has("studentGender")) {
                                            if(!pickupobj.isNull("studentGender"))
                                                pickupobj.getInt("studentGender");
                                        }

                                        if (pickupobj.has("email")) {

                                            if(!pickupobj.isNull("email"))
                                                pickupobj.getString("email");
                                        }
                                        if (pickupobj.has("imageUrl")) {
                                            if (!pickupobj.getString("imageUrl").equals(null))
                                                pickupobj.getString("imageUrl");
                                        }
                                        if (pickupobj.has("batchTitle")) {
                                            if (!pickupobj.isNull("batchTitle")) {
                                                pickupModel.label = pickupobj.getString("batchTitle");
                                            }

                                        }

                                        if (pickupobj.has("courseTitle")) {
                                            if (!pickupobj.getString("courseTitle").equals(null))
                                                pickupobj.getString("courseTitle");
                                        }

                                        if (pickupobj.has("type") ) {
                                            if (!pickupobj.isNull("type") ) {
                                                pickupModel.priority = pickupobj.getInt("type");
                                            }
                                        }


                                        // A row is added even when none of the keys are present.
                                        studentListViewModel.pickupList.add(pickupModel);
                                    }
                                }
                                studentListViewModel.pickupsLiveData.postValue(studentListViewModel.pickupList);

                            }
                            else {
                                // A non-zero errCode ends loading but posts no list, so observers
                                // keep the list object that was just cleared.
                                studentListViewModel.loadingLiveData.postValue(false);
                            }


                        } catch(
                                JSONException e)

                        {
                            // A JSON error stops the parse. pickupList keeps the rows added before
                            // it, and they are published, so the view drops the old rows.
                            e.printStackTrace();
                            studentListViewModel.pickupsLiveData.postValue(studentListViewModel.pickupList);
                            studentListViewModel.loadingLiveData.postValue(false);
                        }
                    }
                }
                break;
            }
            case ERROR:
                studentListViewModel.loadingLiveData.postValue(false);
                break;
            case LOADING:
            {
                break;
            }
        }}

    public void searchStudents(String text) {
        // postValue lets this run from any thread, but observeForever below must be called on the
        // main thread, so this method must be too.
        loadingLiveData.postValue(true);
        // Each search gets its own LiveData and observer, so the reply of every search reaches
        // handleResponse, in whichever order they finish.
        MutableLiveData<ApiResponse> searchLiveData = new MutableLiveData<>();
        // For staff id 7 and text "ram s" the path ends in "/7/ram%20s"; Uri.encode keeps a slash
        // in the text from adding a path segment.
        Request request = new AddMessageRequest(repository, Request.Method.GET,
                RepositoryAddMessageList.SearchStudentList() + "/" + String.valueOf(PrefsManager.getInstance(repository.context).getStaffId()) + "/" + Uri.encode(text),
                null, new AddMessageResponseListener(repository, searchLiveData), new AddMessageErrorListener(repository, searchLiveData));
        // The first attempt times out after 15 s; with multiplier 1.0 the timeout doubles, so the
        // single retry waits 30 s.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        RequestQueueHolder.getInstance(repository.context).requestQueue.add(request);
        searchLiveData.observeForever(new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse apiResponse) {
                handleResponse(StudentListViewModel.this, apiResponse);
            }
        });
    }
}
