/*
 * Checks isDestroyed before touching the dialog, so nothing is done for a screen that has been
 * destroyed. A missing or already hidden dialog is also left alone.
 */
package app.ads.splash;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Closes the loading dialog once the splash ad is up, if the screen is still there.
 */
public final class SplashDismissTask implements Runnable {
    public final SplashAdManager manager;
    public final AppCompatActivity activity;

    public SplashDismissTask(SplashAdManager manager, AppCompatActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isDestroyed() && manager.loadingDialog != null && manager.loadingDialog.isShowing()) {
            manager.loadingDialog.dismiss();
        }
    }
}
