/*
 * Receives Adjust's session-tracking failures and writes each to the debug log, keeping the
 * AdManager passed to it.
 */
package app.ads.core.manager;

import android.util.Log;

import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.OnSessionTrackingFailedListener;

import app.ads.AdManager;

/**
 * Logs Adjust's onFinishedSessionTrackingFailed callback.
 */
public final class AdjustSessionFailureListener implements OnSessionTrackingFailedListener {
    public final AdManager adManager;

    public AdjustSessionFailureListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onFinishedSessionTrackingFailed(AdjustSessionFailure session) {
        // A null session failure is logged as "null" rather than throwing.
        Log.d("AperoAdjust", "onFinishedSessionTrackingFailed: " + (session == null ? null : session.message));
    }
}
