// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): the "no fill" every load
// reports, on the main looper.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class MaxErrorCode {
    public static final int NO_FILL = 204;

    private MaxErrorCode() {
    }

    /** Stand-in helper for the ad classes of this stand-in. */
    public static void postNoFill(Consumer<MaxError> onFailed) {
        MaxError error = new MaxError() {
            @Override public String getMessage() { return "No Fill"; }
        };
        new Handler(Looper.getMainLooper()).post(() -> onFailed.accept(error));
    }
}
