/*
 * Passes a tap on a draggable video row to the adapter's VideoItemListener as a play request, with
 * the FileItem and position captured at bind time. Listener is read through the holder only when
 * the tap happens.
 */
package app.list;

import android.view.View;

import app.drive.model.FileItem;

public class VideoPlayClickListener implements View.OnClickListener {
    public final DraggableVideoAdapter.DraggableVideoViewHolder viewHolder;
    public final FileItem video;
    public final int position;

    public VideoPlayClickListener(DraggableVideoAdapter.DraggableVideoViewHolder viewHolder, FileItem video, int position) {
        this.viewHolder = viewHolder;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        viewHolder.adapter.listener.onItemPlay(video, position);
    }
}
