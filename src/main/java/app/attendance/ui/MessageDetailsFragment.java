/*
 * Bottom sheet that shows one message held in a Profile. Its fields fill the text views, its
 * department string is loaded by Glide as the image, its notices become a grid of attachments and
 * its materials a list of recipients. Each attachment gets a local file name from getFileName, and
 * attachmentChecked records, by position, whether MainActivity reports that file as downloaded.
 * Taps go through AttachmentClickHandler: one kind opens the image viewer, the other goes to
 * downloadAttachment, whose FileDownloadTask reports to AttachmentResultHandler, which marks the
 * item and opens the file. attachments and attachmentChecked are read by the same index, so they
 * must keep the same length and order.
 */
package app.attendance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.adapter.MessageAttachmentAdapter;
import app.adapter.SentToAdapter;
import app.model.Material;
import app.model.Notice;
import app.model.Profile;
import app.network.FileDownloadTask;
import app.prefs.PrefsManager;
import app.utils.AppUtils;
import app.viewmodel.MessageListViewModel;

import in.bitcode.bitcodefacultyapp.MainActivity;
import in.bitcode.bitcodefacultyapp.R;
import in.bitcode.bitcodefacultyapp.views.activities.ActivityPhotoViewer;

import java.util.ArrayList;

public class MessageDetailsFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    
    /**
     * Set by the constructor, or taken from the host activity in onCreate after recreation; used
     * for Glide, the adapters and the network check.
     */
    public Context context;
    public Profile message;
    public TextView titleView, createdDateView,descriptionView, addedOnView, attachmentLabelView;
    public RecyclerView attachmentRecycler, recipientRecycler;
    public ImageView domainImage;
    
    public MessageAttachmentAdapter attachmentAdapter;
    /**
     * Each Notice's text is the attachment's remote path: its extension ends the local file name,
     * and it is the source handed to FileDownloadTask.
     */
    public ArrayList<Notice> attachments;
    public SentToAdapter recipientAdapter;
    public ArrayList<Material> recipients;
    
    /**
     * Rebuilt on each viewer tap so that it holds only the image attachments, in attachment order.
     */
    public ArrayList<String> imagePaths;
    /**
     * Parallel to attachments: entry i is true once the file named getFileName(i) is on disk.
     */
    public ArrayList<Boolean> attachmentChecked;
    
    /**
     * onCreateView reads both fields directly; after recreation they stay null until onCreate
     * fills them.
     */
    public MessageDetailsFragment(Context context, Profile message) {
        
        this.context = context;
        this.message = message;
        // Kept in the arguments too, so that the system can recreate this fragment.
        Bundle args = new Bundle();
        args.putSerializable("message", message);
        setArguments(args);
    }

    /**
     * Used when the system recreates the fragment: onCreate takes the message from the arguments.
     */
    public MessageDetailsFragment() {
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        
        // Inflated without a parent, so no layout params come from the container.
        View rootView = layoutInflater.inflate(R.layout.lay_dialog_fragment_message_details, null);
        // The empty listener still makes the root clickable, so taps on blank parts of the sheet
        // are consumed there.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
        MessageListViewModel messageListViewModel =
                new ViewModelProvider(this).get(MessageListViewModel.class);
        
        titleView = rootView.findViewById(R.id.tv_message_title);
        
        descriptionView = rootView.findViewById(R.id.tv_detail_event_desc);
        
        createdDateView = rootView.findViewById(R.id.textViewCreatedDate);
        
        addedOnView = rootView.findViewById(R.id.tv_added_on);
        
        domainImage = rootView.findViewById(R.id.civ_domian);
        
        attachmentLabelView = rootView.findViewById(R.id.tv_lbl_detail_event_attachment);
        attachmentRecycler = rootView.findViewById(R.id.recycler_event_details_attachments);
        recipientRecycler = rootView.findViewById(R.id.rv_sent_to);
        
        attachments = new ArrayList<>();
        attachmentChecked = new ArrayList<>();
        imagePaths = new ArrayList<>();
        recipients = new ArrayList<>();
        
        // Profile fields carry the message: name is the title, phone the created date, email the
        // description and address the added-on text.
        titleView.setText(message.name);
        createdDateView.setText(message.phone);
        descriptionView.setText(message.email);
        addedOnView.setText(message.address);
        
        // A department holding the text "null" means there is no image, so the default icon is
        // shown.
        if (!message.department.equals("null")) {
            // The request skips both the memory and the disk cache, so the image is fetched again
            // each time the sheet opens; ImageLoadListener then sets the bitmap or the fallback
            // icon.
            BitmapRequestBuilder requestBuilder = Glide.with(context).load(message.department).asBitmap();
            requestBuilder.skipMemoryCache(true);
            requestBuilder.dontAnimate();
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.listener(new ImageLoadListener(this));
            requestBuilder.into(domainImage);
        } else
            domainImage.setImageResource(R.drawable.ic_user_male);
        
        attachments.clear();
        attachmentChecked.clear();
        
        if (message.notices != null) {
            
            if (message.notices.size() != 0)
                attachments.addAll(message.notices);
            
            // attachmentChecked is filled in the same order as attachments, so index i of both
            // lists refers to one attachment.
            if (attachments.size() != 0) {
                for (int i = 0; i < attachments.size(); i++) {
                    
                    String fileName = getFileName(i);
                    // The result of getActivity() is cast to MainActivity, so it must be one.
                    if (((MainActivity) getActivity()).isFileDownloaded(fileName))
                        attachmentChecked.add(true);
                    else
                        attachmentChecked.add(false);
                }
            }
    
            if (attachments == null) {
                attachmentLabelView.setVisibility(View.GONE);
                attachmentRecycler.setVisibility(View.GONE);
            } else if (attachments.size() > 0) {
                attachmentRecycler.setVisibility(View.VISIBLE);
                attachmentLabelView.setVisibility(View.VISIBLE);
                
                // The adapter gets both parallel lists, lays them out four to a row and reports
                // taps to AttachmentClickHandler.
                attachmentAdapter = new MessageAttachmentAdapter(context, attachments, attachmentChecked);
                attachmentAdapter.listener = new AttachmentClickHandler();
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 4);
                attachmentRecycler.setLayoutManager(layoutManager);
                attachmentRecycler.setAdapter(attachmentAdapter);
            } else {
                attachmentRecycler.setVisibility(View.GONE);
                attachmentLabelView.setVisibility(View.GONE);
            }
        }
        else{
            // With no notices only the label is hidden; the recycler keeps the visibility it has
            // in the layout.
            attachmentLabelView.setVisibility(View.GONE);
        }
        // Recipients are shown only when materials exist; otherwise recipientRecycler gets no
        // adapter.
        if (message.materials != null) {
            recipients.addAll(message.materials);
    
            recipientAdapter = new SentToAdapter(context, recipients);
            recipientRecycler.setAdapter(recipientAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recipientRecycler.setLayoutManager(layoutManager);
        }
        
        return rootView;
    }
    
    /**
     * Builds the local name under which an attachment is stored and looked up. The checked state,
     * downloadAttachment and openDownloadedAttachment all call it, so one position must always map
     * to one name. Any failure, such as a bad position or null text, is printed and "" is
     * returned. A text with no dot, such as "report", gives the whole text as the extension.
     */
    public final String getFileName(int position) {
        
        String fileName = "";
        
        try {
            // The last piece of the split is the text after the final dot.
            String extensionArr[] = attachments.get(position).text.split("\\.");
            String imageExtension = null;
            if (extensionArr.length > 0)
                imageExtension = extensionArr[extensionArr.length - 1];
            // Message 9, position 2 with fileUrl "a/b.pdf" gives "Message_Message_9_2_n.pdf"; the replaceAll
            // leaves "Message" unchanged, as it has no spaces.
            fileName = "Message".replaceAll("\\ ","\\_").trim() + "_Message_" + message.userId + "_" + position + "_n." + imageExtension;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return fileName;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // message is null only when the no-argument constructor was used; this runs before
        // onCreateView, so both fields are ready when the views are filled.
        if (message == null) {
            context = getActivity();
            message = (Profile) requireArguments().getSerializable("message");
        }
    }
    
    @Override
    public void onClick(View view) {
        
        int viewId = view.getId();
        switch (viewId) {
            
        }
    }
    
    /**
     * Opens the attachment if already downloaded. Otherwise it starts a FileDownloadTask when
     * the network is available, or shows check_net_connection through context cast to
     * MainActivity. Nothing happens when getActivity() is null.
     */
    public void downloadAttachment(int position) {
        
        Log.e("setFileData", "Inside");
        try {
            // The same name the checked state was built from, so a file found here matches the
            // grid's mark.
            String fileName = getFileName(position);
            
            if (getActivity() != null) {
                if (((MainActivity) getActivity()).isFileDownloaded(fileName)) {
                    ((MainActivity) getActivity()).openFile(fileName);
                } else {
                    
                    if (AppUtils.isNetworkAvailable(context)) {
                        // The task downloads the attachment's text into fileName; the Handler
                        // learns which item finished through the position it was built with.
                        new FileDownloadTask(getActivity(), attachments.get(position).text, fileName, new AttachmentResultHandler(position)).execute();
                    } else {
                        ((MainActivity) context).showSnackbar(getResources().getString(R.string.check_net_connection));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here is printed and the tap has no further effect.
            e.printStackTrace();
        }
    }
    
    /**
     * Receives FileDownloadTask's result on the Looper of the thread that built it, which is the
     * thread that handled the tap. msg.obj is read as a Boolean completion flag, and a false
     * result leaves the item unmarked.
     */
    public class AttachmentResultHandler extends Handler {
        
        public int position;
        
        public AttachmentResultHandler(int position) {
            
            this.position = position;
        }
        
        @Override
        public void handleMessage(Message msg) {
            
            super.handleMessage(msg);
            
            try {
                // A null or non-Boolean obj throws here and is caught below, so the item stays
                // unmarked.
                boolean isCompleted = (Boolean) msg.obj;
                if (isCompleted) {
                    // Replaces entry position with true while keeping the list aligned with
                    // attachments, so the grid redraws it as downloaded.
                    attachmentChecked.remove(position);
                    attachmentChecked.add(position, Boolean.TRUE);
                    attachmentAdapter.notifyDataSetChanged();
                    
                    // Below Android 6.0 storage access is granted at install, so the file opens at
                    // once. From 6.0 on it opens only if the stored permission flag is set;
                    // otherwise permission is requested and the file is not opened now.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                        openDownloadedAttachment(position);
                    else {
                        if (PrefsManager.getInstance(getActivity()).getExternalStoragePermission())
                            openDownloadedAttachment(position);
                        else {
                            // With no attached activity nothing is requested, and the item stays
                            // marked but unopened.
                            if (getActivity() != null)
                                ((MainActivity) getActivity()).requestStoragePermission();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Gets the grid's taps. A true flag opens the photo viewer over every image attachment. A
     * false flag leads to the download, behind the same Android 6.0 permission check the result
     * handler uses.
     */
    public class AttachmentClickHandler implements MessageAttachmentAdapter.AttachmentListener {
        
        @Override
        public void onItemClick(boolean isclicked, int adapterPosition) {
            
            if (isclicked) {
                
                imagePaths = new ArrayList<>();
                
                for (int i = 0; i < attachments.size(); i++) {
                    // An attachment counts as an image when its text contains the jpg, png or jpeg
                    // string resource, either as given or in upper case, anywhere in the text;
                    // mixed case matches neither.
                    if (attachments.get(i).text.contains(getResources().getString(R.string.attachment_type_jpg)) || attachments.get(i).text.contains(getResources().getString(R.string.attachment_type_jpg).toUpperCase())
                            || attachments.get(i).text.contains(getResources().getString(R.string.attachment_type_png)) || attachments.get(i).text.contains(getResources().getString(R.string.attachment_type_png).toUpperCase())
                            || attachments.get(i).text.contains(getResources().getString(R.string.attachment_type_jpeg)) || attachments.get(i).text.contains(getResources().getString(R.string.attachment_type_jpeg).toUpperCase())) {
                        imagePaths.add(attachments.get(i).text);
                    }
                }
                Log.e("adapterPosition", "" + adapterPosition);
                Log.e("Images", "" + imagePaths);
                // The viewer pages through the images only, so it gets the tapped one's place among them.
                adapterPosition = imagePaths.indexOf(attachments.get(adapterPosition).text);
                
                // The list, the start index and the caller's title go into one bundle, which is
                // passed as the "image" extra.
                Bundle args = new Bundle();
                args.putSerializable(getResources().getString(R.string.images_list), imagePaths);
                Log.e("imgPosition", "" + adapterPosition);
                args.putInt(getResources().getString(R.string.image_position), adapterPosition);
                args.putString("call_photo_viewer", getResources().getString(R.string.title_messages));
                
                Intent intent = new Intent(context, ActivityPhotoViewer.class);
                intent.putExtra("image", args);
                // The viewer is started through the fragment's host, which must be attached
                startActivity(intent, null);
            } else {
                // Before 6.0 no runtime permission is needed, so the download starts at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Log.e("<23", "" + isclicked);
                    downloadAttachment(adapterPosition);
                } else {
                    if (PrefsManager.getInstance(getActivity()).getExternalStoragePermission()) {
                        Log.e(">23", "" + isclicked);
                        downloadAttachment(adapterPosition);
                    } else {
                        Log.e("permission", "" + isclicked);
                        if (getActivity() != null)
                            ((MainActivity) getActivity()).requestStoragePermission();
                    }
                }
            }
        }
    }
    
    /**
     * Opens the file only if it is found on disk under getFileName(position); otherwise nothing
     * happens.
     */
    public void openDownloadedAttachment(int position) {
        
        String fileName = getFileName(position);
        
        if (getActivity() != null) {
            if (((MainActivity) getActivity()).isFileDownloaded(fileName))
                ((MainActivity) getActivity()).openFile(fileName);
        }
    }
}
