/*
 * Bridges AppLovin SDK start-up to the app-open loader: when the SDK reports it is initialized,
 * onAdStart is called on the AppOpenLoader passed to the constructor.
 */
package app.ads.core.max;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import app.ads.AppOpenLoader;

/**
 * Starts the MAX app-open setup once the AppLovin SDK has initialized.
 */
public final class MaxInitListener implements AppLovinSdk.SdkInitializationListener {
    public final AppOpenLoader listener;

    public MaxInitListener(AppOpenLoader listener) {
        this.listener = listener;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        listener.onAdStart();
    }
}
