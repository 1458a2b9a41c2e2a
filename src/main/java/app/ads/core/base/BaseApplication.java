package app.ads.core.base;

import android.app.Application;

import app.ads.config.RemoteConfig;

/**
 * Application that carries the ad setup it hands to AdManager.
 */
public class BaseApplication extends Application {
    public RemoteConfig adConfig;
}
