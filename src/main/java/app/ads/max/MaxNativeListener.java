/*
 * Listener for one MAX native ad request. It passes the filled view on success, or the MaxError on
 * failure, to the caller's AdCallback.
 */
package app.ads.max;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * Hands a MAX native ad, or its failure, to the caller's callback.
 */
public class MaxNativeListener extends MaxNativeAdListener {
    public final AdManager manager;
    public final AdCallback callback;

    public MaxNativeListener(AdManager manager, AdCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
        // The caller gets the MaxNativeAdView, not the MaxAd.
        callback.onNativeAdLoaded(view);
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        callback.onAdFailedToLoad(error);
    }
}
