/*
 * A Runnable that, when run, either shows the manager's splash interstitial or calls the
 * callback's onNextAction, never both.
 */
package app.ads.max;

import android.app.Activity;

/**
 * Shows the MAX splash interstitial if it is ready; otherwise the splash goes on.
 */
public final class MaxSplashShowTask implements Runnable {
    public final AdManager manager;
    public final Activity activity;
    public final AdCallback callback;

    public MaxSplashShowTask(AdManager manager, Activity activity, AdCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // All three must hold: an ad exists, it has loaded, and the activity is not finishing. If
        // any one fails, the ad is skipped.
        if (manager.interstitialSplash != null && manager.interstitialSplash.isReady() && !activity.isFinishing()) {
            // The flag is set before showAd, so it is already true when any of the ad's callbacks
            // run.
            manager.isInterstitialShowing = true;
            manager.interstitialSplash.showAd();
        } else {
            callback.onNextAction();
        }
    }
}
