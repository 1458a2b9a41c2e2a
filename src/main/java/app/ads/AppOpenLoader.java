/*
 * Starts MAX app-open ads when onAdStart fires and config enables them. It wires the shared
 * AppOpenMax instance into the application's activity callbacks and the process lifecycle, then
 * begins loading a MaxAppOpenAd for config.adUnitId.
 */
package app.ads;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.ads.control.applovin.AppOpenMax;
import com.applovin.mediation.ads.MaxAppOpenAd;

import app.ads.core.config.AdConfig;
import app.ads.max.AdCallback;
import app.ads.max.AppOpenMaxListener;

import java.util.Objects;

public class AppOpenLoader extends AdCallback {
    public final AdManager manager;
    public final AdConfig config;

    public AppOpenLoader(AdManager adManager, AdConfig config) {
        this.manager = adManager;
        this.config = config;
    }

    @Override public void onAdStart() {
        Objects.requireNonNull(manager);
        // When appOpenEnabled is false, nothing is registered or loaded.
        if (config.appOpenEnabled) {
            AppOpenMax appOpenMax = AppOpenMax.getInstance();
            Application application = config.application;
            String adUnitId = config.adUnitId;
            appOpenMax.isShowingAd = false;
            appOpenMax.application = application;
            application.registerActivityLifecycleCallbacks(appOpenMax);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenMax);
            appOpenMax.appOpenAd = new MaxAppOpenAd(adUnitId, application);
            appOpenMax.appOpenAd.setListener(new AppOpenMaxListener(appOpenMax));
            // The load begins only after the listener is set, so AppOpenMaxListener receives the
            // result of this load.
            appOpenMax.appOpenAd.loadAd();
        }
    }
}
