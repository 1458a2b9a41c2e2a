// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): loads fail with "no fill".
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxErrorCode;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    /**
     * The listener is dropped, unlike MAX, which calls it with each ad's revenue.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        MaxErrorCode.postNoFill(error -> {
            if (listener != null) listener.onNativeAdLoadFailed(adUnitId, error);
        });
    }
}
