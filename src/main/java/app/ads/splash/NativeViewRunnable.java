/*
 * Holds one NativeAdView and, when run, only requests a new layout pass on it, which measures and
 * places its children again.
 */
package app.ads.splash;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Lays the native ad view out again once its media has had a moment to load.
 */
public final class NativeViewRunnable implements Runnable {
    public final SplashAdManager manager;
    public final NativeAdView adView;

    public NativeViewRunnable(SplashAdManager manager, NativeAdView adView) {
        this.manager = manager;
        this.adView = adView;
    }

    @Override
    public void run() {
        adView.requestLayout();
    }
}
