/*
 * Passes every paid MAX banner impression to MaxRevenue.log, tagged with format code 1.
 */
package app.ads.max;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Reports MAX banner revenue.
 */
public final class MaxBannerRevenueListener implements MaxAdRevenueListener {
    public final Context context;

    public MaxBannerRevenueListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // The code 1 goes into the event's ad_format field.
        MaxRevenue.log(context, ad, 1);
    }
}
