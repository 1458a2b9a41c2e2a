/*
 * Receives each loaded native ad, hands it to the SplashAdCallback, then attaches a
 * NativeAdPaidListener so the ad's paid events are logged against the stored context and ad unit
 * id.
 */
package app.ads.splash;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.core.callback.SplashAdCallback;

public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final SplashAdCallback listener;
    public final Context context;
    public final String adUnitId;

    public NativeAdLoadedListener(SplashAdManager manager, SplashAdCallback listener, Context context, String adUnitId) {
        this.listener = listener;
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The listener is called without a null check, so it must be non-null; it gets the ad
        // before the paid listener is attached.
        listener.onNativeAdLoaded(nativeAd);
        nativeAd.setOnPaidEventListener(new NativeAdPaidListener(context, adUnitId, nativeAd));
    }
}
