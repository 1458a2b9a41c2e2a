/*
 * One shared holder of MAX interstitial, splash interstitial and native ad state. getInstance
 * creates it lazily, and every field is public with no accessor logic, so all holders of the
 * instance read and write the same loading, ready, count, dialog and showing flags directly.
 */
package app.ads.max;

import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import app.ads.dialog.LoadingAdsDialog;

/**
 * This class holds the state of interstitial and native ads with type max.
 */
public class AdManager {

    /**
     * Return instance of AdManager. Design pattern Singleton.
     *
     * @return instance of AdManager
     */
    public static AdManager getInstance() {
        // Only the first call builds the object and clears loading; later calls return the same
        // object kept in the static field.
        if (instance == null) {
            instance = new AdManager();
            instance.loading = false;
        }
        return instance;
    }

    public Context context;

    public LoadingAdsDialog loadingDialog;

    public static AdManager instance;

    public int loadCount = 0;

    public MaxInterstitialAd interstitialAd;

    public MaxNativeAdView nativeAdView;

    public boolean loading = false;

    public boolean ready = false;

    // The MAX splash interstitial, and whether one is on screen.
    public MaxInterstitialAd interstitialSplash;

    public boolean isInterstitialShowing;

    public boolean disableAdResumeOnClick;
}
