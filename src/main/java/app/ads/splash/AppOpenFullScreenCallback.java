package app.ads.splash;

import com.ads.control.admob.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Keeps the app-open manager's state while its ad is on screen; a shown or failed ad is dropped.
 */
public class AppOpenFullScreenCallback extends FullScreenContentCallback {
    public final AppOpenManager appOpenManager;

    public AppOpenFullScreenCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        appOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        appOpenManager.isShowingAd = false;
        appOpenManager.appOpenAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        appOpenManager.appOpenAd = null;
    }

    @Override
    public void onAdClicked() {
        appOpenManager.isClicked = true;
    }
}
