package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.R;

import java.util.ArrayList;

import app.drive.callbacks.IndexCallback;
import app.drive.model.DriveFileInfo;

/**
 * Photo grid for DriveFileInfo items. A row click reports its index through IndexCallback.
 */
public class OnlinePhotoAdapter extends RecyclerView.e_2 {
    public Context context;
    public ArrayList<DriveFileInfo> photos = new ArrayList<>();
    public IndexCallback listener;

    public OnlinePhotoAdapter(Context context, ArrayList<DriveFileInfo> photos, IndexCallback listener) {
        this.context = context;
        // Kept by reference, unlike LocalPhotoAdapter, which copies its list. Changes to the
        // caller's list show after a refresh.
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public RecyclerView.b0 onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OnlinePhotoViewHolder(LayoutInflater.from(this.context).inflate(com.jm.tools.smarttvcast.R.layout.layout_photo_online, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.b0 b0Var, int i) {
        OnlinePhotoViewHolder photoViewHolder = (OnlinePhotoViewHolder) b0Var;
        ((g.g.a.h_2) ((g.g.a.h_2) g.g.a.b_2.d(context).k(photos.get(i).modifiedTime).j(R.drawable.common_full_open_on_phone)).b()).z(photoViewHolder.photoView);
        // A fresh listener per bind keeps the reported index in step with this row's position.
        photoViewHolder.itemView.setOnClickListener(new OnlinePhotoClickListener(this, i));
    }

    public class OnlinePhotoViewHolder extends RecyclerView.b0 {
        public ImageView photoView;

        public OnlinePhotoViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(com.jm.tools.smarttvcast.R.id.img_photo_online);
        }
    }
}
