/*
 * Parses a JSON rule set into e_2 objects kept in the shared static rules set, which callers clear
 * and refill through getRules and constructRules. Each rule holds its top-level key, a list of
 * keys and a value string, read back through c() and d().
 */
package com.facebook.appevents.i0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public final class e_2 {
    public static final e_2 a_4 = null;
    /**
     * A copy-on-write set, so iterating it sees a snapshot while constructRules() adds rules.
     */
    public static final Set<e_2> rules = new CopyOnWriteArraySet<>();
    public final String c;
    public final String d;
    public final List<String> e;

    /**
     * The top-level key goes to c, the value to d and the split key list to e; the marker argument
     * is not stored.
     */
    public e_2(String key, List keys, String value, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this.c = key;
        this.d = value;
        this.e = keys;
    }

    public static final Set getRules() {
        // Returns null instead of the set while e_2 is flagged as crashing.
        if (com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(e_2.class)) {
            return null;
        }

        try {
            return rules;
        } catch (Throwable throwable) {
            com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(throwable, e_2.class);
            return null;
        }
    }

    /**
     * Each top-level key names an object holding "k" and "v". Entries that are not objects and
     * entries with an empty "k" are skipped. "k" is split with the "," delimiter.
     */
    public static final void constructRules(JSONObject rulesObject) {
        // Example: {"r1":{"k":"a,b","v":"x"}} adds one rule with c "r1", e ["a","b"] and d "x"; a
        // missing "k" reads as "" through optString and is skipped like an empty one.
        Iterator<String> iterator = rulesObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject rule = rulesObject.optJSONObject(key);
            if (rule == null) {
                continue;
            }

            String keysStr = rule.optString("k");
            String value = rule.optString("v");
            if (keysStr.length() == 0) {
                continue;
            }

            Set rules = getRules();
            // Splits on every comma with case-sensitive matching and no piece limit; empty pieces
            // are kept, so "a,,b" gives three keys.
            List keys = kotlin.text.StringsKt.split(keysStr, new String[]{","}, false, 0);
            rules.add(new e_2(key, keys, value, null));
        }
    }

    public final List<String> c() {
        if (com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(this)) {
            return null;
        }

        try {
            // Returns a new list on each call, so callers can change it without altering the
            // rule's keys.
            return new ArrayList<>(e);
        } catch (Throwable throwable) {
            com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(throwable, this);
            return null;
        }
    }

    public final String d() {
        if (com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(this)) {
            return null;
        }

        try {
            // d() returns the top-level key held in c, not the value stored in d.
            return c;
        } catch (Throwable throwable) {
            com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(throwable, this);
            return null;
        }
    }
}
