/*
 * Lists local videos, with a thumbnail, name and formatted time per row, and reports a tapped
 * row's position through an IndexCallback. The caller's list is kept by reference. Rows are filled
 * in onBindViewHolder, and each gets a VideoClickListener carrying the bound position.
 */
package app.list;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.tools.smarttvcast.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.drive.callbacks.IndexCallback;
import app.drive.model.FileItem;
import app.file.server.AppUtils;

public class VideoListAdapter extends RecyclerView.Adapter {
    public ArrayList<FileItem> videos = new ArrayList<>();
    public Context context;
    public IndexCallback listener;

    public VideoListAdapter(Context context, ArrayList<FileItem> videos, IndexCallback listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoListViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_item_video, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder b0Var, int i) {
        VideoListViewHolder videoListHolder = (VideoListViewHolder) b0Var;
        // Glide reads the thumbnail from the file at parentPath, wrapped as a file Uri.
        Glide.with(context).load(Uri.fromFile(new File(videos.get(i).parentPath))).into(videoListHolder.thumbView);
        videoListHolder.nameView.setText(videos.get(i).name);
        // The time text is AppUtils.formatTime applied to the item's timestamp.
        videoListHolder.timeView.setText(AppUtils.formatTime(videos.get(i).timestamp));
        // The position is fixed at this bind. If items are inserted or removed without a rebind, a
        // tap reports the index from the last bind.
        videoListHolder.itemView.setOnClickListener(new VideoClickListener(this, i));
    }

    public class VideoListViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public ImageView thumbView;

        public VideoListViewHolder(View view) {
            super(view);
            this.thumbView = (ImageView) view.findViewById(R.id.img_video_offline);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.timeView = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
