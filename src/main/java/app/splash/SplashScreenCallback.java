package app.splash;

import com.gardelia.for_tv.chromecast.tv.ui.activities.splash.SplashScreenActivity;

import app.file.server.AdConfig;

/**
 * Holds the splash activity for ad callbacks; this class declares no behaviour of its own.
 */
public final class SplashScreenCallback implements AdConfig.AdListener2 {
    public final SplashScreenActivity activity;

    public SplashScreenCallback(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }
}
