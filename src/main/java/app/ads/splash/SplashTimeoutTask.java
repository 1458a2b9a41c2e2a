/*
 * Uses the same splashCompleted flag as SplashAds.claim and onFailed. Whichever sets it first
 * calls onNextAction, so a timeout that fires after an ad won, or after both ads failed, does
 * nothing.
 */
package app.ads.splash;

import com.ads.control.admob.AppOpenManager;

import app.ads.SplashAdCallbackHolder;

/**
 * Ends the splash wait once the timeout has passed with neither splash ad shown.
 */
public final class SplashTimeoutTask implements Runnable {
    public final AppOpenManager appOpenManager;
    public final SplashAdCallbackHolder listener;

    public SplashTimeoutTask(AppOpenManager appOpenManager, SplashAdCallbackHolder listener) {
        this.appOpenManager = appOpenManager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!appOpenManager.splashCompleted) {
            appOpenManager.splashCompleted = true;
            listener.onNextAction();
        }
    }
}
