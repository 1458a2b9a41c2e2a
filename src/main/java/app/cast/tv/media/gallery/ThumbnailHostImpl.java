/*
 * Wraps the cast screen activity as a ThumbnailHost, so thumbnail click listeners can cast the
 * adapter's host back and reach the activity.
 */
package app.cast.tv.media.gallery;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

public class ThumbnailHostImpl implements ThumbnailAdapter.ThumbnailHost {
    public final CastMediaScreenITGActivity activity;

    public ThumbnailHostImpl(CastMediaScreenITGActivity activity) {
        this.activity = activity;
    }
}
