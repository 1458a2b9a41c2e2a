// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android), an ad-tracking service
// not rebuilt here. Plain: it keeps the config and whether a session is in the foreground, and
// sends nothing.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static AdjustConfig config;
    private static boolean resumed;

    /**
     * Only stores the config and logs; the Adjust SDK starts tracking here.
     */
    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i("Adjust", "configured for " + adjustConfig.environment);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
