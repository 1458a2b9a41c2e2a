// Stand-in for Google Mobile Ads' banner size (see MobileAds). An anchored adaptive banner is as
// wide as asked and 50 dp high, the standard banner height.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The real SDK derives the height from the screen, so it may exceed 50.
        return new AdSize(width, 50);
    }

    public int getHeight() {
        return height;
    }
}
