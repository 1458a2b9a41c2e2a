/*
 * Handles the Connect SDK launch result for a video cast. Success runs the same three activity
 * steps as the audio listener. An error is always reported. For sources marked YOUTUBE_ONLINE, the
 * error is then followed by an audio cast of the same item using the stored name and thumbnail
 * link.
 */
package app.cast.tv.media.gallery;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

/**
 * Cast result handler that keeps the item's source, name and thumbnail link so a failure can fall
 * back to castAudio.
 */
public class VideoLaunchListener implements MediaPlayer.LaunchListener {
    public final CastMediaScreenITGActivity activity;
    /**
     * Used only for the YOUTUBE_ONLINE test. The name and link are what castAudio receives.
     */
    public final String source;
    public final String name;
    public final String thumbnailLink;

    public VideoLaunchListener(CastMediaScreenITGActivity castMediaScreenActivity, String source, String name, String thumbnailLink) {
        activity = castMediaScreenActivity;
        this.source = source;
        this.name = name;
        this.thumbnailLink = thumbnailLink;
    }


    @Override
    public void onSuccess(MediaPlayer.MediaLaunchObject result) {
        activity.onVideoCastSuccess();
        // The paused flag is already true when onConnected runs.
        activity.paused = true;
        activity.onConnected(result);
    }

    @Override
    public void onError(ServiceCommandError error) {
        activity.onVideoCastFailed(error.toString());
        // Substring match. Only such sources try castAudio, and only after the failure has been
        // reported.
        if (source.contains("YOUTUBE_ONLINE")) {
            // The source itself is not passed on. castAudio gets this listener's activity, name
            // and thumbnailLink.
            CastMediaScreenITGActivity.castAudio(activity, name, thumbnailLink);
        }
    }
}
