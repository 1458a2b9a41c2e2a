/*
 * Receives Adjust attribution changes and writes each to the debug log, keeping the AdManager it
 * was built with.
 */
package app.ads.core.manager;

import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

import app.ads.AdManager;

/**
 * Logs Adjust's onAttributionChanged callback.
 */
public final class AdjustAttributionListener implements OnAttributionChangedListener {
    public final AdManager adManager;

    public AdjustAttributionListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        // A null attribution is logged as "null" instead of throwing.
        Log.d("AperoAdjust", "onAttributionChanged: " + (attribution == null ? null : attribution.message));
    }
}
