// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): the frame a native ad would
// be bound into.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        inflate(context, binder.layoutResourceId, this);
    }
}
