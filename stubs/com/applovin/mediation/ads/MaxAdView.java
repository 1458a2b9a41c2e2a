// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): an empty banner whose load
// fails with "no fill".
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxErrorCode;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub drops the listener, unlike MAX, which calls onAdRevenuePaid for each paid
     * impression.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void loadAd() {
        MaxErrorCode.postNoFill(error -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, error);
        });
    }
}
