/*
 * Package-private helpers called from both load callbacks. They share state on AppOpenManager: the
 * two statuses, splashLoadTime and splashCompleted. claim and onFailed are how a load result ends
 * the wait, and SplashTimeoutTask ends it otherwise.
 */
package app.ads.splash;

import android.app.Activity;

import com.ads.control.admob.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.SplashAdCallbackHolder;

/**
 * The race between the splash interstitial and the splash app-open ad, which load in parallel.
 * Each status is 0 while loading, 1 once loaded, 2 once failed. The first ad to load is shown and
 * the splash goes on when it closes; if both fail, the splash goes on at once. splashCompleted
 * makes sure it goes on only once, whatever the timeout does.
 */
final class SplashAds {
    static final int LOADED = 1;
    static final int FAILED = 2;

    private SplashAds() {
    }

    static void onFailed(AppOpenManager manager, SplashAdCallbackHolder listener) {
        // Moves on only when both ads have failed. For example, app-open FAILED while the
        // interstitial is still loading does nothing, and the interstitial's later failure is what
        // calls onNextAction.
        if (manager.splashOpenStatus == FAILED && manager.splashInterStatus == FAILED && !manager.splashCompleted) {
            manager.splashCompleted = true;
            listener.onNextAction();
        }
    }

    /** True if the caller should show its ad now: the first loaded ad, within the timeout. */
    static boolean claim(AppOpenManager manager, int timeout, Activity activity) {
        // Refuses when another ad already won, the screen is finishing, or the load took too long.
        // For example, with a timeout of 5000, an ad loaded 6200 ms after splashLoadTime is
        // refused. A win sets splashCompleted, which then blocks the other ad, onFailed and the
        // timeout task.
        if (manager.splashCompleted || activity.isFinishing()
                || System.currentTimeMillis() - manager.splashLoadTime > timeout) {
            return false;
        }
        manager.splashCompleted = true;
        return true;
    }

    static FullScreenContentCallback goOnWhenDone(AppOpenManager manager, SplashAdCallbackHolder listener) {
        // Both dismissal and a failed show call onNextAction, so the splash goes on either way
        // once the winner is done.
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                manager.isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                manager.isShowingAd = false;
                listener.onNextAction();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                manager.isShowingAd = false;
                listener.onNextAction();
            }
        };
    }
}
