/*
 * Empty base callback for ad lifecycle events; every method does nothing, so a subclass overrides
 * only the events it reacts to, including a loaded native MAX view.
 */
package app.ads.max;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class AdCallback {
    public void onAdStart() {
    }

    public void onAdStop() {
    }

    public void onAdReady() {
    }

    public void onAdFailedToLoad(MaxError maxError) {
    }

    public void onAdFailedToShow(MaxError maxError) {
    }

    public void onAdClosed() {
    }

    public void onNextAction() {
    }

    public void onAdImpression() {
    }

    public void onNativeAdLoaded(MaxNativeAdView view) {

    }
}
