/*
 * Joins the splash interstitial into the race, reading its timeout from
 * appOpenManager.splashTimeout when the ad loads.
 */
package app.ads.splash;

import android.app.Activity;

import com.ads.control.admob.AppOpenManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.SplashAdCallbackHolder;

/**
 * Load callback of the splash interstitial; see SplashAds for the race it runs.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AppOpenManager appOpenManager;
    public final SplashAdCallbackHolder listener;
    public final Activity activity;

    public InterstitialLoadCallback(AppOpenManager appOpenManager, SplashAdCallbackHolder listener, Activity activity) {
        this.appOpenManager = appOpenManager;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // Marked as loaded before claim, so onFailed never ends the splash because of this ad.
        appOpenManager.splashInterStatus = SplashAds.LOADED;
        // When claimed, the ad is shown at once. Unlike the app-open path, it is not stored on the
        // manager and no paid listener is attached here.
        if (SplashAds.claim(appOpenManager, appOpenManager.splashTimeout, activity)) {
            ad.setFullScreenContentCallback(SplashAds.goOnWhenDone(appOpenManager, listener));
            ad.show(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        appOpenManager.splashInterStatus = SplashAds.FAILED;
        SplashAds.onFailed(appOpenManager, listener);
    }
}
