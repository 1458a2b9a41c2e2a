/*
 * Handles a tap on an entry of a filtered audio list. When a TV connection is reported, it copies
 * the whole item list into the owner activity's mediaSections, stores the tapped LinkItem's
 * summary, url and index in AppState with the AUDIO_OFFLINE media type, and opens the cast screen;
 * otherwise it calls SearchTiViScreenITGActivity.launch.
 */
package app.media.browser;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media.MediaFirstScreenITGActivity.MediaLoadCallback;

import android.content.Intent;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

import java.util.ArrayList;

import app.drive.model.LinkItem;
import app.file.server.AppUtils;
import app.state.AppState;

import app.drive.callbacks.IndexCallback;
import app.state.TvConnectionManager;

public class FilteredListClickListener implements IndexCallback {

    /**
     * Raw list whose element at a tapped position is cast to LinkItem.
     */
    private final ArrayList items;

    private final MediaLoadCallback owner;

    public FilteredListClickListener(MediaLoadCallback owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onIndexChanged(int index) {
        if (TvConnectionManager.getInstance().isConnected()) {
            // A new list replaces mediaSections on each tap, so earlier contents are dropped
            // rather than added to.
            owner.activity.mediaSections = new ArrayList<>();
            owner.activity.mediaSections.addAll(items);
            // The tapped song is cast from the file server, as the other local media are.
            LinkItem song = (LinkItem) items.get(index);
            AppState.getInstance().mediaType = "AUDIO_OFFLINE";
            AppState.getInstance().deviceId = song.summary;
            AppState.getInstance().lastQuery = song.url;
            // The url is stored both as lastQuery and as deviceName.
            AppState.getInstance().deviceName = song.url;
            // The index into items also indexes mediaSections, which is a full copy in the same
            // order.
            AppState.getInstance().pageIndex = index;
            owner.activity.startActivity(new Intent(owner.activity, CastMediaScreenITGActivity.class));
            AppUtils.afterStartActivity(owner.activity);
        } else {
            SearchTiViScreenITGActivity.launch(owner.activity);
        }
    }
}
