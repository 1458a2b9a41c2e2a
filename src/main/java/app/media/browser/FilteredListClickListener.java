package app.media.browser;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media.MediaFirstScreenITGActivity.MediaFilter;

import java.util.ArrayList;

import app.drive.callbacks.IndexCallback;
import app.state.TvConnectionManager;

/**
 * On a tap while connected, copies the held items into the activity's mediaSections. Otherwise
 * opens the device search screen.
 */
public class FilteredListClickListener implements IndexCallback {

    private final ArrayList items;

    private final MediaFilter owner;

    public FilteredListClickListener(MediaFilter owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onIndexChanged(int index) {
        if (TvConnectionManager.getInstance().isConnected()) {
            // A new list replaces the old one, so anything still holding the previous
            // mediaSections keeps the old contents.
            owner.activity.mediaSections = new ArrayList<>();
            owner.activity.mediaSections.addAll(items);
        } else {
            SearchTiViScreenITGActivity.launch(owner.activity);
        }
    }
}
