/*
 * Reports revenue for an app open ad: when the ad SDK delivers a paid event, the value goes to
 * AdEventTracker with the ad's unit id and mediation adapter class name, using the application
 * context reached through the load callback's AppOpenManager.
 */
package app.ads.splash;

import com.ads.control.admob.AppOpenManager;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.core.AdEventTracker;

public final class AppOpenAdPaidListener implements OnPaidEventListener {

    public final AppOpenManager.AppOpenLoadCallback callback;
    public final AppOpenAd appOpenAd;

    public AppOpenAdPaidListener(AppOpenManager.AppOpenLoadCallback callback, AppOpenAd appOpenAd) {
        this.callback = callback;
        this.appOpenAd = appOpenAd;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        // The trailing 5 is passed unchanged as the tracker's last argument. getResponseInfo() is
        // dereferenced directly, so the ad must carry response info by the time a paid event
        // arrives.
        AdEventTracker.logPaidEvent(callback.appOpenManager.application.getApplicationContext(), value, appOpenAd.getAdUnitId(), appOpenAd.getResponseInfo().getMediationAdapterClassName(), 5);
    }
}
