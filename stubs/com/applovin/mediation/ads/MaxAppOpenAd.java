// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): loads fail with "no fill".
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxErrorCode;

public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxErrorCode.postNoFill(error -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, error);
        });
    }
}
