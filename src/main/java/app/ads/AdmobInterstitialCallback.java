/*
 * Bridges AdMob's SplashAdCallback events to a screen's AdShownCallback, keeping the manager,
 * context and ad unit it was built with. Only onNextAction and onAdClosed are overridden; every
 * other event keeps SplashAdCallback's empty default.
 */
package app.ads;

import android.content.Context;

import java.util.Objects;

import app.ads.core.callback.SplashAdCallback;
import app.ads.model.AdUnit;

/**
 * Adapts an AdMob interstitial's events to the screen's AdShownCallback: the "go on" signal is
 * forwarded, the others only check that the callback is there.
 */
public class AdmobInterstitialCallback extends SplashAdCallback {
    public final AdManager adManager;
    public final AdShownCallback callback;
    public final boolean reload;
    public final Context context;
    public final AdUnit adUnit;

    public AdmobInterstitialCallback(AdManager adManager, AdShownCallback callback, boolean reload, Context context, AdUnit adUnit) {
        this.adManager = adManager;
        this.callback = callback;
        this.reload = reload;
        this.context = context;
        this.adUnit = adUnit;
    }

    @Override
    public void onNextAction() {
        // The screen's default onNextAction goes on to onAdShown and then onAdClosed.
        callback.onNextAction();
    }

    @Override
    public void onAdClosed() {
        // Throws NullPointerException when callback is null; it calls nothing on the screen.
        Objects.requireNonNull(callback);
    }
}
