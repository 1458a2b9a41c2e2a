/*
 * Swaps the gift screen from its loading state to its ad controls by toggling two of the
 * activity's views. It touches views, so it must run on the main thread.
 */
package app.cast.tv.common.core.ui.screens.guide;

import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.GiftAdsScreenITGActivity;

/**
 * Ends the gift screen's loading: the animation goes and the ad area with its buttons shows.
 */
public final class AdsReadyRunnable implements Runnable {
    public final GiftAdsScreenITGActivity activity;

    public AdsReadyRunnable(GiftAdsScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lavLoadingGift.setVisibility(View.GONE);
        activity.rltAdsControl.setVisibility(View.VISIBLE);
    }
}
