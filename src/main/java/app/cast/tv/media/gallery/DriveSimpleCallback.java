package app.cast.tv.media.gallery;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

/**
 * Same success path as DriveLoadCallback, but a failure is only reported, with no fallback.
 */
public class DriveSimpleCallback implements g.i.g.k.f_2.a {
    public final CastMediaScreenITGActivity activity;

    public DriveSimpleCallback(CastMediaScreenITGActivity castMediaScreenActivity) {
        activity = castMediaScreenActivity;
    }

    @Override
    public void onSuccess(Object object) {
        // The result must be of this type, or the cast throws.
        g.i.g.k.f_2.b_2 result = (g.i.g.k.f_2.b_2) object;
        activity.onVideoCastSuccess();
        activity.paused = true;
        activity.onConnected(result);
    }

    @Override
    public void a(g.i.g.l.d_2 error) {
        activity.onVideoCastFailed(error.toString());
    }
}
