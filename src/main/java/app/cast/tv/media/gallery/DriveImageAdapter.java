/*
 * RecyclerView adapter for a strip of GoogleDriveItem thumbnails, each shown in a rounded image
 * whose border marks the selected item. Each bound row gets a DriveItemClickListener holding its
 * holder and position. That listener reaches the activity only through this adapter's host field,
 * so host must hold a DriveHostImpl before the first click. Glide loads each thumbnail link, with
 * the default TV icon shown while it loads.
 */
package app.cast.tv.media.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.GoogleDriveItem;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.jm.tools.smarttvcast.R;

import java.util.List;

public class DriveImageAdapter extends RecyclerView.Adapter {
    public List<GoogleDriveItem> items;
    public Context context;
    /**
     * The constructor does not set this; the click listener reads it and casts it to
     * DriveHostImpl.
     */
    public DriveHost host;

    public DriveImageAdapter(Context context, List<GoogleDriveItem> items) {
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
        final GoogleDriveItem item = items.get(i);
        // A new listener is attached on every bind, so a recycled holder always reports the
        // position it now shows.
        holder.itemView.setOnClickListener(new DriveItemClickListener(holder, i));
        // Selected items get the main-colour border and all others a transparent one, so only
        // flagged items stand out.
        if (items.get(i).isSelected) {
            ((holder.imageView)).setBorderColor(context.getResources().getColor(R.color.color_main));
        } else {
            ((holder.imageView)).setBorderColor(context.getResources().getColor(R.color.transparent));
        }
        Glide.with(context).load(item.getThumbnailLink()).placeholder(R.drawable.ic_icon_default_tv).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        // Unlike the pager adapters, there is no null guard here: a null list throws.
        return items.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, read by the click listener.
        public final DriveImageAdapter adapter = DriveImageAdapter.this;
        public RoundedImageView imageView;

        public ImageHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imv);
        }
    }

    public interface DriveHost {
    }
}
