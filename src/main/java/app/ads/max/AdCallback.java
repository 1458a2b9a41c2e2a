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

    public void onLoadFailed(MaxError maxError) {
    }

    public void onDisplayFailed(MaxError maxError) {
    }

    public void onAdClosed() {
    }

    public void onNativeAdLoaded(MaxNativeAdView view) {

    }
}
