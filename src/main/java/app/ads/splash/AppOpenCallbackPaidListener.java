/*
 * Forwards paid-event revenue for an app open ad to AdEventTracker, tagged with the ad unit id and
 * the mediation adapter class name; the context comes from the application held by the load
 * callback's AppOpenManager.
 */
package app.ads.splash;

import com.ads.control.admob.AppOpenManager;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.core.AdEventTracker;

public final class AppOpenCallbackPaidListener implements OnPaidEventListener {

    public final AppOpenManager.AppOpenLoadCallback callback;
    public final AppOpenAd appOpenAd;

    public AppOpenCallbackPaidListener(AppOpenManager.AppOpenLoadCallback callback, AppOpenAd appOpenAd) {
        this.callback = callback;
        this.appOpenAd = appOpenAd;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        // The application context is used rather than an activity, so logging does not need any
        // activity to be alive; the last argument is the same 5 as the other app open listeners.
        AdEventTracker.logPaidEvent(callback.appOpenManager.application.getApplicationContext(), value, appOpenAd.getAdUnitId(), appOpenAd.getResponseInfo().getMediationAdapterClassName(), 5);
    }
}
