/*
 * Paid-event listener attached to an app open ad on the show path: each reported AdValue is logged
 * through AdEventTracker with the ad unit id, the mediation adapter class name and the application
 * context from the show callback's manager.
 */
package app.ads.splash;

import com.ads.control.admob.AppOpenManager;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.core.AdEventTracker;

public final class AppOpenShowPaidListener implements OnPaidEventListener {

    public final AppOpenManager.AppOpenShowCallback callback;
    public final AppOpenAd appOpenAd;

    public AppOpenShowPaidListener(AppOpenManager.AppOpenShowCallback callback, AppOpenAd appOpenAd) {
        this.callback = callback;
        this.appOpenAd = appOpenAd;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        // The call and the trailing 5 match the load-path listeners, so revenue from either path
        // is logged alike.
        AdEventTracker.logPaidEvent(callback.appOpenManager.application.getApplicationContext(), value, appOpenAd.getAdUnitId(), appOpenAd.getResponseInfo().getMediationAdapterClassName(), 5);
    }
}
