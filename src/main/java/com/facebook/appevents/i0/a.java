/*
 * Runs as a task that turns on the c_2 rules unless the device limits ad tracking; the shared
 * c_2.enabled flag is its only output.
 */
package com.facebook.appevents.i0;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.internal.AttributionIdentifiers;

public final class a implements Runnable {
    public static final a INSTANCE = new a();

    @Override
    public final void run() {
        // If c_2 is flagged as crashing, run does nothing; any throwable below goes to the handler
        // under c_2 instead of escaping.
        if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(c_2.class)) {
            try {
                Context context = FacebookSdk.getApplicationContext();
                AttributionIdentifiers settings = AttributionIdentifiers.getAttributionIdentifiers(context);
                // Stops when tracking is limited. Otherwise it loads the c_2 rules and
                // sets c_2.enabled.
                if (settings != null && settings.isTrackingLimited()) {
                    return;
                }
                c_2.INSTANCE.updateRules();
                // Set only after updateRules returns, so the flag is never raised before a rule
                // load has been tried.
                c_2.enabled = true;
            } catch (Throwable throwable) {
                com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(throwable, c_2.class);
            }
        }
    }
}
