package app.cast.tv.media.gallery;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

/**
 * Same success path as DriveLoadCallback, but a failure is only reported, with no fallback.
 */
public class DriveSimpleCallback implements MediaPlayer.LaunchListener {
    public final CastMediaScreenITGActivity activity;

    public DriveSimpleCallback(CastMediaScreenITGActivity castMediaScreenActivity) {
        activity = castMediaScreenActivity;
    }

    @Override
    public void onSuccess(MediaPlayer.MediaLaunchObject object) {
        // The result must be of this type, or the cast throws.
        MediaPlayer.MediaLaunchObject result = (MediaPlayer.MediaLaunchObject) object;
        activity.onVideoCastSuccess();
        activity.paused = true;
        activity.onConnected(result);
    }

    @Override
    public void onError(ServiceCommandError error) {
        activity.onVideoCastFailed(error.toString());
    }
}
