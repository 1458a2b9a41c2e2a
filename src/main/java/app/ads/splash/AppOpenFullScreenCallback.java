/*
 * Subclass of the manager's show callback that overrides two events. A failed show clears
 * appOpenAd so the manager no longer holds that ad, and a click sets isClicked.
 */
package app.ads.splash;

import com.ads.control.admob.AppOpenManager;
import com.google.android.gms.ads.AdError;

/**
 * Keeps the app-open manager's state while its ad is on screen, as the manager's own show callback
 * does; a failed ad is dropped too, and a click is remembered.
 */
public class AppOpenFullScreenCallback extends AppOpenManager.AppOpenShowCallback {

    public AppOpenFullScreenCallback(AppOpenManager appOpenManager) {
        super(appOpenManager);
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
