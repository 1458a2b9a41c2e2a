// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): loads fail with "no fill".
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxErrorCode;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    /**
     * Always false here, while in MAX it turns true once a load succeeds.
     */
    public boolean isReady() {
        return false;
    }

    public void loadAd() {
        MaxErrorCode.postNoFill(error -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, error);
        });
    }

    public void showAd() {
    }
}
