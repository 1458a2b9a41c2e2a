/*
 * RecyclerView adapter for a strip of local FileItem images, each shown in a rounded image whose
 * border marks the checked item. Each bound row gets a LocalItemClickListener holding its holder
 * and position. That listener reaches the activity only through this adapter's host field, which
 * must hold a LocalHostImpl before any click. Images load with Glide from the file at each item's
 * parentPath.
 */
package app.cast.tv.media.gallery;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.jm.tools.smarttvcast.R;
import com.bumptech.glide.Glide;

import app.drive.model.FileItem;

import java.io.File;
import java.util.List;

public class LocalImageAdapter extends RecyclerView.Adapter {
    public List<FileItem> items;
    public Context context;
    /**
     * The constructor does not set this; the click listener reads it and casts it to
     * LocalHostImpl.
     */
    public LocalHost host;

    public LocalImageAdapter(Context context, List<FileItem> items) {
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
        final FileItem item = items.get(i);
        // A fresh listener on every bind keeps the position in step with what the recycled holder
        // shows.
        holder.itemView.setOnClickListener(new LocalItemClickListener(holder, i));
        // checked chooses the border: main colour when set, transparent otherwise.
        if (items.get(i).checked) {
            ((holder.imageView)).setBorderColor(context.getResources().getColor(R.color.color_main));
        } else {
            ((holder.imageView)).setBorderColor(context.getResources().getColor(R.color.transparent));
        }
        // The image is read from a file URI built from parentPath, with no placeholder while it
        // loads.
        Glide.with(context).load(Uri.fromFile(new File(item.parentPath))).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        // There is no null guard here, so a null list throws.
        return items.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, read by the click listener.
        public final LocalImageAdapter adapter = LocalImageAdapter.this;
        public RoundedImageView imageView;

        public ImageHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imv);
        }
    }

    public interface LocalHost {
    }
}
