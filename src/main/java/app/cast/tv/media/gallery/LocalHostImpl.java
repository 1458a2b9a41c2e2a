/*
 * Wraps the cast screen activity as a LocalHost, so local thumbnail click listeners can cast the
 * adapter's host back and reach it.
 */
package app.cast.tv.media.gallery;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

public class LocalHostImpl implements LocalImageAdapter.LocalHost {
    public final CastMediaScreenITGActivity activity;

    public LocalHostImpl(CastMediaScreenITGActivity activity) {
        this.activity = activity;
    }
}
