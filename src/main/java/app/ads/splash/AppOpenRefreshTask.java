/*
 * Runnable that asks the AppOpenManager behind a show callback to load a fresh app open ad,
 * passing true to loadAd.
 */
package app.ads.splash;

import com.ads.control.admob.AppOpenManager;

public final class AppOpenRefreshTask implements Runnable {

    public final AppOpenManager.AppOpenShowCallback manager;

    public AppOpenRefreshTask(AppOpenManager.AppOpenShowCallback manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.appOpenManager.loadAd(true);
    }
}
