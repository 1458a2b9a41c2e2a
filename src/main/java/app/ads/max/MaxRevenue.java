/*
 * Builds one analytics Bundle per paid MAX impression and sends it through AnalyticsLogger. The
 * three revenue listeners differ only in the format code they pass.
 */
package app.ads.max;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;

import app.file.server.AnalyticsLogger;

/**
 * MAX ad revenue goes to analytics under the same event as AdMob's (AdEventTracker.logPaidEvent).
 */
final class MaxRevenue {
    private MaxRevenue() {
    }

    static void log(Context context, MaxAd ad, int format) {
        Bundle params = new Bundle();
        // The revenue is put as it comes, with no micros division as on the AdMob path; the
        // currency is always USD.
        params.putDouble("value", ad.getRevenue());
        params.putString("currency", "USD");
        params.putString("ad_unit_id", ad.getAdUnitId());
        params.putString("ad_network", ad.getNetworkName());
        params.putInt("ad_format", format);
        AnalyticsLogger.logEventWithParams(context, "paid_ad_impression", params);
    }
}
