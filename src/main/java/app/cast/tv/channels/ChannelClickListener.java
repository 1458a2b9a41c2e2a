/*
 * Built per row with the adapter and that row's ChannelItem. A tap sends the item's uri to
 * RemoteClient's launchApp on the adapter's context, and the toast is shown without waiting for
 * any launch result.
 */
package app.cast.tv.channels;

import android.view.View;
import android.widget.Toast;

import app.remote.sony.ChannelItem;
import app.remote.sony.RemoteClient;

/**
 * A tap on a Sony app row starts that app on the TV.
 */
public class ChannelClickListener implements View.OnClickListener {
    public final ChannelAdapter adapter;
    public final ChannelItem channel;

    public ChannelClickListener(ChannelAdapter adapter, ChannelItem channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        RemoteClient.getInstance(adapter.context).launchApp(channel.uri);
        Toast.makeText(adapter.context, "Launching " + channel.name, Toast.LENGTH_SHORT).show();
    }
}
