/*
 * Runs when the ad step before screen mirroring finishes, and opens the mirroring screen from the
 * main activity.
 */
package app.ui.activities.main;

import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.ScreenMirrorScreenITGActivity;

import app.ads.AdShownCallback;
import app.base.BaseAdActivity;

/**
 * Opens screen mirroring after the mirroring interstitial step. After the ad, the used unit is
 * dropped and a new one is loaded.
 */
public class MirrorCastListener extends AdShownCallback {
    public final MainScreenITGActivity activity;

    public MirrorCastListener(MainScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
        activity.openActivity(ScreenMirrorScreenITGActivity.class);
        // The shown unit is cleared from the shared static field before loadInterMirror runs, so
        // the field never keeps an ad that was already used.
        BaseAdActivity.interMirrorAd = null;
        activity.loadInterMirror();
    }
}
