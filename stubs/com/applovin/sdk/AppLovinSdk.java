// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), an ad service not rebuilt here.
// Plain: initialization reports at once on the main looper, and every MAX ad load fails with
// "no fill". The app only uses MAX when its mediation provider is 1, which it never is here.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private String mediationProvider;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String provider) {
        this.mediationProvider = provider;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration() { };
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(configuration));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
