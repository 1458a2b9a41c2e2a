/*
 * Passes a delete tap to the adapter's VideoItemListener, with the FileItem and position captured
 * when the row was bound. Listener is read through the holder only when the tap happens.
 */
package app.list;

import android.view.View;

import app.drive.model.FileItem;

public class VideoDeleteClickListener implements View.OnClickListener {
    public final DraggableVideoAdapter.DraggableVideoViewHolder viewHolder;
    public final FileItem video;
    public final int position;

    public VideoDeleteClickListener(DraggableVideoAdapter.DraggableVideoViewHolder viewHolder, FileItem video, int position) {
        this.viewHolder = viewHolder;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        viewHolder.adapter.listener.onItemDelete(video, position);
    }
}
