/*
 * One listener is created for each bound row and keeps the position it was given at bind time. It
 * reads adapter.listener when the click happens, so a listener set after binding still receives
 * clicks.
 */
package app.list;

import android.view.View;

/**
 * Forwards the bound position to the adapter's listener. A click does nothing when no listener is
 * set.
 */
public class AudioClickListener implements View.OnClickListener {
    public final AudioListAdapter adapter;
    public final int position;

    public AudioClickListener(AudioListAdapter adapter, int position) {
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
