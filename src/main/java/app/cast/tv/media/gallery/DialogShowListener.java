/*
 * Dialog show callback whose constructor takes the cast screen activity without keeping it, and
 * whose onShow does nothing.
 */
package app.cast.tv.media.gallery;

import android.content.DialogInterface;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public DialogShowListener(CastMediaScreenITGActivity activity) {
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }
}
