/*
 * Passes a tap on a video row to the adapter's IndexCallback with the position from its bind.
 * Nothing happens when no callback is set.
 */
package app.list;

import android.view.View;

public class VideoClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public VideoClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onIndexChanged(position);
        }
    }
}
