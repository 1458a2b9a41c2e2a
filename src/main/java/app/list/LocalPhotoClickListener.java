/*
 * Forwards a tap on a photo row to the adapter's IndexCallback with the position captured at bind
 * time. Nothing happens when no callback is set.
 */
package app.list;

import android.view.View;

public class LocalPhotoClickListener implements View.OnClickListener {
    public final LocalPhotoAdapter adapter;
    public final int position;

    public LocalPhotoClickListener(LocalPhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener!= null) {
            adapter.listener.onIndexChanged(position);
        }
    }
}
