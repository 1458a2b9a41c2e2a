/*
 * Logs paid events for an app open ad created through AppOpenAdWrapper, sending the value, ad unit
 * id and mediation adapter class name to AdEventTracker with the application context from the
 * wrapper's AppOpenManager.
 */
package app.ads.splash;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.core.AdEventTracker;

public final class AppOpenWrapperPaidListener implements OnPaidEventListener {

    public final AppOpenAdWrapper callback;
    public final AppOpenAd appOpenAd;

    public AppOpenWrapperPaidListener(AppOpenAdWrapper callback, AppOpenAd appOpenAd) {
        this.callback = callback;
        this.appOpenAd = appOpenAd;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        // Uses the same trailing 5 as the other app open listeners.
        AdEventTracker.logPaidEvent(callback.appOpenManager.application.getApplicationContext(), value, appOpenAd.getAdUnitId(), appOpenAd.getResponseInfo().getMediationAdapterClassName(), 5);
    }
}
