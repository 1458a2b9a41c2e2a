package app.splash;

import com.gardelia.for_tv.chromecast.tv.ui.activities.splash.SplashScreenActivity;

import app.file.server.AdConfig;

/**
 * Tells the splash activity that the remote config is loaded, so its ads may start early.
 */
public final class SplashScreenCallback implements AdConfig.AdListener {
    public final SplashScreenActivity activity;

    public SplashScreenCallback(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public void onRemoteConfigLoaded() {
        activity.remoteConfigLoaded = true;
    }
}
