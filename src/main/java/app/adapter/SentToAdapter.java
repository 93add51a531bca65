/*
 * Shows a plain one-text-row-per-item list of Material entries, with the url text of each entry
 * displayed in its row and no footer. A new instance is built for every message row that has
 * materials, and the item count is the list size.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.bitcode.bitcodefacultyapp.R;

import app.model.Material;

import java.util.ArrayList;

public class SentToAdapter extends RecyclerView.Adapter {

    public ArrayList<Material> recipients;



   /**
    * recipients must be non-null, because its size is read right away. The context argument is not
    * stored.
    */
   public SentToAdapter(Context mContext, ArrayList<Material> recipients){

       this.recipients = recipients;
       Log.e( "mArrayListReceiver1", ""+this.recipients.size());
    }

    @Override
    public int getItemCount() {

        Log.e( "count", ""+recipients.size());
        return recipients.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates SentToViewHolder.
        SentToViewHolder viewHolder = (SentToViewHolder) holder;
        Log.e("SentTo", recipients.get(position).url);
        // The text shown is the Material's url field, not a separate name field.
        viewHolder.sentToNameView.setText(recipients.get(position).url);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.e("onCreateViewHolder", "Inside");

        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_message_sent_to, parent, false);
        return new SentToViewHolder(layoutView);
    }


    public class SentToViewHolder extends RecyclerView.ViewHolder {

        public TextView sentToNameView;

        public SentToViewHolder(View itemView) {
            super(itemView);

            sentToNameView = (TextView) itemView.findViewById(R.id.tv_sent_to);
            Log.e("MessagesViewHolder", "inside");
        }
    }

}
