/*
 * Wraps the cast screen activity as a DriveHost, so Drive thumbnail click listeners can cast the
 * adapter's host back and reach the activity.
 */
package app.cast.tv.media.gallery;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

public class DriveHostImpl implements DriveImageAdapter.DriveHost {
    public final CastMediaScreenITGActivity activity;

    public DriveHostImpl(CastMediaScreenITGActivity activity) {
        this.activity = activity;
    }
}
