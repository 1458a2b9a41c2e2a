/*
 * Base class with default bodies: the three chained methods pass control down the chain.
 * onAdFailedToLoad and onNativeAdLoaded stand outside the chain and do nothing unless overridden.
 */
package app.ads;

import app.ads.model.AdLoadError;
import app.ads.model.NativeAd2;

/**
 * What a screen hears from the ad facade. onNextAction is the one "go on" signal: every path that
 * shows no ad calls only it, so it reaches onAdShown, whose default reaches onAdClosed. A screen
 * overrides the one it navigates from.
 */
public class AdShownCallback {
    public void onNextAction() {
        onAdShown();
    }

    public void onAdShown() {
        onAdClosed();
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(AdLoadError adError) {
    }

    public void onNativeAdLoaded(NativeAd2 nativeAd) {
    }
}
