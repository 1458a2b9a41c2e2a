/*
 * Tracks the splash interstitial held in SplashAdManager while it is on screen: it updates the
 * manager's interstitialAd and isShowing fields and the AppOpenManager singleton's isShowingAd
 * flag, and on dismiss or show failure hands control to the SplashAdCallback and closes the
 * loading dialog. The ad reference is cleared on both ending events, so after either one the
 * manager holds no ad and a later show needs a newly loaded one.
 */
package app.ads.splash;

import android.util.Log;

import com.ads.control.admob.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.core.AdEventTracker;
import app.ads.core.callback.SplashAdCallback;

public class SplashFullScreenCallback extends FullScreenContentCallback {
    public final SplashAdManager manager;
    public final SplashAdCallback listener;

    public SplashFullScreenCallback(SplashAdManager manager, SplashAdCallback callback) {
        this.manager = manager;
        this.listener = callback;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        if (manager.isSplashMode) {
            AppOpenManager.getInstance().isClicked = true;
        }

        // Within this class manager.interstitialAd is nulled only on dismiss or show failure, so
        // it is still set when a click arrives.
        AdEventTracker.logClickEvent(manager.context, manager.interstitialAd.getAdUnitId());
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("ExampleAdmob", " Splash:onAdDismissedFullScreenContent ");
        AppOpenManager.getInstance().isShowingAd = false;
        // The ad is dropped so the manager cannot show it a second time.
        manager.interstitialAd = null;

        if (listener != null) {
            // Same showLoading rule as the general interstitial callback: with it set,
            // onNextAction is left to the show path.
            if (!manager.showLoading) {
                listener.onNextAction();
            }
            listener.onAdClosed();

            if (manager.loadingDialog != null) {
                manager.loadingDialog.dismiss();
            }
        }

        // isShowing is cleared only after the listener and the dialog have been handled.
        manager.isShowing = false;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError e) {
        Log.e("ExampleAdmob", new StringBuilder("Splash onAdFailedToShowFullScreenContent: ").append(e.getMessage()).toString());
        // The ad and the showing flag are cleared before notifying, so a listener reacting to the
        // failure sees a manager with no ad and nothing showing.
        manager.interstitialAd = null;
        manager.isShowing = false;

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
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("ExampleAdmob", " Splash:onAdShowedFullScreenContent ");
        AppOpenManager.getInstance().isShowingAd = true;
        // isShowing is reset as soon as the ad is on screen, while AppOpenManager's isShowingAd
        // stays true until dismissal.
        manager.isShowing = false;
    }
}
