/*
 * Runs after a delay with an ad loaded through SplashAdManager. Its per-unit counter is the same
 * one loadInterstitial compares with 100.
 */
package app.ads.splash;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.core.callback.SplashAdCallback;

/**
 * Shows an interstitial once its loading dialog has been up for a moment, and counts the show
 * against the unit's daily cap in setting_admod.pref. If the screen has gone, the dialog is
 * dismissed and the caller goes on without an ad.
 */
public final class InterstitialShowTask implements Runnable {
    public final SplashAdManager manager;
    public final Context context;
    public final SplashAdCallback callback;
    public final InterstitialAd interstitialAd;

    public InterstitialShowTask(SplashAdManager manager, Context context, SplashAdCallback callback, InterstitialAd interstitialAd) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void run() {
        // A finishing screen cannot host the ad, so that case closes the dialog and lets the
        // caller go on instead.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            String id = interstitialAd.getAdUnitId();
            android.content.SharedPreferences prefs = context.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE);
            // The show is counted before it happens. For example, a stored 99 becomes 100, and the
            // next loadInterstitial for this unit is then ignored. A missing key counts from 0.
            prefs.edit().putInt(id, prefs.getInt(id, 0) + 1).apply();
            interstitialAd.show((Activity) context);
        } else {
            if (manager.loadingDialog != null && manager.loadingDialog.isShowing()) {
                manager.loadingDialog.dismiss();
            }
            callback.onNextAction();
        }
    }
}
