/*
 * Static helpers gathered in one class. Ad revenue and click events are built into Bundles for
 * AnalyticsLogger, and each screen's locale is set from the saved language. SharedPreferences
 * holds the rate flag, the impression time and the found device. Small bridges lead to the cast,
 * web-cast and ADB shell code. No instance is made; shared state lives in SharedPreferences, the
 * static rateDialog field and the objects passed in.
 */
package app.ads.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.AdValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.file.server.AnalyticsLogger;
import app.tv.prefs.AppPreferences;

/**
 * The app's tracker: ad revenue and clicks go to analytics, the last interstitial impression is
 * kept for AdManager's interval check, and each screen gets the language the user chose.
 */
public class AdEventTracker {
    // The codes MyApplication.getCurrentLanguage can offer.
    private static final Set<String> SUPPORTED_LANGUAGES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "hi", "es", "hr", "cs", "nl", "en", "fil", "fr", "de", "in", "it", "ja", "ko", "ms", "pl", "pt",
            "ru", "sr", "sv", "tr", "vi")));

    /**
     * Returns the same unmodifiable set each time; adding to it throws
     * UnsupportedOperationException.
     */
    public static Set<String> getSupportedLanguages() {
        return SUPPORTED_LANGUAGES;
    }

    /**
     * Runs before an activity's super.onCreate, so its views are inflated in the saved language.
     * With no saved language the system one stays.
     */
    public static void onActivityCreate(Activity activity) {
        String code = AppPreferences.getSavedLanguage(activity);
        // Null or empty means no choice was saved, so the resources keep the device configuration.
        if (code == null || code.isEmpty()) return;
        Locale locale = new Locale(code);
        // Sets the process-wide default too, so Locale-dependent formatting elsewhere in the
        // process follows the chosen language.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        // Works on a copy of the current configuration and writes it back with
        // updateConfiguration, which changes this activity's Resources object.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** format: 2 interstitial, 5 app open. */
    public static void logPaidEvent(Context context, AdValue value, String adUnitId, String adapter, int format) {
        Bundle params = new Bundle();
        // AdMob reports the value in micros: 1,250,000 micros becomes 1.25 in the currency given
        // by getCurrencyCode.
        params.putDouble("value", value.getValueMicros() / 1_000_000.0);
        params.putString("currency", value.getCurrencyCode());
        params.putInt("precision_type", value.getPrecisionType());
        params.putString("ad_unit_id", adUnitId);
        params.putString("ad_network", adapter);
        params.putInt("ad_format", format);
        AnalyticsLogger.logEventWithParams(context, "paid_ad_impression", params);
    }

    public static void logClickEvent(Context context, String adUnitId) {
        Bundle params = new Bundle();
        params.putString("ad_unit_id", adUnitId);
        AnalyticsLogger.logEventWithParams(context, "event_user_click_ads", params);
    }

    /** Keeps the time AdManager.forceShowInterstitial measures its interval from. */
    public static void onInterstitialShown(Context context) {
        // Stored in milliseconds since the epoch. apply writes in the background, so the value is
        // readable at once but may not be on disk yet.
        context.getSharedPreferences("apero_ad_pref", Context.MODE_PRIVATE).edit()
                .putLong("KEY_LAST_IMPRESSION_INTERSTITIAL_TIME", System.currentTimeMillis()).apply();
        AnalyticsLogger.logEvent(context, "interstitial_shown");
    }

    /** Opens the user's email app on a message to the given address; any context will do. */
    public static void sendEmail(Context context, String to, String body) {
        // The mailto URI makes only email apps answer ACTION_SENDTO; the address is also put in
        // EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // The rate dialog a cast screen showed, which the screen lets go of when it closes.
    public static app.ui.dialog2.RateDialog rateDialog;

    /** After a cast succeeded: the rate dialog, shown once, while the user hasn't rated ("rate"). */
    public static void onCastCompleted(Activity activity) {
        // Once "rate" is true in the data preferences, nothing happens here.
        if (!activity.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("rate", false)) {
            if (app.ui.dialog2.RateDialog.instance == null) {
                // One dialog object is kept in RateDialog.instance and reused, so its shown field
                // carries over from one cast to the next.
                app.ui.dialog2.RateDialog.instance = new app.ui.dialog2.RateDialog(activity, () -> { });
            }
            rateDialog = app.ui.dialog2.RateDialog.instance;
            if (!rateDialog.shown) {
                rateDialog.show();
            }
        }
    }

    /** After a TV connected: the rate dialog is asked for while the user hasn't rated ("rate"). */
    public static boolean shouldShowRateDialog(Context context) {
        // Returns true while the "rate" flag has never been written.
        return !context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("rate", false);
    }

    /**
     * The cast screen's photo command for the web-cast page (server.EventBus): a phone file is
     * fetched from the cast screen's file server (port 8093), an online photo as it is.
     */
    public static void sendImage(String path, String height, String width, String rotation) {
        String url = path.startsWith("http") ? path : "http://"
                + com.gardelia.for_tv.chromecast.tv.ui.activities.feature.browser.WebServer.ipAddress + ":8093" + path;
        try {
            // The values go out as one JSON string. On JSONException the stack trace is printed
            // and nothing is published.
            server.EventBus.EventBusHolder.instance.publish(new org.json.JSONObject().put("command", 8).put("type", 0)
                    .put("url", url).put("height", height).put("width", width).put("rotation", rotation).toString());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /** The ECP base URL (http://ip:8060/) of the connected Roku; a Roku takes ECP on 8060. */
    public static String getDeviceUrl() {
        com.connectsdk.device.ConnectableDevice device = app.state.TvConnectionManager.getInstance().tvConnection;
        return "http://" + (device == null ? null : device.getIpAddress()) + ":8060/";
    }

    /** Keeps a Roku found again at a new address (app.wifi.util.CurrentDevice reads it back). */
    public static void saveDevice(Context context, app.wifi.device.DeviceInfo device) {
        // apply writes in the background; the four values replace whatever was stored under the
        // same keys.
        context.getSharedPreferences(app.wifi.util.CurrentDevice.PREFS, Context.MODE_PRIVATE).edit()
                .putString("host", device.getHost())
                .putString("serial_number", device.getSerialNumber())
                .putString("user_device_name", device.getUserDeviceName())
                .putString("model_name", device.getModelName())
                .apply();
    }

    /** Makes this phone's ADB key pair and saves it in dir (private.key, public.key) for next time. */
    public static com.tananaev.adblib.AdbCrypto createKeyPair(java.io.File dir) throws Exception {
        com.tananaev.adblib.AdbCrypto crypto = com.tananaev.adblib.AdbCrypto.generateAdbKeyPair(new app.adb.shell.AdbBase64Encoder());
        // Saved before returning, so if writing either file throws, the caller gets the exception
        // and not the new pair.
        crypto.saveAdbKeyPair(new java.io.File(dir, "private.key"), new java.io.File(dir, "public.key"));
        return crypto;
    }

    /**
     * After each read from or write to a Fire TV's ADB shell: once the shell has closed, wakes the
     * writer loop (blocked on its queue) with an empty command, so that it ends too.
     */
    public static void onShellIo(app.adb.shell.AppLaunchCommands owner) {
        // All three checks are needed. A null stream means no session, and an open one means the
        // writer must keep waiting. A non-empty queue still has an item for the writer to take,
        // which stops repeated calls after close from stacking up markers.
        if (owner.shellStream != null && owner.shellStream.isClosed() && owner.commandQueue.isEmpty()) {
            owner.commandQueue.offer(new byte[0]);
        }
    }
}
