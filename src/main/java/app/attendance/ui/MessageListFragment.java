/*
 * Shows a message list with search and filter, an add button and optional auto-opening of one
 * message. onCreateView builds the adapter over messages and asks MessageListViewModel to fetch.
 * refreshMessages then binds observers on messageListResult and loading, which copy results into
 * messages and toggle the progress bar and empty text. Filtering runs through
 * MessageSearchFilterFragment and MessageFilterListener, which either refetch or queue their own
 * POST search; adding runs through AddMessageClickListener and AddMessageDialogCallback. The
 * filter fields are kept between dialogs, so each new dialog starts from the last applied values.
 */
package app.attendance.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.MessageListAdapter;
import app.model.Profile;
import app.prefs.PrefsManager;
import app.request.MessageListErrorListener;
import app.request.MessageListRequest;
import app.request.MessageListResponseListener;
import app.request2.RequestQueueHolder;
import app.viewmodel.MessageListObserver;
import app.viewmodel.MessageListViewModel;

import app.utils.AppUtils;

import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;
import in.bitcode.bitcodefacultyapp.repositories.RepositoryMessageList;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageListFragment extends Fragment {

    public LinearLayoutManager layoutManager;
    public RecyclerView messageList;
    public Context activity;
    public MessageListAdapter adapter;
    public ArrayList<Profile> messages;
    public TextView emptyText;
    public RelativeLayout progressBar;
    public FloatingActionButton addButton;
    public Context context;
    public MessageListViewModel viewModel;
    public RotateAnimation refreshAnimation;
    /**
     * Set in onCreate when the id argument is not "0"; cleared once that message is found and
     * opened.
     */
    public boolean openMessageOnLoad = false;
    /**
     * Stays true after the auto-open, so later refreshes do not open the dialog again.
     */
    public boolean messageOpened = false;
    /**
     * Message id from the id argument, compared with Profile.userId after Integer.parseInt.
     */
    public String messageId;
    public MessageDetailsFragment detailDialog;
    public MessageSearchFilterFragment filterDialog;
    /**
     * Last applied filter values, passed into each new filter dialog; "0" is their starting value
     * before any filter is applied.
     */
    public String searchText = "0";
    public String fromDate = "0";
    public String toDate = "0";
    public boolean filterActive = false;
    /**
     * Applied filter type; type 1 also gets the end-of-day suffix on toDate.
     */
    public int filterType = 0;

    /**
     * Needs viewModel and getViewLifecycleOwner(), which exist only once onCreateView has run;
     * removing the old result observers first keeps each call down to one list observer.
     */
    public final void refreshMessages() {

        viewModel.messageListResult.removeObservers(getViewLifecycleOwner());
        viewModel.messageListResult.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object arrayObj){
                ArrayList<Profile> data = (ArrayList<Profile>) arrayObj;
                // A null value is ignored. An empty list clears messages and shows the empty text.
                // A non-empty list replaces messages wholesale and hides both the empty text and
                // the progress bar.
                if (data != null) {

                    if (data.size() > 0) {
                        Log.e("List", "" + data.size());
                        emptyText.setVisibility(View.GONE);
                        // messages is the list the adapter was built on, so it is refilled in
                        // place and then announced with notifyDataSetChanged.
                        messages.clear();
                        progressBar.setVisibility(View.GONE);
                        for (int i = 0; i < data.size(); i++) {
                            messages.add(data.get(i));
                        }
                        // Open the message passed in the arguments once it appears in the list
                        if (openMessageOnLoad && !messageOpened) {
                            for (int i = 0; i < messages.size(); i++) {

                                // Ids are compared as numbers, so an id argument of "07" matches
                                // userId 7; the first match wins.
                                if (Integer.parseInt(messageId) == messages.get(i).userId) {
                                    messageOpened = true;
                                    openMessageOnLoad = false;
                                    detailDialog =
                                            new MessageDetailsFragment(activity, messages.get(i));
                                    detailDialog.setCancelable(true);
                                    detailDialog.show(getParentFragmentManager(),
                                            null);
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        messages.clear();
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        viewModel.loading.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object data){
                boolean loading = (boolean) data;
                progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A filter dialog that the system recreated reports to this list again.
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof MessageSearchFilterFragment) {
                filterDialog = (MessageSearchFilterFragment) fragment;
                filterDialog.callback = new MessageFilterListener();
            }
        }
        Bundle b = getArguments();
        if (b!=null) {
            messageId = b.getString("id");
            Log.e("mMessageId", "" + messageId);
            // An id of "0" means no message is to be opened on load.
            if (!messageId.equals("0")) {
                openMessageOnLoad = true;
            }
            // refreshMessages runs 500 ms later on this thread's looper, after onCreate has
            // returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMessages();
                }
            }, 500);
        } else {
            openMessageOnLoad = false;
            refreshMessages();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lay_fragment_message, container, false);
        setHasOptionsMenu(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do Nothing
            }
        });
        activity = getActivity();
        context = getContext();
        messageList = (RecyclerView) view.findViewById(R.id.recyclerViewMessages);
        emptyText = (TextView) view.findViewById(R.id.textViewNoMessageFound);
        addButton = (FloatingActionButton) view.findViewById(R.id.btn_add_message);
        RelativeLayout bottomProgressBar = view.findViewById(R.id.relativeLayoutBottomProgressBar);
        progressBar = view.findViewById(R.id.relativeLayoutLoadingProgressBar);

        viewModel = new ViewModelProvider(this).get(MessageListViewModel.class);

        messages = new ArrayList<>();

        // One full turn about the view's centre per second, restarting until stopped.
        refreshAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        refreshAnimation.setRepeatMode(Animation.RESTART);
        refreshAnimation.setDuration(1000);

        // The adapter gets the same messages list that refreshMessages refills.
        adapter = new MessageListAdapter(getActivity(), messages);
        adapter.listener = new MessageAdapterListener();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);

        // Without a network nothing is fetched; the list stays empty and only a snackbar is shown.
        if (AppUtils.isNetworkAvailable(context)) {
            viewModel.fetchMessages();
        } else {
            ((MainActivity) getActivity()).showSnackbar(activity.getResources()
                    .getString(R.string.check_net_connection));
        }

        addButton.setOnClickListener(new AddMessageClickListener(this));

        return view;
    }

    /**
     * Opening an item adds a MessageDetailsFragment through MainActivity for the message at that
     * adapter position.
     */
    public class MessageAdapterListener implements MessageListAdapter.MessageListener {
        @Override
        public void showMessageDetails(int position) {
            ((MainActivity) getActivity()).addFragment(new MessageDetailsFragment(activity, messages.get(position)));
        }
    }

    /**
     * Leaving restores the app-name title with the first toolbar flag false; returning sets
     * Messages with it true.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).configureToolbar(false, getResources().getString(R.string.app_name));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbar(true, "Messages");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the menu_message items.
        menu.clear();
        inflater.inflate(R.menu.menu_message, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter dialog is seeded with the last applied search text, dates, active flag and
        // type, and reports back through a new MessageFilterListener.
        if (item.getItemId() == R.id.menu_filter_product) {
            Log.e("mTextForSearch", this.searchText);
            Log.e("mFromdate", this.fromDate);
            Log.e("mToDate", this.toDate);
            if (AppUtils.isNetworkAvailable(context)) {
                filterDialog = new MessageSearchFilterFragment(activity, searchText, fromDate, toDate, filterActive, filterType);
                filterDialog.callback = new MessageFilterListener();
                filterDialog.setCancelable(true);
                filterDialog.show(getParentFragmentManager(), null);
            } else {
                ((MainActivity) getActivity()).showSnackbar(activity.getResources()
                        .getString(R.string.check_net_connection));
            }
        }
        // Returns false for every item.
        return false;
    }

    public class AddMessageDialogCallback implements AddMessageFragment.ResultCallback {
        /**
         * Refetches through viewModel.fetchMessages(), without sending the stored filter fields.
         */
        public void refreshList() {
            viewModel.fetchMessages();
        }
    }

    /**
     * With filterActive false, only filterDialog.dismiss() runs and the current list stays.
     */
    public class MessageFilterListener implements MessageSearchFilterFragment.FilterCallback {
        @Override
        public void onFilterApplied(boolean filterActive, int filterType, String messageFor, String fromDate, String toDate) {
            filterDialog.dismiss();
            if (filterActive) {
                messages.clear();
                // The stored fields are updated before either branch, so the next dialog reopens
                // with these values even when the search text is empty.
                searchText = messageFor;
                MessageListFragment.this.fromDate = fromDate;
                MessageListFragment.this.toDate = toDate;
                MessageListFragment.this.filterActive = filterActive;
                MessageListFragment.this.filterType = filterType;
                if (filterType == 1) {
                    // Type 1 extends the end date to its last second: a toDate of D is stored, and
                    // sent when a search is posted, as "D 23:59:59"; fromDate stays unchanged.
                    MessageListFragment.this.toDate = toDate.concat(" ").concat("23:59:59");
                }
                // Empty search text falls back to fetchMessages and sends none of the filter
                // fields; otherwise the search is posted directly.
                if (messageFor.equals("")) {
                    viewModel.fetchMessages();
                } else {
                    viewModel.loading.postValue(Boolean.TRUE);
                    RepositoryMessageList repository = viewModel.repository;
                    MutableLiveData result = new MutableLiveData<>();
                    String url = RepositoryMessageList.SearchOrFilterMessageList();
                    JSONObject params = new JSONObject();
                    try {
                        // type and staffId go as strings, and toDate carries any suffix added
                        // above.
                        params.put("type", String.valueOf(filterType));
                        params.put("staffId", String.valueOf(PrefsManager.getInstance(repository.context).getStaffId()));
                        params.put("textForSearch", messageFor);
                        params.put("fromDate", fromDate);
                        params.put("toDate", MessageListFragment.this.toDate);
                    } catch (Exception e) {}
                    MessageListResponseListener responseListener = new MessageListResponseListener(repository, result);
                    MessageListErrorListener errorListener = new MessageListErrorListener(repository, result);
                    Request request = new MessageListRequest(repository, Request.Method.POST, url, params, responseListener, errorListener);
                    // 15000 ms initial timeout, at most one retry, backoff multiplier 1.0.
                    request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
                    RequestQueueHolder.getInstance(repository.context).requestQueue.add(request);
                    // MessageListObserver, built on the view model, watches result with no
                    // lifecycle owner.
                    result.observeForever(new MessageListObserver(viewModel));
                }
                // Rebinds the list and loading observers so the new result is shown; it runs after
                // both branches.
                refreshMessages();
            }
        }
    }
}
