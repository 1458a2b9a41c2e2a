// Stand-in for the AppLovin MAX app-open manager of the ad library the app was built with (package
// com.ads.control), which no registry serves. Plain: it keeps the state the app's MAX code writes;
// the app only reaches it when the mediation provider is MAX, which it never is here.
package com.ads.control.applovin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LifecycleObserver;

import com.applovin.mediation.ads.MaxAppOpenAd;

import java.util.ArrayList;
import java.util.List;

public class AppOpenMax implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static AppOpenMax instance;

    public Application application;
    public MaxAppOpenAd appOpenAd;
    public boolean isShowingAd;
    public boolean isClicked;
    private final List<Class<?>> disabledActivities = new ArrayList<>();

    public static synchronized AppOpenMax getInstance() {
        if (instance == null) {
            instance = new AppOpenMax();
        }
        return instance;
    }

    public void disableAppResumeWithActivity(Class<?> activityClass) {
        disabledActivities.add(activityClass);
    }

    // No loading dialog is ever shown by this stand-in.
    public void dismissDialogLoading() {
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
