/*
 * Forwards each paid event of one banner AdView to AdEventTracker. It passes the context of the
 * listener's manager, the view's unit id and the mediation adapter that served the ad.
 */
package app.ads.splash;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;

import app.ads.core.AdEventTracker;

/**
 * Reports banner revenue, with 1 as the format (2 interstitial, 5 app open).
 */
public final class BannerPaidListener implements OnPaidEventListener {
    public final BannerAdListener listener;
    public final AdView adView;

    public BannerPaidListener(BannerAdListener listener, AdView adView) {
        this.listener = listener;
        this.adView = adView;
    }

    @Override
    public void onPaidEvent(AdValue value) {
        // The adapter name is read from the view's current response at event time.
        AdEventTracker.logPaidEvent(listener.manager.context, value, adView.getAdUnitId(), adView.getResponseInfo().getMediationAdapterClassName(), 1);
    }
}
