/*
 * Opens the cast screen for the photo at a tapped index when a TV connection is reported, and
 * otherwise launches SearchTiViScreenITGActivity. For a cast it writes the chosen FileItem's name
 * and parentPath, the PHOTO_OFFLINE type, the index and the full activity.mediaList into AppState,
 * then starts CastMediaScreenITGActivity with a slide transition.
 */
package app.media.browser;

import android.content.Intent;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media.MediaFirstScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import java.util.Objects;

import app.drive.callbacks.IndexCallback;
import app.state.AppState;
import app.state.TvConnectionManager;

public class PhotoOpenListener implements IndexCallback {

    private final MediaAllFragment fragment;

    public PhotoOpenListener(MediaAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexChanged(int index) {
        if (TvConnectionManager.getInstance().isConnected()) {
            MediaFirstScreenITGActivity activity = fragment.activity;
            // Throws NullPointerException at once when the fragment is detached, before any state
            // is written.
            Objects.requireNonNull(activity);
            try {
                Intent intent = new Intent(activity, CastMediaScreenITGActivity.class);
                // The index is applied to activity.mediaList; an index outside it throws here,
                // before any AppState field is written, and the catch below logs it.
                AppState.getInstance().deviceId = activity.mediaList.get(index).name;
                AppState.getInstance().lastQuery = activity.mediaList.get(index).parentPath;
                AppState.getInstance().mediaType = "PHOTO_OFFLINE";
                AppState.getInstance().deviceName = activity.mediaList.get(index).parentPath;
                AppState.getInstance().pageIndex = index;
                // The whole list is stored, with pageIndex marking the chosen entry.
                AppState.getInstance().setDevices(activity.mediaList);
                activity.startActivity(intent);
                // Called right after startActivity so the slide animation applies to that
                // transition.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } catch (Exception e) {
                // No screen opens on failure, but AppState fields written before the failing step
                // stay set.
                e.printStackTrace();
            }
        } else {
            SearchTiViScreenITGActivity.launch(fragment.activity);
        }
    }
}
