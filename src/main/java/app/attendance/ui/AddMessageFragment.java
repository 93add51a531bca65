/*
 * Lets a staff member compose a message, choose recipients from search suggestions, attach files
 * and send everything in one POST. Typed recipient text goes to the view model's student search
 * through CommaStrippingTextWatcher, and RecipientListObserver copies each result into
 * `recipients` for the token view's suggestions. Chosen files come back through onActivityResult
 * as file paths, and images of 250 KB or more are swapped for compressed copies before they join
 * `attachmentPaths`. On send, the title, description, staff id and `allocations` become the JSON
 * body of a Volley request. UploadingObserver and AddMessageResultObserver then follow the
 * request's progress and answer.
 */
package app.attendance.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AttachmentAdapter;
import app.adapter.RecipientAdapter;
import app.model.Session;
import app.model.StringPair;
import app.prefs.PrefsManager;
import app.request.AddMessageAttachmentsListener;
import app.request.AddMessageFailureListener;
import app.request.AddMessagePostRequest;
import app.request2.RequestQueueHolder;
import app.utils.AppUtils;
import app.viewmodel.ListObserver;
import app.viewmodel.StudentListViewModel;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.tokenautocomplete.TokenCompleteTextView;
import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryAddMessageList;
import in.bitcode.bitcodefacultyapp.utils.MessageSendToCompletionView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for composing a message from a title, a description, recipient tokens and attachments.
 * Here onTokenAdded and onTokenRemoved keep `allocations` in step with the recipient tokens.
 */
public class AddMessageFragment extends Fragment implements TokenCompleteTextView.TokenListener<Session> {

    /**
     * Both are set in onCreateView from getActivity() and getContext(). Later code uses them for
     * toasts, adapters, the progress dialog and the network check.
     */
    public Context activity, context;
    public StudentListViewModel viewModel;
    public MessageSendToCompletionView recipientView;
    public EditText titleInput, descriptionInput;
    public RecipientAdapter recipientAdapter;
    /**
     * The suggestion list the recipient adapter shows. RecipientListObserver clears and refills it
     * on each non-empty search result.
     */
    public ArrayList<Session> recipients;
    /**
     * One entry per recipient token. Each entry is the studentId (type 1) or batchId (type 0) and
     * the type, sent as receiverId and type in messageAllocation.
     */
    public ArrayList<StringPair> allocations;

    public AttachmentAdapter attachmentAdapter;
    /**
     * Paths in the order they were picked. The attachment grid's adapter holds this same list, and
     * at send time it is handed to AddMessageAttachmentsListener.
     */
    public ArrayList<String> attachmentPaths;
    public RecyclerView attachmentsRecycler;
    /**
     * Not assigned in this class. It has to be set, to a
     * MessageListFragment.AddMessageDialogCallback, before a send succeeds, because the result
     * observer casts it and calls refreshList on it.
     */
    public ResultCallback callback;
    public ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_message, container, false);
        setHasOptionsMenu(true);
        // The empty listener makes the root view clickable, so taps on its blank areas stop here
        // and do not reach views behind it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {                //Blocker Click Listener
            }
        });
        activity = getActivity();
        context = getContext();
        // Scoping the view model to this fragment keeps its LiveData across view re-creation, but
        // other fragments do not share it.
        viewModel = new ViewModelProvider(this).get(StudentListViewModel.class);
        recipients = new ArrayList<>();
        allocations = new ArrayList<>();
        titleInput = rootView.findViewById(R.id.edt_enter_message_title);
        descriptionInput = rootView.findViewById(R.id.edt_enter_description);
        attachmentsRecycler = rootView.findViewById(R.id.rv_add_message_attachment_attachment);
        progressDialog = new ProgressDialog(activity);

        attachmentPaths = new ArrayList<>();
        attachmentAdapter = new AttachmentAdapter(activity, attachmentPaths);
        // Attachments are laid out four per row.
        attachmentsRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        attachmentsRecycler.setAdapter(attachmentAdapter);

        recipientView = rootView.findViewById(R.id.autocomplete_textview);
        recipientAdapter = new RecipientAdapter(activity, R.layout.item_send_to, recipients);
        recipientView.setAdapter(recipientAdapter);
        recipientView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        // With this listener set, each token the user adds or removes calls onTokenAdded or
        // onTokenRemoved below.
        recipientView.setTokenListener(this);

        Log.e("text", recipientView.getText().toString());

        recipientView.addTextChangedListener(new CommaStrippingTextWatcher(this));


        viewModel.pickupsLiveData.removeObservers(getViewLifecycleOwner());
        // Only search results are observed here. Send-related observers are registered when a
        // message is sent.
        viewModel.pickupsLiveData.observe(getViewLifecycleOwner(), new RecipientListObserver(this));

        return rootView;
    }

    /**
     * onPause sets the toolbar title to "Messages" and onResume sets "Add Message", so the title
     * follows whether this screen is in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).configureToolbar(true, "Messages");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the result observer on stop means an answer that arrives while stopped is not
        // acted on when the screen returns. Each send registers a fresh observer.
        viewModel.resultLiveData.removeObservers(getViewLifecycleOwner());
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbar(true, "Add Message");
    }

    /**
     * Handles the send and attachment menu items and always returns false. Send needs network, a
     * title and a description. The emptiness checks run on the trimmed text, which the request
     * body is built from.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_send:
                if (AppUtils.isNetworkAvailable(context)) {
                    // The title is checked before the description, so with both empty only the
                    // title toast appears. Nothing is queued unless both checks pass.
                    boolean validDetails = false;
                    if (titleInput.getText().toString().trim().equals("")) {
                        validDetails = false;
                        Toast.makeText(activity, getResources().getString(R.string.please_enter_message_title), Toast.LENGTH_SHORT).show();
                    } else if (descriptionInput.getText().toString().trim().equals("")) {
                        validDetails = false;
                        Toast.makeText(activity, getResources().getString(R.string.please_enter_message_description), Toast.LENGTH_SHORT).show();
                    } else validDetails = true;

                    if (validDetails) {
                        String title = titleInput.getText().toString().trim();
                        String description = descriptionInput.getText().toString().trim();
                        // Loading is flagged before the request is queued, so the view model shows
                        // it as busy from the moment the send starts.
                        viewModel.loadingLiveData.postValue(Boolean.TRUE);
                        viewModel.pendingAdd = true;
                        RepositoryAddMessageList repository = viewModel.repository;
                        String url = RepositoryAddMessageList.AddNewMessage();
                        JSONObject params = new JSONObject();
                        try {
                            params.put("title", title);
                            params.put("description", description);
                            params.put("staffId", String.valueOf(PrefsManager.getInstance(repository.context).getStaffId()));
                            JSONArray allocationArray = new JSONArray();
                            // Each token becomes one receiver object. For example, the pair
                            // ("42","1") gives {"receiverId":"42","type":"1"}. With no tokens the
                            // array is empty, and the send is not blocked.
                            for (int i = 0; i < allocations.size(); i++) {
                                JSONObject allocation = new JSONObject();
                                allocation.put("receiverId", String.valueOf(allocations.get(i).first));
                                allocation.put("type", allocations.get(i).second);
                                allocationArray.put(allocation);
                            }
                            params.put("messageAllocation", allocationArray);
                        } catch (Exception e) {
                        }
                        AddMessageAttachmentsListener responseListener = new AddMessageAttachmentsListener(repository, attachmentPaths);
                        AddMessageFailureListener errorListener = new AddMessageFailureListener(repository);
                        Request<?> request = new AddMessagePostRequest(repository, Request.Method.POST, url, params, responseListener, errorListener);
                        // There is one retry. The first attempt waits 15000 ms, and the retry
                        // waits 15000 + 15000 × 1.0 = 30000 ms.
                        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
                        // The request goes on the app-wide queue kept by RequestQueueHolder, so it
                        // outlives this screen.
                        RequestQueueHolder.getInstance(repository.context).requestQueue.add(request);
                        // A new holder for each send: the shared repository would otherwise hand the
                        // new observer the previous send's result, and keep the earlier observers.
                        repository.messageListLiveData = new MutableLiveData<>();
                        // observeForever is not tied to any lifecycle, so this ListObserver keeps
                        // listening to this send's holder even after the screen closes.
                        viewModel.repository.messageListLiveData.observeForever(new ListObserver(viewModel));
                        // One uploading observer for the screen, however often it sends.
                        viewModel.busyLiveData.removeObservers(getViewLifecycleOwner());
                        viewModel.busyLiveData.observe(getViewLifecycleOwner(), new UploadingObserver(this));
                        viewModel.resultLiveData.removeObservers(getViewLifecycleOwner());
                        viewModel.resultLiveData.observe(getViewLifecycleOwner(), new AddMessageResultObserver(this));
                    }
                } else {
                    ((MainActivity) getActivity()).showSnackbar(activity.getResources().getString(R.string.check_net_connection));
                }
                Log.e("refresh", "refresh");
                break;
            case R.id.menu_attachment:
                // Below API 23, storage permission is granted at install, so the chooser opens
                // without checking the stored flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PrefsManager.getInstance(context).getExternalStoragePermission()) {
                        openFileChooser();
                    } else {
                        ((MainActivity) getActivity()).requestStoragePermission();
                    }
                } else {
                    openFileChooser();
                }

                break;
        }
        // Returning false lets menu processing go on to any other handlers, even after this screen
        // handled the item.
        return false;
    }

    public final void openFileChooser() {
        Log.e("showFileChooser", "inside");
        Intent intent = new Intent();
        // Any file type may be picked, and several at once. Several picks arrive as ClipData, and
        // a single pick arrives as getData().
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_attachments)), 3);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu first removes items the host added, so only this screen's send and
        // attachment items show.
        menu.clear();
        inflater.inflate(R.menu.menu_add_message, menu);
    }

    public final String getFilePath(String mUri) {
        // Looks up the "_data" column of the URI; falls back to the URI's own path
        String path = "";
        Uri returnUri = Uri.parse(mUri);
        // The path being queried comes from getRealPathFromUri. A null cursor falls back to the
        // parsed URI's own path.
        Cursor returnCursor = activity.getContentResolver().query(returnUri, null, null, null, null);
        if (returnCursor != null) {
            returnCursor.moveToFirst();
            int column = returnCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            path = returnCursor.getString(column);
            returnCursor.close();
        } else {
            path = returnUri.getPath();
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "inside");
        try {
            // A cancelled pick, or a result with no data, leaves the attachment list and grid as
            // they were.
            if(resultCode == Activity.RESULT_OK && data!=null) {
                Log.e("data", ""+data);
                // Several picked files arrive as ClipData, so that case is checked before the
                // single-file getData() case.
                if(data.getClipData()!=null) {
                    for(int k=0;k<data.getClipData().getItemCount();k++) {
                        Uri filePath = data.getClipData().getItemAt(k).getUri();
                        Log.e("filePath", ""+filePath);
                        String mPhotoURL = AppUtils.getRealPathFromUri(getContext(), filePath);
                        Log.e("mPhotoURL", ""+mPhotoURL);
                        if(mPhotoURL!=null) {
                            File imgFile = new File(mPhotoURL);
                            // Integer division rounds down. For example, 300000 bytes gives 292 KB
                            // and is compressed, but 255000 bytes gives 249 KB and is kept as it
                            // is.
                            long fileSizeInKB = imgFile.length() / 1024;
                            // Only all-lower or all-upper image extensions match, so a name such
                            // as "a.Png" is never compressed.
                            if (imgFile.getName().endsWith(".jpg") || imgFile.getName().endsWith(".jpeg") ||
                                    imgFile.getName().endsWith(".png") || imgFile.getName().endsWith(".PNG") ||
                                    imgFile.getName().endsWith(".JPG") || imgFile.getName().endsWith(".JPEG")) {
                                if (fileSizeInKB >= 250) {
                                    String mUri = getFilePath(mPhotoURL);
                                    // The compressed copy's path replaces the original, so the
                                    // original file is not added to the list.
                                    mPhotoURL = AppUtils.compressImage(mUri);
                                }
                            }

                            // Each resolved item shows the grid and adds its path. Picking the
                            // same file twice adds it twice.
                            attachmentsRecycler.setVisibility(View.VISIBLE);
                            attachmentPaths.add(mPhotoURL);
                            attachmentAdapter.notifyDataSetChanged();
                        } else {
                            // An unresolved item changes only the grid's visibility;
                            // attachmentPaths is left as it was. A grid that holds some stays.
                            if (attachmentPaths.isEmpty())
                                attachmentsRecycler.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if(data.getData()!=null) {
                    Uri filePath = data.getData();
                    if(filePath!=null) {
                        String mPhotoURL = AppUtils.getRealPathFromUri(getContext(), filePath);
                        Log.e("mPhotoURL", ""+mPhotoURL);
                        if(mPhotoURL!=null) {
                            File imgFile = new File(mPhotoURL);
                            // The single-file branch applies the same 250 KB threshold and the
                            // same extension check as the multi-file branch above.
                            long fileSizeInKB = imgFile.length() / 1024;
                            if (imgFile.getName().endsWith(".jpg") || imgFile.getName().endsWith(".jpeg") ||
                                    imgFile.getName().endsWith(".png") || imgFile.getName().endsWith(".PNG") ||
                                    imgFile.getName().endsWith(".JPG") || imgFile.getName().endsWith(".JPEG")) {
                                if (fileSizeInKB >= 250) {
                                    String mUri = getFilePath(mPhotoURL);
                                    mPhotoURL = AppUtils.compressImage(mUri);
                                }
                            }

                            attachmentsRecycler.setVisibility(View.VISIBLE);
                            attachmentPaths.add(mPhotoURL);
                            Log.e("mArrayListAttacSize", ""+attachmentPaths.size());
                            attachmentAdapter.notifyDataSetChanged();
                        } else {
                            if (attachmentPaths.isEmpty())
                                attachmentsRecycler.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * For example, a Session with priority 1 and minutes 7 adds ("7","1"), and one with priority 0
     * and seats 3 adds ("3","0").
     */
    @Override
    public void onTokenAdded(Session object) {
        // Adds an allocation with the student or batch id and the type. Repeats are not filtered
        // out.
        allocations.add(new StringPair(String.valueOf(object.priority == 1 ? object.minutes : object.seats), String.valueOf(object.priority)));
    }

    @Override
    public void onTokenRemoved(Session object) {
        // Removing through the iterator lets entries go during the loop without a
        // ConcurrentModificationException. Only the first matching entry goes, as one token did.
        Iterator<StringPair> iterator = allocations.iterator();
        // The key is rebuilt exactly as onTokenAdded builds it, so a removal only matches entries
        // with the same id and type. If two tokens share a key, one removal leaves the other entry
        // in place.
        while (iterator.hasNext()) {
            StringPair pair = iterator.next();
            if (pair.first.equals(String.valueOf(object.priority == 1 ? object.minutes : object.seats)) && pair.second.equals(String.valueOf(object.priority))) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Declares no methods. AddMessageResultObserver casts `callback` to
     * MessageListFragment.AddMessageDialogCallback.
     */
    public interface ResultCallback {

    }
}
