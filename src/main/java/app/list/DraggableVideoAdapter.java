/*
 * Lists local FileItem videos in a drag-to-reorder list built on DragAdapter, highlighting one row
 * as selected and sending play and delete taps to a VideoItemListener. The same list goes to the
 * DragAdapter parent and to the videos field, which onBindViewHolder reads. Each bind makes two
 * click listeners that reach listener through the holder's adapter field at tap time, so listener
 * must be set before a row is tapped; the constructor does not set it.
 */
package app.list;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.tools.smarttvcast.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.drive.model.FileItem;

import com.wonshinhyo.dragrecyclerview.DragAdapter;
import com.wonshinhyo.dragrecyclerview.DragHolder;

public class DraggableVideoAdapter extends DragAdapter<FileItem> {
    public ArrayList<FileItem> videos = new ArrayList<>();
    public Context context;
    /**
     * Name of the highlighted row, compared with each video's name ignoring case; null or empty
     * highlights nothing.
     */
    public String selectedName = "";
    public VideoItemListener listener;


    public DraggableVideoAdapter(Context context, ArrayList<FileItem> videos, String name) {
        super(context, videos);
        this.videos = videos;
        this.context = context;
        this.selectedName = name;
    }

    /**
     * Each method receives the row's item and the position it had when it was bound.
     */
    public interface VideoItemListener {
        void onItemPlay(FileItem video, int position);

        void onItemDelete(FileItem video, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DraggableVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_drag, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        DraggableVideoViewHolder viewHolder = (DraggableVideoViewHolder) holder;
        FileItem video = videos.get(i);
        // Glide loads the thumbnail from the file at parentPath, wrapped as a file Uri.
        Glide.with(viewHolder.adapter.context).load(Uri.fromFile(new File(video.parentPath))).into(viewHolder.thumbView);
        viewHolder.nameView.setText(video.name);
        // Example: selectedName "Clip.MP4" matches a video named "clip.mp4", so that row gets the
        // selected background. Every other row is set back to white, because a recycled view may
        // still carry the selected background.
        if (viewHolder.adapter.selectedName != null && !viewHolder.adapter.selectedName.isEmpty() && viewHolder.adapter.selectedName.equalsIgnoreCase(video.name)) {
            viewHolder.itemLayout.setBackground(viewHolder.adapter.context.getDrawable(R.drawable.bg_item_selected));
        } else {
            viewHolder.itemLayout.setBackgroundColor(viewHolder.adapter.context.getResources().getColor(R.color.white));
        }
        // Both listeners capture the item and position i from this bind.
        viewHolder.deleteButton.setOnClickListener(new VideoDeleteClickListener(viewHolder, video, i));
        viewHolder.itemView.setOnClickListener(new VideoPlayClickListener(viewHolder, video, i));
    }

    public final class DraggableVideoViewHolder extends DragHolder {
        // the adapter that created this holder
        public final DraggableVideoAdapter adapter = DraggableVideoAdapter.this;
        public TextView nameView;
        public ImageView thumbView;
        public ImageView deleteButton;
        public RelativeLayout itemLayout;

        public DraggableVideoViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            thumbView = view.findViewById(R.id.img_video_offline);
            deleteButton = view.findViewById(R.id.imv_close);
            itemLayout = view.findViewById(R.id.rl_item);
        }
    }
}
