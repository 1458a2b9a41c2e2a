/*
 * Handles a tap on a video in the list dialog. It records the chosen index on the browsing
 * activity and, when a TV is connected, closes the dialog and opens the cast screen with the
 * video's data in AppState. The path from adapter to activity runs through casts: the adapter's
 * listener must be a YoutubeListDialog, whose listener must be a
 * YoutubeDialogHost.VideoSelectedListener, whose host holds the activity. Any other type throws
 * ClassCastException. Nothing happens when the dialog has no listener.
 */
package app.list;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.youtube_browser.YoutubeWebsScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import app.state.AppState;
import app.state.TvConnectionManager;
import app.youtube.YoutubeDialogHost;
import app.youtube.YoutubeListDialog;

public class MediaPlayClickListener implements View.OnClickListener {
    public final YoutubeAdapter adapter;
    public final int position;

    public MediaPlayClickListener(YoutubeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        YoutubeAdapter.OnItemClickListener itemListener = this.adapter.listener;
        int position = this.position;
        YoutubeListDialog.OnVideoSelectedListener selectedListener = ((YoutubeListDialog) itemListener).listener;
        if (selectedListener != null) {
            YoutubeDialogHost.VideoSelectedListener handler = (YoutubeDialogHost.VideoSelectedListener) selectedListener;
            // currentIndex is set before the connection check, so it changes even when the search
            // screen opens instead.
            handler.host.activity.currentIndex = position;
            boolean connected = TvConnectionManager.getInstance().isConnected();
            YoutubeWebsScreenITGActivity activity = handler.host.activity;
            if (connected) {
                // close the video list and cast the chosen video
                Fragment dialog = activity.browserListFragment;
                if (dialog != null && dialog.isAdded()) {
                    activity.browserListFragment.dismiss();
                }
                // This bounds check guards the items.get calls below. With an empty list or an
                // index past the end, no screen opens.
                if (activity.items.size() > 0 && activity.items.size() > activity.currentIndex) {
                    Intent intent = new Intent(activity, CastMediaScreenITGActivity.class);
                    // AppState carries the video to the cast screen: the id in lastQuery, the
                    // title in deviceId and the thumbnail link in deviceName.
                    AppState.getInstance().lastQuery = activity.items.get(activity.currentIndex).videoId;
                    AppState.getInstance().deviceId = activity.items.get(activity.currentIndex).title;
                    AppState.getInstance().mediaType = "YOUTUBE_ONLINE";
                    AppState.getInstance().deviceName = activity.items.get(activity.currentIndex).thumbnailUrl;
                    // duration is stored in seconds, the player expects milliseconds
                    AppState.getInstance().timestamp = activity.items.get(activity.currentIndex).duration * 1000L;
                    // pageIndex starts at 0 for each video cast from here.
                    AppState.getInstance().pageIndex = 0;
                    activity.startActivity(intent);
                    // This runs right after startActivity so the slide animation applies to this
                    // launch.
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else {
                // no TV connected yet: open the device search screen
                SearchTiViScreenITGActivity.launch(activity);
            }
        }
    }
}
