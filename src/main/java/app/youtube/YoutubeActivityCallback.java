/*
 * Keeps a reference to the video browser activity so the object can act as a NoResourceDialog
 * listener; it declares no methods of its own.
 */
package app.youtube;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.youtube_browser.YoutubeWebsScreenITGActivity;

import app.ui.dialog.NoResourceDialog;

//callback object for activity
public final class YoutubeActivityCallback implements NoResourceDialog.NoResourceListener {

    public final YoutubeWebsScreenITGActivity activity;

    public YoutubeActivityCallback(YoutubeWebsScreenITGActivity activity) {

        this.activity = activity;
    }
}
