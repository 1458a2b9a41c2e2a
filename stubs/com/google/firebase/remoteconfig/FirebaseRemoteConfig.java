// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves and which would need a Firebase project. It keeps the defaults the app sets and returns
// them; a fetch completes with success and changes nothing.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Fetches change nothing here, so their interval has no effect. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Values are kept as strings, as Remote Config stores them. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        // The defaults take effect before this returns; Firebase sets them in the background, so
        // there they are certain only once the returned task completes.
        synchronized (values) {
            values.clear();
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    /** There is no server to fetch from, so nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** Remote Config reads "1", "true", "t", "yes", "y" and "on" as true; anything else, or no value, as false. */
    public boolean getBoolean(String key) {
        String value;
        synchronized (values) {
            value = values.get(key);
        }
        if (value == null) return false;
        switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "1": case "true": case "t": case "yes": case "y": case "on":
                return true;
            default:
                return false;
        }
    }
}
