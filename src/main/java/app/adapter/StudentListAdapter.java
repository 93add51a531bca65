/*
 * Shows a list of Attachment records as student rows, each with a name and a profile photo loaded
 * with Glide, followed by one footer row. onCreateViewHolder picks the layout from
 * getItemViewType, and onBindViewHolder hands regular rows to StudentViewHolder.bind. Row clicks
 * have no effect.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import in.bitcode.bitcodefacultyapp.R;

import app.model.Attachment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StudentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int REGULAR_ROW = 0;
    private static final int FOOTER_ROW  = 1;
    public Context context;
    public ArrayList<Attachment> students;

    public StudentListAdapter(Context context, ArrayList<Attachment> students){

        super();
        this.context = context;
        this.students = students;
    }

    @Override
    public int getItemCount(){
        // Examples: null gives 0 rows; an empty list gives 1 row, which is only the footer; 5
        // students give 6 rows, with positions 0 to 4 regular and 5 the footer.
        if(students == null)
            return 0;
        if(students.size() == 0)
            return 1;
        else
            return students.size()+1;
    }

    @Override
    public int getItemViewType(int position){

        // The footer sits at index size, one past the last student.
        if(position == students.size()){
            return FOOTER_ROW;
        }
        else {
            return REGULAR_ROW;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){

        // An exception here is printed and swallowed, leaving the row partly bound.
        try {
            if (viewHolder instanceof PresentStudentViewHolder) {

                ((PresentStudentViewHolder) viewHolder).bind(position);
            }
            else if (viewHolder instanceof FooterViewHolder) {

                // The footer needs no binding, so its text stays as inflated.
                FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        // A footer type inflates the footer layout, and anything else inflates the student row
        // layout.
        if(viewType == FOOTER_ROW){

            View layoutView = LayoutInflater .from(parent.getContext()) .inflate(R.layout.layout_footer, parent, false);
            return new FooterViewHolder(layoutView);
        }

        else{
            View layoutView = LayoutInflater .from(parent.getContext()) .inflate(R.layout.lay_adapter_present_student, parent, false);
            return new PresentStudentViewHolder(layoutView);

        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);

            footerView = (TextView) itemView.findViewById(R.id.textViewFooter);

            // Makes the footer clickable, but the click does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public class PresentStudentViewHolder extends StudentViewHolder{

       public PresentStudentViewHolder(View itemView){
            super(itemView);
            // Row clicks do nothing, because bind sets no other handler.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public class StudentViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public CircleImageView profileImage;

        public StudentViewHolder(View itemView) {

            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_student_name);
            profileImage = (CircleImageView) itemView.findViewById(R.id.civ_student_img);
        }

        /**
         * Sets the name, then either loads the photo at url or falls back to the default avatar.
         * Any exception is printed and stops the remaining steps.
         */
        public void bind(final int position){

            try {

                nameView.setText(students.get(position).name);
                // A null name makes this log call fail, and the catch below then skips the photo.
                Log.e("StudentName", students.get(position).name);

                // Only the literal text "null" means no photo. A url that is itself null throws
                // here, and the row keeps whatever image it showed before.
                if(!students.get(position).url.equals("null")){
                    final BitmapRequestBuilder<String, Bitmap> builder =
                            Glide.with(context).
                                    load(students.get(position).url).asBitmap();
                    // Skips both the memory cache and the disk cache, so every bind fetches the
                    // photo again.
                    builder.skipMemoryCache(true);
                    builder.dontAnimate();
                    builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                    RequestListener requestListener = new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            Log.e("onException", String.valueOf(e));
                            // On failure the default avatar is shown. Returning false leaves
                            // Glide's own failure handling in place.
                            profileImage.setImageResource(R.drawable.ic_user_male);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                         boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false also lets Glide deliver the bitmap to its target.
                            profileImage.setImageBitmap((Bitmap) resource);
                            return false;
                        }
                    };
                    builder.listener(requestListener).into(profileImage);
                }
                else {
                    profileImage.setImageResource(R.drawable.ic_user_male);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
