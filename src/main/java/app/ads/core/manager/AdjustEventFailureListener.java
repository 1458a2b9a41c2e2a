/*
 * Receives Adjust's event-tracking failures and writes each to the debug log, keeping the
 * AdManager passed to it.
 */
package app.ads.core.manager;

import android.util.Log;

import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.OnEventTrackingFailedListener;

import app.ads.AdManager;

/**
 * Logs Adjust's onFinishedEventTrackingFailed callback.
 */
public final class AdjustEventFailureListener implements OnEventTrackingFailedListener {
    public final AdManager adManager;

    public AdjustEventFailureListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onFinishedEventTrackingFailed(AdjustEventFailure event) {
        // A null failure object is logged as "null" rather than throwing.
        Log.d("AperoAdjust", "onFinishedEventTrackingFailed: " + (event == null ? null : event.message));
    }
}
