/*
 * Binds a list of ItemGroup albums into grid cells, showing each album's title and its item count,
 * labelled as photos when mode is 0 and as videos otherwise. Each bound cell gets an
 * AlbumClickListener holding this adapter and the cell position, so a tap later reads both the
 * album and the listener field back from the adapter. The albums list is held by reference, so
 * code that clears and refills it must call notifyDataSetChanged afterwards.
 */
package app.media.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

import app.drive.model.FileItem;
import app.drive.model.ItemGroup;
import com.bumptech.glide.Glide;

public class AlbumAdapter extends RecyclerView.Adapter {


    // Target of album clicks; the click handling lives in AlbumClickListener
    public interface AlbumSelectListener {}

    /**
     * Holds the three views looked up once per inflated item_album_photo cell, so binding does not
     * search the layout again.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TextView sizeView;

        ImageView thumbnail;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            sizeView = itemView.findViewById(R.id.tv_size);
            thumbnail = itemView.findViewById(R.id.img_path_album);
        }
    }

    private final Context context;

    /**
     * The same list object passed to the constructor; the load callbacks change it in place.
     */
    ArrayList<ItemGroup> albums;

    /**
     * 0 means photo albums; any other value is treated as video.
     */
    private final int mode;

    /**
     * Assigned by the owning fragment after construction; AlbumClickListener casts it to
     * AlbumSelectHandler.
     */
    AlbumSelectListener listener;

    public AlbumAdapter(Context context, ArrayList<ItemGroup> items, int mode) {
        this.context = context;
        this.albums = items;
        this.mode = mode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumAdapter.AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AlbumAdapter.AlbumViewHolder holder1 = (AlbumAdapter.AlbumViewHolder) holder;
        holder1.titleView.setText(albums.get(position).title);
        holder1.itemView.setOnClickListener(new AlbumClickListener(this, position));
        if (mode == 0) {
            // Example: a group holding 12 items shows "12 Photo".
            holder1.sizeView.setText(albums.get(position).getItems().size() + " Photo");

        } else {
            holder1.sizeView.setText(albums.get(position).getItems().size() + " Video");
            // The first item's parentPath is the thumbnail source, with the folder icon on error;
            // the group must hold at least one item, or get(0) throws.
            Glide.with(context).load(((FileItem) albums.get(position).getItems().get(0)).parentPath).error(R.drawable.ic_folder).into(holder1.thumbnail);
        }
    }


    @Override
    public int getItemCount() {
        return albums.size();
    }

}
