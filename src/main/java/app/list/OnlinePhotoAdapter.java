/*
 * Shows online photos from a DriveFileInfo list kept by reference, loading each row's thumbnail
 * link into an image view. Taps report the row's position through an IndexCallback, using an
 * OnlinePhotoClickListener made at bind time.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

import app.drive.callbacks.IndexCallback;
import app.drive.model.DriveFileInfo;

public class OnlinePhotoAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<DriveFileInfo> photos = new ArrayList<>();
    public IndexCallback listener;

    public OnlinePhotoAdapter(Context context, ArrayList<DriveFileInfo> photos, IndexCallback listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OnlinePhotoViewHolder(LayoutInflater.from(this.context).inflate(com.jm.tools.smarttvcast.R.layout.layout_photo_online, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder b0Var, int i) {
        OnlinePhotoViewHolder photoViewHolder = (OnlinePhotoViewHolder) b0Var;
        // Only the thumbnail link is loaded here. A placeholder shows until it arrives, and the
        // image is center-cropped to the view.
        Glide.with(context).load(photos.get(i).thumbnail).placeholder(R.drawable.common_full_open_on_phone).centerCrop().into(photoViewHolder.photoView);
        // A rebind replaces the previous listener, so a recycled row reports its new position.
        photoViewHolder.itemView.setOnClickListener(new OnlinePhotoClickListener(this, i));
    }

    public class OnlinePhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;

        public OnlinePhotoViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(com.jm.tools.smarttvcast.R.id.img_photo_online);
        }
    }
}
