/*
 * Shows the manager's current app open ad on the manager's activity, first attaching a new
 * AppOpenFullScreenCallback built around the manager.
 */
package app.ads.splash;

import com.ads.control.admob.AppOpenManager;

public final class AppOpenShowTask implements Runnable {

    public final AppOpenManager appOpenManager;

    public AppOpenShowTask(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public final void run() {
        // The field is read when the task runs, so a null ad at that moment makes the task a
        // no-op.
        if (appOpenManager.appOpenAd != null) {

            appOpenManager.appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(appOpenManager));

            // The callback is set before show() so that no full-screen event arrives without it.
            appOpenManager.appOpenAd.show(appOpenManager.activity);
        }
    }
}
