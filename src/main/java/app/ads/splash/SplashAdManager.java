/*
 * Singleton reached through getInstance. loadInterstitial applies the ad-free flag and the
 * per-unit show cap from setting_admod.pref, then hands a loaded ad or a failure to the
 * SplashAdCallback. The fields are public and set by callers; the splash tasks read loadingDialog,
 * interstitialAd and context from here.
 */
package app.ads.splash;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.core.callback.SplashAdCallback;
import app.ads.dialog.LoadingAdsDialog;
import app.ads.purchase.AppSettings;

/**
 * AdMob state shared by the ad facade and the splash tasks: the splash interstitial, the loading
 * dialog and the show counter.
 */
public class SplashAdManager {
    private static SplashAdManager instance;

    public Context context;
    public InterstitialAd interstitialAd;
    public LoadingAdsDialog loadingDialog;
    public int loadCount;
    public boolean isShowing;
    public boolean isSplashMode;
    public boolean showLoading;
    public boolean disableAdResumeOnClick;
    public boolean openActivityAfterInterstitial;

    public static synchronized SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * A new plain request every time, with no extras or targeting.
     */
    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Notes a unit id from R.array.list_id_test: type 2 banner, 5 native. */
    public void addTestAdType(Context context, int type, String adUnitId) {
        // Only logs the id with its type; nothing is stored or changed.
        Log.w("ExampleAdmob", "test ad unit (type " + type + "): " + adUnitId);
    }

    /**
     * Loads an interstitial unless ads are off or the unit has reached its daily cap of 100 shows,
     * the cap AdManager checks before showing.
     */
    public void loadInterstitial(Context context, String adUnitId, final SplashAdCallback callback) {
        // Either condition returns before any load, and neither callback method is called in that
        // case. The count is keyed by the unit id, the same key InterstitialShowTask raises on
        // each show.
        if (AppSettings.getInstance().adFree
                || context.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE).getInt(adUnitId, 0) >= 100) {
            Log.d("ExampleAdmob", "loadInterstitial: ignore");
            return;
        }
        InterstitialAd.load(context, adUnitId, getAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The loaded ad is only passed on; it is not stored in interstitialAd here.
                callback.onInterstitialLoaded(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("ExampleAdmob", "loadInterstitial failed: " + error.getMessage());
                callback.onAdFailedToLoad(error);
            }
        });
    }
}
