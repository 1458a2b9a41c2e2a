/*
 * Backs the channel list. It keeps the caller's Contact list by reference and, on each bind, fills
 * a row from one Contact and attaches an IptvItemClickListener, which decides between casting and
 * device search when the row is tapped.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

import app.drive.model.Contact;

/**
 * One row per Contact: the group goes in the date view, the display name in the name view, and
 * the image is loaded from the logo link.
 */
public class IptvListAdapter extends RecyclerView.Adapter {
    public ArrayList<Contact> items = new ArrayList<>();
    public Context context;

    public IptvListAdapter(ArrayList<Contact> iptvArrayList, Context context) {
        this.items = iptvArrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new IptvViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_list_iptv, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder b0Var, int i) {
        IptvViewHolder iptvViewHolder = (IptvViewHolder) b0Var;
        // The Contact is read once and shared by the row's views and its click listener.
        Contact contact = this.items.get(i);
        iptvViewHolder.dateView.setText(contact.group);
        iptvViewHolder.nameView.setText(contact.getDisplayName());
        // When the logo link is null or fails to load, Glide shows ic_iptv_default in its place,
        // so a row never keeps a recycled row's image.
        Glide.with(context).load(contact.logo).error(R.drawable.ic_iptv_default).into(iptvViewHolder.thumbView);
        // Every row gets a listener holding its own channel.
        iptvViewHolder.itemView.setOnClickListener(new IptvItemClickListener(this, contact));
    }

    public class IptvViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView nameView;
        public ImageView thumbView;

        public IptvViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_name_iptv);
            // Selection lets a long channel name scroll as a marquee, when the layout enables it.
            this.nameView.setSelected(true);
            this.dateView = (TextView) view.findViewById(R.id.tv_date);
            this.thumbView = (ImageView) view.findViewById(R.id.img_thumb_video);
        }
    }
}
