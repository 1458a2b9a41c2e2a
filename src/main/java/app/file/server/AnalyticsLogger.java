/*
 * Sends named events to Firebase Analytics, either with no parameters or with a caller-supplied
 * Bundle, fetching the analytics instance from the given Context on each call.
 */
package app.file.server;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    // Log sự kiện đơn giản
    public static void logEvent(Context context, String eventName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // An empty Bundle means the event is logged with no parameters.
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    // Log sự kiện với các tham số tùy chỉnh
    public static void logEventWithParams(Context context, String eventName, Bundle params) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The params Bundle is passed on unchanged.
        mFirebaseAnalytics.logEvent(eventName, params);
    }
}
