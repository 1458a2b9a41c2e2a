/*
 * Feeds a RecyclerView with one row per ChannelItem. Each row inflates the channel layout and
 * shows the item's name. Glide loads the item's icon URL into the row, with a default video
 * drawable as placeholder, and a click listener is bound to that item. The list is stored as
 * given, not copied, so the caller keeps ownership of it and must use the adapter's notify methods
 * after changing it.
 */
package app.cast.tv.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

import app.remote.sony.ChannelItem;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows are read from this list by position, so its size is also the item count.
     */
    public ArrayList<ChannelItem> channels;
    public ChannelCallback callback;
    public Context context;


    public interface ChannelCallback {


    }


    public ChannelAdapter(Context context, ArrayList<ChannelItem> channels) {
        this.context = context;
        this.channels = channels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot set to false leaves the RecyclerView to attach the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_sony, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ChannelViewHolder instances,
        // whatever the view type.
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        ChannelItem channel = channels.get(position);
        channelViewHolder.nameView.setText(channel.name);

        new StringBuilder().append("onBindViewHolder: ").append(channel.iconUrl);
        // A new click listener is created on every bind with the item now at this position, so a
        // recycled row reports the channel it currently shows rather than an earlier one.
        Glide.with(context).load(channel.iconUrl).placeholder(R.drawable.ic_video_default).listener(new IconLoadListener(this)).into(channelViewHolder.iconView);
        channelViewHolder.itemView.setOnClickListener(new ChannelClickListener(this, channel));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        /**
         * The icon and name views are looked up once per holder, so each bind can reuse them
         * without searching the layout again.
         */
        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_layout);
            ImageView colorView = itemView.findViewById(R.id.icon_color);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
