/*
 * Listens to a native ad request's load-stage events: a click marks the AppOpenManager singleton
 * in splash mode, goes to the SplashAdCallback and is logged with the ad unit id, while a load
 * failure is logged and passed to the callback. Successful loads are not handled here; they arrive
 * through NativeAdLoadedListener.
 */
package app.ads.splash;

import android.content.Context;
import android.util.Log;

import com.ads.control.admob.AppOpenManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ads.core.AdEventTracker;
import app.ads.core.callback.SplashAdCallback;

public class NativeAdListener extends AdListener {
    public final SplashAdManager manager;
    public final SplashAdCallback listener;
    public final Context context;
    public final String adUnitId;

    public NativeAdListener(SplashAdManager manager, SplashAdCallback listener, Context context, String adUnitId) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        // The splash-mode click mark follows the same rule as the banner listener.
        if (manager.isSplashMode) {
            AppOpenManager.getInstance().isClicked = true;
        }

        if (listener != null) {
            listener.onAdClicked();
            Log.d("ExampleAdmob", "onAdClicked");
        }

        // The click is logged with the stored ad unit id whether or not a listener exists.
        AdEventTracker.logClickEvent(context, adUnitId);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        Log.d("ExampleAdmob", "native onAdImpression");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.e("ExampleAdmob", new StringBuilder("NativeAd onAdFailedToLoad: ").append(loadAdError.getMessage()).toString());
        // With no listener, a load failure is only written to the log.
        if (listener != null) {
            listener.onAdFailedToLoad(loadAdError);
        }
    }
}
