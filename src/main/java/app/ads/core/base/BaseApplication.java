/*
 * Application subclass holding one AdConfig, which is null until something assigns it.
 */
package app.ads.core.base;

import android.app.Application;

import app.ads.core.config.AdConfig;

/**
 * Application that carries the ad setup it hands to AdManager.
 */
public class BaseApplication extends Application {
    public AdConfig adConfig;
}
