// Stand-in for the app-open ad manager of the ad library the app was built with (package
// com.ads.control), which no registry serves. Plain: it keeps the state the app's splash and ad
// code read and write, and tries an app-open ad when the app comes back to the foreground; the
// Google Mobile Ads stand-in never fills one, so nothing is shown.
package com.ads.control.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.List;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static AppOpenManager instance;

    public Application application;
    public Activity activity;
    public String appResumeAdId;
    public AppOpenAd appOpenAd;
    public boolean isAppResumeEnabled = true;
    public boolean isShowingAd;
    public boolean isClicked;

    // Splash state, written by the app's splash screen and its ad callbacks.
    public boolean splashCompleted;
    public int splashOpenStatus;
    public int splashInterStatus;
    public Class<?> splashActivity;
    public String splashAdId;
    public int splashTimeout;
    public AppOpenAd.AppOpenAdLoadCallback splashAdLoadCallback;
    public long splashLoadTime;

    private final List<Class<?>> disabledActivities = new ArrayList<>();

    public static synchronized AppOpenManager getInstance() {
        if (instance == null) {
            instance = new AppOpenManager();
        }
        return instance;
    }

    public void disableAppResumeWithActivity(Class<?> activityClass) {
        disabledActivities.add(activityClass);
    }

    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void loadAd(boolean isSplash) {
        if (application == null || appResumeAdId == null) return;
        AppOpenAd.load(application, isSplash ? splashAdId : appResumeAdId, getAdRequest(), 1, new AppOpenLoadCallback(this));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        if (!isAppResumeEnabled || isShowingAd || isClicked) {
            isClicked = false;
            return;
        }
        if (activity == null || disabledActivities.contains(activity.getClass())) return;
        if (appOpenAd == null) {
            loadAd(false);
            return;
        }
        appOpenAd.setFullScreenContentCallback(new AppOpenShowCallback(this));
        appOpenAd.show(activity);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { this.activity = activity; }
    @Override public void onActivityResumed(Activity activity) { this.activity = activity; }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) this.activity = null;
    }

    public static class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        public final AppOpenManager appOpenManager;

        public AppOpenLoadCallback(AppOpenManager appOpenManager) {
            this.appOpenManager = appOpenManager;
        }

        @Override
        public void onAdLoaded(AppOpenAd ad) {
            appOpenManager.appOpenAd = ad;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            appOpenManager.appOpenAd = null;
        }
    }

    public static class AppOpenShowCallback extends FullScreenContentCallback {
        public final AppOpenManager appOpenManager;

        public AppOpenShowCallback(AppOpenManager appOpenManager) {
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
    }
}
