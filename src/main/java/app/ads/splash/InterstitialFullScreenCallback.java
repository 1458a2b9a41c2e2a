/*
 * Handles an interstitial's full-screen events: it keeps AppOpenManager's isShowingAd flag in step
 * with whether the ad is on screen, forwards clicks, closes and show failures to the
 * SplashAdCallback, logs clicks and shows through AdEventTracker, and dismisses the manager's
 * loading dialog when the ad ends. The manager's showLoading flag decides whether this callback
 * sends onNextAction or leaves it to the code that showed the ad.
 */
package app.ads.splash;

import android.content.Context;
import android.util.Log;

import com.ads.control.admob.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.core.AdEventTracker;
import app.ads.core.callback.SplashAdCallback;

public class InterstitialFullScreenCallback extends FullScreenContentCallback {

    public final SplashAdManager manager;
    public final SplashAdCallback listener;
    public final Context context;
    public final InterstitialAd interstitialAd;

    public InterstitialFullScreenCallback(SplashAdManager manager, SplashAdCallback callback, Context context, InterstitialAd interstitialAd) {
        this.manager = manager;
        this.listener = callback;
        this.context = context;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        // The splash-mode click mark on the AppOpenManager singleton follows the same rule as the
        // banner and native listeners.
        if (manager.isSplashMode) {
            AppOpenManager.getInstance().isClicked = true;
        }

        if (listener != null) {
            listener.onAdClicked();
        }

        AdEventTracker.logClickEvent(context, interstitialAd.getAdUnitId());
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Cleared first, mirroring onAdShowedFullScreenContent which sets it, so the flag is false
        // before any listener code runs.
        AppOpenManager.getInstance().isShowingAd = false;

        if (listener != null) {
            // With showLoading set, onNextAction is left to the show path (SplashShowTask calls it
            // before show()), so it is not sent twice; onAdClosed is sent in both cases.
            if (!manager.showLoading) {
                listener.onNextAction();
            }
            listener.onAdClosed();
        }

        // The dialog is dismissed even when no listener is attached.
        if (manager.loadingDialog != null) {
            manager.loadingDialog.dismiss();
        }

        Log.e("ExampleAdmob", "onAdDismissedFullScreenContent");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError e) {
        super.onAdFailedToShowFullScreenContent(e);
        Log.e("ExampleAdmob", new StringBuilder("onAdFailedToShowFullScreenContent: ").append(e.getMessage()).toString());

        // Every reaction to the failure, dialog dismissal included, happens only when a listener
        // is present.
        if (listener != null) {
            listener.onAdFailedToShow(e);

            if (!manager.showLoading) {
                listener.onNextAction();
            }

            if (manager.loadingDialog != null) {
                manager.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        Log.e("ExampleAdmob", "onAdShowedFullScreenContent ");
        // The show is recorded with the tracker before the shared showing flag is raised.
        AdEventTracker.onInterstitialShown(context);

        AppOpenManager.getInstance().isShowingAd = true;
    }

}
