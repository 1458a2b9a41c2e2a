package app.cast.tv.media.gallery;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

/**
 * Cast result handler that keeps the item's source, name and thumbnail link so a failure can fall
 * back to castAudio.
 */
public class DriveLoadCallback implements g.i.g.k.f_2.a {
    public final CastMediaScreenITGActivity activity;
    public final String source;
    public final String name;
    public final String thumbnailLink;

    public DriveLoadCallback(CastMediaScreenITGActivity castMediaScreenActivity, String source, String name, String thumbnailLink) {
        activity = castMediaScreenActivity;
        this.source = source;
        this.name = name;
        this.thumbnailLink = thumbnailLink;
    }


    @Override
    public void onSuccess(Object object) {
        // Throws ClassCastException if the result is of another type.
        g.i.g.k.f_2.b_2 result = (g.i.g.k.f_2.b_2) object;
        activity.onVideoCastSuccess();
        // The paused flag is already true when onConnected runs.
        activity.paused = true;
        activity.onConnected(result);
    }

    @Override
    public void a(g.i.g.l.d_2 error) {
        activity.onVideoCastFailed(error.toString());
        int value = CastMediaScreenITGActivity.sharedState;
        // Substring match. Only such sources try castAudio, and only after the failure has been
        // reported.
        if (source.contains("YOUTUBE_ONLINE")) {
            CastMediaScreenITGActivity.castAudio(activity, name, thumbnailLink);
        }
    }
}
