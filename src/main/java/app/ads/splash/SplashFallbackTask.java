/*
 * Builds a fresh SplashShowTask from its three fields and runs it directly inside this task's own
 * run. Both steps therefore happen on the thread that runs this task.
 */
package app.ads.splash;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.core.callback.SplashAdCallback;

/**
 * The show step that SplashRetryShowTask posts after its loading dialog.
 */
public final class SplashFallbackTask implements Runnable {
    public final SplashAdManager manager;
    public final AppCompatActivity activity;
    public final SplashAdCallback listener;

    public SplashFallbackTask(SplashAdManager manager, AppCompatActivity activity, SplashAdCallback listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        new SplashShowTask(manager, activity, listener).run();
    }
}
