package app.list;

import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

import app.base.BaseAdActivity;
import app.drive.model.Contact;
import app.state.AppState;
import app.state.TvConnectionManager;

/**
 * Casts the row's channel through the cast screen, or opens the device search when no TV is
 * connected.
 */
public class IptvItemClickListener implements View.OnClickListener {
    public final IptvListAdapter adapter;
    public final Contact channel;

    public IptvItemClickListener(IptvListAdapter iptvListAdapter, Contact channel) {
        this.adapter = iptvListAdapter;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        BaseAdActivity activity = (BaseAdActivity) adapter.context;
        if (!TvConnectionManager.getInstance().isConnected()) {
            SearchTiViScreenITGActivity.launch(activity);
            return;
        }
        // The cast screen reads the type from mediaType, the title from deviceId, the stream
        // from lastQuery and the thumbnail from deviceName.
        AppState state = AppState.getInstance();
        state.mediaType = "IPTV";
        state.deviceId = channel.getDisplayName();
        state.lastQuery = channel.link;
        state.deviceName = channel.logo;
        activity.openActivity(CastMediaScreenITGActivity.class);
    }
}
