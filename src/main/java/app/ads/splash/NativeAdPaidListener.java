/*
 * Forwards a native ad's paid events to AdEventTracker under the unit id given at construction. It
 * passes null for the mediation adapter name, unlike the banner and splash listeners.
 */
package app.ads.splash;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.core.AdEventTracker;

/**
 * Reports native ad revenue, with 3 as the format (2 interstitial, 5 app open).
 */
public final class NativeAdPaidListener implements OnPaidEventListener {
    public final Context context;
    public final String adUnitId;
    public final NativeAd nativeAd;

    public NativeAdPaidListener(Context context, String adUnitId, NativeAd nativeAd) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onPaidEvent(AdValue value) {
        AdEventTracker.logPaidEvent(context, value, adUnitId, null, 3);
    }
}
