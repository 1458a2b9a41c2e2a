/*
 * Forwards a tap on a VideoAdapter row to the adapter's IndexCallback with the position captured
 * at bind time, and does nothing when no callback is set.
 */
package app.media.browser;

import android.view.View;

public class VideoClickListener implements View.OnClickListener {

    private final VideoAdapter adapter;
    private final int position;

    public VideoClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onIndexChanged(position);
        }
    }
}
