/*
 * Shows FileItem photos as centre-cropped Glide images and reports taps by position through an
 * IndexCallback. Each bound cell gets a PhotoClickListener holding this adapter and its position,
 * which forwards the tap to the listener field when it is set.
 */
package app.media.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

import app.drive.callbacks.IndexCallback;
import app.drive.model.FileItem;
import com.bumptech.glide.Glide;

public class PhotoAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter; the constructor copies the given items into it, so later changes to
     * the caller's list do not show here.
     */
    public final ArrayList<FileItem> photos = new ArrayList<>();
    final Context context;
    IndexCallback listener;


    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(com.jm.tools.smarttvcast.R.id.img_photo);
        }
    }

    public PhotoAdapter(Context context, ArrayList<FileItem> photoLists, IndexCallback listener) {
        this.context = context;
        // The list is new at this point, so only addAll has an effect.
        photos.clear();
        photos.addAll(photoLists);
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(com.jm.tools.smarttvcast.R.layout.layout_item_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder holder1 = (PhotoViewHolder) holder;
        // parentPath is handed to Glide as the image source, with a placeholder shown while it
        // loads.
        Glide.with(context).load(photos.get(position).parentPath).placeholder(R.drawable.common_full_open_on_phone).centerCrop().into(holder1.image);
        // A new listener is attached on every bind, so a recycled cell reports its current
        // position.
        holder1.itemView.setOnClickListener(new PhotoClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

}
