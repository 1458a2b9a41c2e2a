/*
 * Logs each paid event of an interstitial ad through AdEventTracker, passing the activity as
 * context together with the ad unit id and the mediation adapter class name.
 */
package app.ads.splash;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.core.AdEventTracker;

public final class InterstitialPaidListener implements OnPaidEventListener {
    public final AppCompatActivity activity;
    public final InterstitialAd interstitialAd;

    public InterstitialPaidListener(AppCompatActivity activity, InterstitialAd interstitialAd) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        // Unlike the app open listeners, this passes 2 as the last argument and uses the activity
        // itself instead of an application context.
        AdEventTracker.logPaidEvent(activity, value, interstitialAd.getAdUnitId(), interstitialAd.getResponseInfo().getMediationAdapterClassName(), 2);
    }
}
