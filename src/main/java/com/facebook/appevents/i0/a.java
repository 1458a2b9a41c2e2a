package com.facebook.appevents.i0;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.internal.AttributionIdentifiers;

public final class a implements Runnable {
    public static final a b = new a();

    @Override
    public final void run() {
        if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(c_2.class)) {
            try {
                Context context = FacebookSdk.getApplicationContext();
                AttributionIdentifiers settings = AttributionIdentifiers.getAttributionIdentifiers(context);
                // Stops when the fetched settings have f set. Otherwise it loads the c_2 rules and
                // sets c_2.b.
                if (settings != null && settings.isTrackingLimited()) {
                    return;
                }
                c_2.a_4.a();
                c_2.b = true;
            } catch (Throwable throwable) {
                com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(throwable, c_2.class);
            }
        }
    }
}
