/*
 * Pairs the browser screen with the found-video sheet: the listener keeps the host, and through it
 * the activity, so a selection made in the sheet can reach the screen.
 */
package app.youtube;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.youtube_browser.YoutubeWebsScreenITGActivity;

/**
 * The browser screen as seen from the found-video sheet: a row tap reaches the screen through its
 * VideoSelectedListener (MediaPlayClickListener casts the chosen video from there).
 */
public final class YoutubeDialogHost {

    public final YoutubeWebsScreenITGActivity activity;

    public YoutubeDialogHost(YoutubeWebsScreenITGActivity activity) {
        this.activity = activity;
    }

    public static final class VideoSelectedListener implements YoutubeListDialog.OnVideoSelectedListener {

        public final YoutubeDialogHost host;

        public VideoSelectedListener(YoutubeDialogHost host) {
            this.host = host;
        }
    }
}
