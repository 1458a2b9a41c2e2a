// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves. No ad network is reached: initialization reports at once, and every ad load fails with
// "no fill" on the main looper, so the app's own fallback paths run.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Reports no adapters, while the real status maps each mediation adapter to its state.
        InitializationStatus status = java.util.Collections::emptyMap;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
        }
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** Stand-in helper: reports a "no fill" load failure on the main looper, as the network would. */
    public static void postNoFill(java.util.function.Consumer<LoadAdError> onFailed) {
        LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
        new Handler(Looper.getMainLooper()).post(() -> onFailed.accept(error));
    }
}
