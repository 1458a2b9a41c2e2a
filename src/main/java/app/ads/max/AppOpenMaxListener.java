/*
 * Relays MAX full-screen ad events to one AppOpenMax object, keeping its isShowingAd and isClicked
 * flags current. When an ad is hidden or fails to display, the listener at once asks appOpenAd for
 * a new ad so one is ready for the next show. Any loading dialog is dismissed on hide and on
 * either failure.
 */
package app.ads.max;

import android.util.Log;

import com.ads.control.applovin.AppOpenMax;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Listener for AppOpenMax
 */
public class AppOpenMaxListener implements MaxAdListener {
    public final AppOpenMax appOpenMax;

    public AppOpenMaxListener(AppOpenMax appOpenMax) {
        this.appOpenMax = appOpenMax;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Log.d("AppOpenMax", "onAdLoaded: ");
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        appOpenMax.isShowingAd = true;
        Log.d("AppOpenMax", "onAdDisplayed: ");
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        Log.d("AppOpenMax", "onAdHidden: ");
        // The reload starts before isShowingAd is cleared, so a new load can begin while the flag
        // still reports an ad on screen.
        appOpenMax.appOpenAd.loadAd();
        appOpenMax.dismissDialogLoading();
        appOpenMax.isShowingAd = false;
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        Log.d("AppOpenMax", "onAdClicked: ");
        appOpenMax.isClicked = true;
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        Log.d("AppOpenMax", "onAdLoadFailed: ");
        appOpenMax.dismissDialogLoading();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        Log.d("AppOpenMax", "onAdDisplayFailed: ");
        // isShowingAd is not touched here; only onAdHidden sets it back to false.
        appOpenMax.appOpenAd.loadAd();
        appOpenMax.dismissDialogLoading();
    }
}
