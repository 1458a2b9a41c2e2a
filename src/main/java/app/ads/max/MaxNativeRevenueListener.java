/*
 * Passes every paid MAX native impression to MaxRevenue.log, tagged with format code 3.
 */
package app.ads.max;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Reports MAX native revenue.
 */
public final class MaxNativeRevenueListener implements MaxAdRevenueListener {
    public final Context context;

    public MaxNativeRevenueListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // The code 3 goes into the event's ad_format field.
        MaxRevenue.log(context, ad, 3);
    }
}
