/*
 * Holds process-wide ad settings as static state: a default map that turns every ad placement on,
 * plus a Firebase Remote Config reference, an initialized flag and a listener, which are all
 * assigned outside this class. The map is built once by the static initializer when the class
 * loads. Callers tell the listener when the fetched config is ready, so code that reads placement
 * flags should wait for that callback.
 */
package app.file.server;

import android.annotation.SuppressLint;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class AdConfig {

    public static final AdConfig INSTANCE = null;
    public static boolean initialized;
    public static AdListener listener;

    /**
     * Suppresses the lint warning about keeping a context-holding object in a static field, which
     * lives as long as the process.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static FirebaseRemoteConfig remoteConfig;

    // Default remote config values enabling each ad placement
    public static final HashMap<String, Object> defaultValues;

    public interface AdListener {
        // Called by RemoteConfigCompleteListener once the config can be read.
        void onRemoteConfigLoaded();
    }

    static {
        HashMap<String, Object> hashMapOf;
        // Every entry is Boolean.TRUE, so any lookup that falls back to these defaults treats the
        // placement as enabled.
        hashMapOf = MapsKt.hashMapOf(new Pair("inter_splash", Boolean.TRUE), new Pair("open_high_splash", Boolean.TRUE), new Pair("open_high_splash_2_id", Boolean.TRUE), new Pair("open_high_splash_3_id", Boolean.TRUE), new Pair("inter_tutorial", Boolean.TRUE), new Pair("inter_search_device", Boolean.TRUE), new Pair("inter_function_home", Boolean.TRUE), new Pair("inter_mirror", Boolean.TRUE), new Pair("inter_remote_tv", Boolean.TRUE), new Pair("banner_home", Boolean.TRUE), new Pair("banner_mirror", Boolean.TRUE), new Pair("banner_remote", Boolean.TRUE), new Pair("banner_function_media", Boolean.TRUE), new Pair("native_language", Boolean.TRUE), new Pair("native_search_device", Boolean.TRUE), new Pair("open_resume", Boolean.TRUE));
        defaultValues = hashMapOf;
    }
}
