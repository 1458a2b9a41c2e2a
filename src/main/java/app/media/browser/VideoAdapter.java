/*
 * Shows FileItem videos as rows with a Glide thumbnail loaded from the local file, the name and a
 * formatted timestamp, and reports taps by position through an IndexCallback. Unlike PhotoAdapter
 * it keeps the caller's list object itself, so VideoListCallback's clear and addAll also change
 * the list that was passed in. Each bound row gets a VideoClickListener, which forwards the tap
 * only when the listener is set.
 */
package app.media.browser;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.tools.smarttvcast.R;

import java.io.File;
import java.util.ArrayList;

import app.drive.callbacks.IndexCallback;
import app.drive.model.FileItem;
import app.file.server.AppUtils;
import com.bumptech.glide.Glide;

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this initial empty list with its argument.
     */
    public ArrayList<FileItem> videos = new ArrayList<>();
    Context context;
    IndexCallback listener;


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView thumbnail;
        TextView time;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_video_offline);
            name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.tv_time);
        }
    }

    public VideoAdapter(Context context, ArrayList<FileItem> videos, IndexCallback listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final VideoViewHolder holder1 = (VideoViewHolder) holder;
        // parentPath is taken as a file system path and wrapped as a file Uri for Glide.
        Glide.with(context).load(Uri.fromFile(new File(videos.get(position).parentPath))).into(holder1.thumbnail);
        holder1.name.setText(videos.get(position).name);
        // AppUtils.formatTime turns the stored timestamp into the shown text.
        holder1.time.setText(AppUtils.formatTime(videos.get(position).timestamp));
        // Each bind attaches a new listener, so a recycled row reports its current position.
        holder1.itemView.setOnClickListener(new VideoClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

}
