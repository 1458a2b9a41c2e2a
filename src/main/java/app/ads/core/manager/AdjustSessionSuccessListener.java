/*
 * Receives Adjust's session-tracking successes and writes each to the debug log, keeping the
 * AdManager passed to it.
 */
package app.ads.core.manager;

import android.util.Log;

import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnSessionTrackingSucceededListener;

import app.ads.AdManager;

/**
 * Logs Adjust's onFinishedSessionTrackingSucceeded callback.
 */
public final class AdjustSessionSuccessListener implements OnSessionTrackingSucceededListener {
    public final AdManager adManager;

    public AdjustSessionSuccessListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess session) {
        // A null session success is logged as "null" rather than throwing.
        Log.d("AperoAdjust", "onFinishedSessionTrackingSucceeded: " + (session == null ? null : session.message));
    }
}
