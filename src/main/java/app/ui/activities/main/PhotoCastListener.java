/*
 * Runs when the home ad step before online photos finishes, and opens the photo screen from the
 * main activity.
 */
package app.ui.activities.main;

import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.PhotoOnlineScreenITGActivity;

import app.ads.AdShownCallback;
import app.base.BaseAdActivity;

/**
 * Opens the online photos after the home interstitial step. After the ad, the used unit is dropped
 * and a new one is loaded.
 */
public class PhotoCastListener extends AdShownCallback {
    public final MainScreenITGActivity activity;

    public PhotoCastListener(MainScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
        activity.openActivity(PhotoOnlineScreenITGActivity.class);
        // The home unit is shared with the other home-tile listeners, so whichever one shows it
        // also clears it before asking for a new one.
        BaseAdActivity.interFunctionHomeAd = null;
        activity.loadInterFunctionHome();
    }
}
