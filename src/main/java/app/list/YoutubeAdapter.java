/*
 * Shows a list of video entries in a RecyclerView, one row per item in the given list.
 * onCreateViewHolder inflates a row and wraps it in YoutubeViewHolder, which looks up its four
 * child views once. onBindViewHolder fills those views from the item at that position and sets a
 * click listener built from this adapter and the position. The adapter keeps the caller's list
 * object itself, so rows change only after the list is changed and the adapter is notified.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.youtube.YoutubeVideo;

import com.bumptech.glide.Glide;
import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

/**
 * Extends the raw Adapter type, so holders arrive as RecyclerView.ViewHolder and must be cast in
 * onBindViewHolder.
 */
public class YoutubeAdapter extends RecyclerView.Adapter {
    public Context context;
    public OnItemClickListener listener;
    public ArrayList<YoutubeVideo> items = new ArrayList<>();

    public YoutubeAdapter(Context context, ArrayList<YoutubeVideo> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout params while leaving the
        // attaching to RecyclerView.
        View newView = LayoutInflater.from(context).inflate(com.jm.tools.smarttvcast.R.layout.item_youtube, parent, false);
        return new YoutubeViewHolder(newView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        YoutubeViewHolder viewHolder = (YoutubeViewHolder) holder;

        // The placeholder fills the image view while the thumbnail loads, and centerCrop fills the
        // view and trims the overflow.
        Glide.with(context).load(items.get(position).thumbnailUrl).placeholder(R.drawable.common_full_open_on_phone).centerCrop().into(viewHolder.thumbnail);

        viewHolder.formatText.setText(items.get(position).format);
        viewHolder.qualityText.setText(items.get(position).quality);
        viewHolder.nameText.setText(items.get(position).title);

        // The position is fixed when the row is bound, so the listener refers to the item that sat
        // there at the last bind.
        viewHolder.itemView.setOnClickListener(new MediaPlayClickListener(this, position));
    }

    @Override

    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {

    }

    public class YoutubeViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView qualityText;
        public TextView nameText;
        public TextView formatText;

        public YoutubeViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(com.jm.tools.smarttvcast.R.id.imv_itemYoutubeThumbnail);
            qualityText = itemView.findViewById(com.jm.tools.smarttvcast.R.id.tv_itemYoutubeQuality);
            nameText = itemView.findViewById(com.jm.tools.smarttvcast.R.id.tv_itemYoutubeName);
            formatText = itemView.findViewById(com.jm.tools.smarttvcast.R.id.tv_itemYoutubeFormat);
        }
    }
}
