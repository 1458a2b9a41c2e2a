/*
 * Gives layouts a LottieAnimationView under another class name, with no behaviour of its own.
 */
package com.gardelia.for_tv.chromecast.tv.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The gift-ads animation of the IPTV screens: a plain LottieAnimationView under the name their
 * layouts use.
 */
public class GiftAdsLottieAnimationView extends LottieAnimationView {

    /**
     * Layout inflation calls this two-argument constructor, so it must stay.
     */
    public GiftAdsLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
