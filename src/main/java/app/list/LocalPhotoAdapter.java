/*
 * Shows local photos as images and reports a tapped photo's position through an IndexCallback. The
 * constructor copies the given FileItems into the adapter's own list, so later changes to the
 * caller's list do not appear here.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.tools.smarttvcast.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.drive.callbacks.IndexCallback;
import app.drive.model.FileItem;

public class LocalPhotoAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<FileItem> photos = new ArrayList<>();
    public IndexCallback listener;

    public LocalPhotoAdapter(Context context, ArrayList<FileItem> photos, IndexCallback listener) {
        this.context = context;
        this.photos.clear();
        // addAll copies the references in order into this adapter's list. A null photos argument
        // throws NullPointerException.
        this.photos.addAll(photos);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LocalPhotoViewHolder(LayoutInflater.from(this.context).inflate(com.jm.tools.smarttvcast.R.layout.layout_item_photos, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder b0Var, int i) {
        LocalPhotoViewHolder photoViewHolder = (LocalPhotoViewHolder) b0Var;
        // parentPath is loaded as the image source. A placeholder shows until it decodes, and the
        // image is center-cropped to fill the view.
        Glide.with(context).load(photos.get(i).parentPath).placeholder(R.drawable.common_full_open_on_phone).centerCrop().into(photoViewHolder.photoView);
        photoViewHolder.itemView.setOnClickListener(new LocalPhotoClickListener(this, i));
    }

    public class LocalPhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;

        public LocalPhotoViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(com.jm.tools.smarttvcast.R.id.img_photo);
        }
    }
}
