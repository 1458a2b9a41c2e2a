/*
 * Lists KeyValue entries, showing each label in the name view and its value in the date view.
 * Tapping a row opens the channel list for that label. The list given to the constructor is kept
 * by reference, so the caller's later changes show after the adapter is notified.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

import app.drive.model.KeyValue;

public class IptvLinkAdapter extends RecyclerView.Adapter {
    public ArrayList<KeyValue> links = new ArrayList<>();
    public Context context;

    public IptvLinkAdapter(ArrayList<KeyValue> links, Context context) {
        this.links = links;
        this.context= context;
    }

    @Override
    public int getItemCount() {
        return this.links.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new IptvLinkViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_item_iptv_link, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder b0Var, int i) {
        IptvLinkViewHolder iptvViewHolder = (IptvLinkViewHolder) b0Var;
        KeyValue link = this.links.get(i);
        iptvViewHolder.dateView.setText(link.value);
        iptvViewHolder.nameView.setText(link.label);
        // The listener holds the KeyValue itself rather than its position, so a tap sends the
        // label bound to this row.
        iptvViewHolder.itemView.setOnClickListener(new IptvLinkClickListener(this, link));
    }

    public class IptvLinkViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView nameView;

        public IptvLinkViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.name_iptv);
            // Selecting the TextView lets a name that is too long scroll as a marquee, when the
            // layout sets marquee ellipsizing.
            this.nameView.setSelected(true);
            this.dateView = (TextView) view.findViewById(R.id.date);
        }
    }
}
