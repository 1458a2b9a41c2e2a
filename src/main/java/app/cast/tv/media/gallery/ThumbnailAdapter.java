/*
 * RecyclerView adapter for a strip of DriveFileInfo thumbnails in rounded images, with a border
 * marking the selected item. Each bound row gets a ThumbnailItemClickListener holding its holder
 * and position. That listener reaches the activity only through this adapter's host field, so host
 * must hold a ThumbnailHostImpl before any click. Glide loads each item's thumbnail field, with
 * the default TV icon shown while it loads.
 */
package app.cast.tv.media.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.jm.tools.smarttvcast.R;
import com.bumptech.glide.Glide;

import app.drive.model.DriveFileInfo;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter {
    public List<DriveFileInfo> items;
    public Context context;
    /**
     * The constructor does not set this; the click listener reads it and casts it to
     * ThumbnailHostImpl.
     */
    public ThumbnailHost host;

    public ThumbnailAdapter(Context context, List<DriveFileInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ImageHolder holder = (ImageHolder) viewHolder;
        final DriveFileInfo item = items.get(i);
        // A new listener is attached on each bind, so a recycled holder reports the position it
        // now shows, not one it showed before.
        holder.itemView.setOnClickListener(new ThumbnailItemClickListener(holder, i));
        // The selected flag marks the selected item with the main-colour border.
        // Other items get a transparent one.
        if (items.get(i).isSelected) {
            ((holder.imageView)).setBorderColor(context.getResources().getColor(R.color.color_main));
        } else {
            ((holder.imageView)).setBorderColor(context.getResources().getColor(R.color.transparent));
        }
        // The image comes from the item's thumbnail value, not from a file path.
        Glide.with(context).load(item.thumbnail).placeholder(R.drawable.ic_icon_default_tv).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        // There is no null guard here, unlike ThumbnailPagerAdapter, so a null list throws.
        return items.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, read by the click listener.
        public final ThumbnailAdapter adapter = ThumbnailAdapter.this;
        public RoundedImageView imageView;

        public ImageHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imv);
        }
    }

    public interface ThumbnailHost {
    }
}
