/*
 * Runs when the ad step before the remote finishes, and opens the remote screen from the main
 * activity.
 */
package app.ui.activities.main;

import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.remote.RemoteScreenITGActivity;

import app.ads.AdShownCallback;
import app.base.BaseAdActivity;

/**
 * Opens the TV remote after the remote interstitial step. After the ad, the used unit is dropped
 * and a new one is loaded.
 */
public class RemoteCastListener extends AdShownCallback {
    public final MainScreenITGActivity activity;

    public RemoteCastListener(MainScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
        activity.openActivity(RemoteScreenITGActivity.class);
        // The shown unit is cleared from the shared static field before loadInterRemote runs, so
        // the field never keeps an ad that was already used.
        BaseAdActivity.interRemoteAd = null;
        activity.loadInterRemote();
    }
}
