/*
 * Passes every paid MAX interstitial impression to MaxRevenue.log under format code 2, the same
 * code AdEventTracker.logPaidEvent uses for interstitials.
 */
package app.ads.max;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Reports MAX interstitial revenue.
 */
public final class MaxInterstitialRevenueListener implements MaxAdRevenueListener {
    public final Context context;

    public MaxInterstitialRevenueListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        MaxRevenue.log(context, ad, 2);
    }
}
