// Stand-in for the Facebook SDK (com.facebook.android:facebook-core), an ad and app-events service
// not rebuilt here. Plain: it keeps the client token and the application context, and sends
// nothing; no app id is configured, so no app settings are ever fetched.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;
    private static String clientToken;
    private static String applicationId;

    private FacebookSdk() {
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Gives null before sdkInitialize in this stub, where the real SDK throws as uninitialized.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
