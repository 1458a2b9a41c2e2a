// Part of the Facebook SDK stand-in (see com.facebook.FacebookSdk): the guard the SDK's own code
// runs under. An object is shut off once code running for it has thrown.
package com.facebook.internal.instrument.crashshield;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class CrashShieldHandler {
    private static final Set<Object> crashingObjects = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private CrashShieldHandler() {
    }

    public static boolean isObjectCrashing(Object o) {
        return crashingObjects.contains(o);
    }

    public static void handleThrowable(Throwable e, Object o) {
        crashingObjects.add(o);
        Log.w("CrashShieldHandler", "disabled after a failure in " + o, e);
    }
}
