/*
 * Joins the app-open ad into the splash race through SplashAds.claim, using the timeout it was
 * constructed with rather than the manager's.
 */
package app.ads.splash;

import android.app.Activity;

import com.ads.control.admob.AppOpenManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.SplashAdCallbackHolder;

/**
 * Load callback of the splash app-open ad; see SplashAds for the race it runs.
 */
public class AppOpenAdWrapper extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager appOpenManager;
    public final SplashAdCallbackHolder listener;
    public final int timeout;
    public final Activity activity;

    public AppOpenAdWrapper(AppOpenManager appOpenManager, SplashAdCallbackHolder listener, int timeout, Activity activity) {
        this.appOpenManager = appOpenManager;
        this.listener = listener;
        this.timeout = timeout;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        // Set before claim, so SplashAds.onFailed sees this ad as loaded and never ends the splash
        // on its account.
        appOpenManager.splashOpenStatus = SplashAds.LOADED;
        // The paid listener is attached whether or not this ad wins the race.
        ad.setOnPaidEventListener(new AppOpenWrapperPaidListener(this, ad));
        if (SplashAds.claim(appOpenManager, timeout, activity)) {
            // Only the winning ad is stored on the manager. An ad that loads late, or loads while
            // the screen is finishing, is neither stored nor shown.
            appOpenManager.appOpenAd = ad;
            ad.setFullScreenContentCallback(SplashAds.goOnWhenDone(appOpenManager, listener));
            ad.show(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        appOpenManager.splashOpenStatus = SplashAds.FAILED;
        SplashAds.onFailed(appOpenManager, listener);
    }
}
