/*
 * Pairs a loaded native ad with a layout id. Each constructor fills exactly one network's field
 * and leaves the other null, so callers tell the network by which field is set.
 */
package app.ads.model;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A loaded native ad of either network, with the layout it is to be shown in.
 */
public class NativeAd2 {
    public final int layoutId;
    public NativeAd admobNativeAd;
    public MaxNativeAdView maxNativeView;

    public NativeAd2(int layoutId, NativeAd admobNativeAd) {
        this.layoutId = layoutId;
        this.admobNativeAd = admobNativeAd;
    }

    public NativeAd2(int layoutId, MaxNativeAdView maxNativeView) {
        this.layoutId = layoutId;
        this.maxNativeView = maxNativeView;
    }
}
