/*
 * Reads the manager's interstitialAd when an event arrives, not when the listener is built, so it
 * reports whichever interstitial the manager holds then. With none held, the event is dropped.
 */
package app.ads.splash;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import app.ads.core.AdEventTracker;

/**
 * Reports the splash interstitial's revenue, with 2 as the format like other interstitials.
 */
public final class SplashPaidListener implements OnPaidEventListener {
    public final SplashAdManager manager;

    public SplashPaidListener(SplashAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPaidEvent(AdValue value) {
        if (manager.interstitialAd == null) return;
        AdEventTracker.logPaidEvent(manager.context, value, manager.interstitialAd.getAdUnitId(),
                manager.interstitialAd.getResponseInfo().getMediationAdapterClassName(), 2);
    }
}
