/*
 * Receives Adjust's event-tracking successes and writes each to the debug log, keeping the
 * AdManager passed to it.
 */
package app.ads.core.manager;

import android.util.Log;

import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.OnEventTrackingSucceededListener;

import app.ads.AdManager;

/**
 * Logs Adjust's onFinishedEventTrackingSucceeded callback.
 */
public final class AdjustEventSuccessListener implements OnEventTrackingSucceededListener {
    public final AdManager adManager;

    public AdjustEventSuccessListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onFinishedEventTrackingSucceeded(AdjustEventSuccess event) {
        // A null success object is logged as "null" rather than throwing.
        Log.d("AperoAdjust", "onFinishedEventTrackingSucceeded: " + (event == null ? null : event.message));
    }
}
