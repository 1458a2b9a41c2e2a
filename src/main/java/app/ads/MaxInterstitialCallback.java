/*
 * Bridges MAX AdCallback events to a screen's AdShownCallback. Only onAdClosed is overridden;
 * every other MAX event keeps AdCallback's own behaviour.
 */
package app.ads;

import app.ads.max.AdCallback;
import app.ads.model.AdUnit;

/**
 * Adapts a MAX interstitial's events to the screen's AdShownCallback. On the MAX path every skip
 * and the end of the ad arrive as onAdClosed, which is the screen's "go on" signal.
 */
public class MaxInterstitialCallback extends AdCallback {
    public final AdManager adManager;
    public final AdShownCallback callback;
    public final boolean reload;
    public final AdUnit adUnit;

    public MaxInterstitialCallback(AdManager adManager, AdShownCallback callback, boolean reload, AdUnit adUnit) {
        this.adManager = adManager;
        this.callback = callback;
        this.reload = reload;
        this.adUnit = adUnit;
    }

    @Override
    public void onAdClosed() {
        // Forwarded as onNextAction, which through AdShownCallback's defaults reaches onAdShown
        // and onAdClosed unless the screen overrides them.
        callback.onNextAction();
    }
}
