/*
 * Forwards a tap on a PhotoAdapter cell to the adapter's IndexCallback with the position captured
 * at bind time, and does nothing when no callback is set.
 */
package app.media.browser;

import android.view.View;

public class PhotoClickListener implements View.OnClickListener {

    private final PhotoAdapter adapter;
    private final int position;

    public PhotoClickListener(PhotoAdapter adapter, int position) {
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
