/*
 * A listener base with an empty body for every event, so a subclass overrides only the events it
 * cares about and ignores the rest. AdmobInterstitialCallback is one such subclass.
 */
package app.ads.core.callback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * What the AdMob loaders and full-screen callbacks report. Each event is optional.
 */
public class SplashAdCallback {
    public void onNextAction() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdSplashReady() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdFailedToShow(AdError error) {
    }

    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
    }

    public void onNativeAdLoaded(NativeAd nativeAd) {
    }
}
