/*
 * Built for each show with the manager, the caller's AdCallback and the interstitial itself.
 * Displaying updates the cap counter and the impression time. Closing or failing dismisses the
 * manager's loadingDialog and then tells the caller. Clicks are logged under the ad's unit id.
 */
package app.ads.max;

import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import app.ads.core.AdEventTracker;

/**
 * Show-time listener of a MAX interstitial: counts the show against the unit's daily cap in
 * setting_applovin.pref, and ends the loading dialog and the caller's wait when the ad closes or
 * cannot show.
 */
public class MaxInterstitialAdListener implements MaxAdListener {
    public final AdManager manager;
    public final Context context;
    public final AdCallback callback;
    public final boolean reload;
    public final MaxInterstitialAd interstitialAd;

    public MaxInterstitialAdListener(AdManager manager, Context context, AdCallback callback, boolean reload, MaxInterstitialAd interstitialAd) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.reload = reload;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        SharedPreferences prefs = context.getSharedPreferences("setting_applovin.pref", Context.MODE_PRIVATE);
        // The counter is keyed by ad unit id: a stored 2 becomes 3, and a unit never shown starts
        // from 0 and becomes 1.
        prefs.edit().putInt(interstitialAd.getAdUnitId(), prefs.getInt(interstitialAd.getAdUnitId(), 0) + 1).apply();
        AdEventTracker.onInterstitialShown(context);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // The dialog goes first, so it is gone before the caller moves on.
        dismissLoading();
        callback.onAdClosed();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        dismissLoading();
        callback.onAdFailedToShow(error);
        // onAdClosed follows the failure report, so a caller that only waits for onAdClosed still
        // goes on.
        callback.onAdClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        AdEventTracker.logClickEvent(context, interstitialAd.getAdUnitId());
    }

    @Override public void onAdLoaded(MaxAd ad) { }
    @Override public void onAdLoadFailed(String adUnitId, MaxError error) { }

    private void dismissLoading() {
        // Checks for null and for isShowing, so a dialog that was never made or is already closed
        // is left alone.
        if (manager.loadingDialog != null && manager.loadingDialog.isShowing()) {
            manager.loadingDialog.dismiss();
        }
    }
}
