/*
 * On success, tells the activity the cast started, marks it paused and passes the launch object to
 * onConnected. On error, passes the error's text to onVideoCastFailed.
 */
package app.cast.tv.media.gallery;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

/**
 * Same success path as VideoLaunchListener, but a failure is only reported, with no fallback.
 */
public class AudioLaunchListener implements MediaPlayer.LaunchListener {
    public final CastMediaScreenITGActivity activity;

    public AudioLaunchListener(CastMediaScreenITGActivity castMediaScreenActivity) {
        activity = castMediaScreenActivity;
    }

    @Override
    public void onSuccess(MediaPlayer.MediaLaunchObject result) {
        activity.onVideoCastSuccess();
        // Set between the two calls, so onConnected already sees paused as true.
        activity.paused = true;
        activity.onConnected(result);
    }

    @Override
    public void onError(ServiceCommandError error) {
        // The error goes as its toString text, and no retry follows.
        activity.onVideoCastFailed(error.toString());
    }
}
