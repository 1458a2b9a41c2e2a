/*
 * Tracks whether a MAX interstitial is loaded through the manager's ready flag; display-time
 * events are ignored.
 */
package app.ads.max;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Load-time listener of a MAX interstitial, until AdManager puts its own in place.
 */
public class MaxInterstitialLoadListener implements MaxAdListener {
    public final AdManager manager;
    public final Context context;

    public MaxInterstitialLoadListener(AdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Becomes true once a load succeeds.
        manager.ready = true;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.e("AppLovin", "interstitial load failed: " + error.getMessage());
        // Reset on failure, so a failed reload after an earlier success is not taken as ready.
        manager.ready = false;
    }

    @Override public void onAdDisplayed(MaxAd ad) { }
    @Override public void onAdHidden(MaxAd ad) { }
    @Override public void onAdClicked(MaxAd ad) { }
    @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) { }
}
