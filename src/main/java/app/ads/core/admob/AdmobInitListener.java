/*
 * Receives AdMob's initialization-complete callback and writes one info log line.
 */
package app.ads.core.admob;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Logs the end of AdMob's initialization.
 */
public final class AdmobInitListener implements OnInitializationCompleteListener {
    /**
     * Holds no state, so one shared instance serves every registration.
     */
    public static final AdmobInitListener INSTANCE = new AdmobInitListener();

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // Logs only the adapter names from the status map's keys, not each adapter's state.
        Log.i("AperoAd", "AdMob initialized: " + status.getAdapterStatusMap().keySet());
    }
}
