/*
 * Decides, when run, whether the splash interstitial can appear. With the activity at least
 * RESUMED, it shows manager.interstitialAd, or without an ad closes the loading dialog and moves
 * the flow on; otherwise it closes the dialog and reports a show failure through an AdError. In
 * showLoading mode it calls onNextAction before the ad shows and posts SplashDismissTask 1500 ms
 * later.
 */
package app.ads.splash;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;

import app.ads.core.callback.SplashAdCallback;

/**
 * Runs the show step for the splash interstitial once its delay has passed. Every branch clears
 * manager.isShowing.
 */
public final class SplashShowTask implements Runnable {

    public final SplashAdManager manager;
    public final AppCompatActivity activity;
    public final SplashAdCallback listener;

    public SplashShowTask(SplashAdManager manager, AppCompatActivity activity, SplashAdCallback listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // This checks the activity's own lifecycle, whereas SplashRetryShowTask checks the process
        // lifecycle.
        if (activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {

            // The early onNextAction and the delayed SplashDismissTask happen only when a listener
            // exists.
            if (manager.showLoading && listener != null) {
                listener.onNextAction();
                Handler handler = new Handler();
                handler.postDelayed(new SplashDismissTask(manager, activity), 1500);
            }

            if (manager.interstitialAd != null) {
                Log.i("ExampleAdmob", new StringBuilder("start show InterstitialAd ").append(activity.getLifecycle().getCurrentState().name()).append("/").append(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().name()).toString());
                // show() sends its events to whatever full-screen callback is already attached to
                // the ad.
                manager.interstitialAd.show(activity);
            } else {
                if (manager.loadingDialog != null) {
                    manager.loadingDialog.dismiss();
                }

                // With showLoading, onNextAction was already called above.
                if (listener != null && !manager.showLoading) {
                    listener.onNextAction();
                }
            }

            // Cleared right after show() returns, not when the ad closes.
            manager.isShowing = false;

        } else {
            // The activity left the foreground while the loading dialog was up
            if (manager.loadingDialog != null && manager.loadingDialog.isShowing() && !activity.isDestroyed()) {
                // The dialog is dismissed only if it is still on screen and its activity has not
                // been destroyed.
                manager.loadingDialog.dismiss();
            }

            manager.isShowing = false;

            Log.e("ExampleAdmob", "onShowSplash:   show fail in background after show loading ad");
            if (listener != null) {
                // The failure is built here as an AdError, so the listener handles it through the
                // same onAdFailedToShow path as failures from the SDK.
                listener.onAdFailedToShow(new AdError(0, " show fail in background after show loading ad", "ExampleAd"));
            }
        }
    }
}
