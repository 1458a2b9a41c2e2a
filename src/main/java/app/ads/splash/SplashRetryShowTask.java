/*
 * Retries showing the splash interstitial: if an ad is loaded and nothing is showing, it marks the
 * singleton manager as showing, attaches paid and full-screen callbacks and tells the listener the
 * ad is ready. Only when the whole process is at least RESUMED does it open a fresh
 * LoadingAdsDialog and post SplashFallbackTask 800 ms later. When the process is not resumed, it
 * releases the showing flag and keeps the ad for a later try.
 */
package app.ads.splash;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.core.callback.SplashAdCallback;
import app.ads.dialog.LoadingAdsDialog;

public class SplashRetryShowTask implements Runnable {

    public final SplashAdManager manager;
    public final AppCompatActivity activity;
    public final SplashAdCallback listener;

    public SplashRetryShowTask(SplashAdManager manager, AppCompatActivity activity, SplashAdCallback listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Only retries when an ad is loaded and no show is already in progress
        if (manager.interstitialAd != null && !manager.isShowing) {

            Log.i("ExampleAdmob", "show ad splash when show fail in background");

            // The guard above read the manager field; every step from here acts on the
            // SplashAdManager singleton instead.
            SplashAdManager instance = SplashAdManager.getInstance();

            // The flag is set before any callback runs, so a second run of this task in the
            // meantime is stopped by the guard.
            instance.isShowing = true;

            Log.d("ExampleAdmob", "onShowSplash: ");

            InterstitialAd adToShow = instance.interstitialAd;

            // If the singleton holds no ad, the splash flow moves on without showing anything.
            if (adToShow == null) {
                listener.onNextAction();
            } else {
                adToShow.setOnPaidEventListener(new SplashPaidListener(instance));

                if (listener != null) {
                    listener.onAdSplashReady();
                }

                // The full-screen callback is attached before the dialog opens and before the
                // fallback task can run.
                instance.interstitialAd.setFullScreenContentCallback(new SplashFullScreenCallback(instance, listener));
                // Uses the process-wide lifecycle rather than the activity's, so the show goes
                // ahead only while the app as a whole is in the foreground.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                    try {
                        if (instance.loadingDialog != null && instance.loadingDialog.isShowing()) {
                            instance.loadingDialog.dismiss();
                        }

                        // Any dialog still showing is dismissed first, and a new one bound to this
                        // activity replaces it.
                        instance.loadingDialog = new LoadingAdsDialog(activity);

                        try {
                            // If the dialog cannot be shown, the flow moves on without the ad and
                            // returns before the fallback task is scheduled.
                            instance.loadingDialog.show();
                        } catch (Exception e) {
                            listener.onNextAction();
                            return;
                        }
                    } catch (Exception e) {
                        // A failure while replacing the dialog leaves no dialog reference, but the
                        // fallback task below is still scheduled.
                        instance.loadingDialog = null;
                        e.printStackTrace();
                    }

                    // SplashFallbackTask runs 800 ms after the loading dialog appears.
                    new Handler().postDelayed(new SplashFallbackTask(instance, activity, listener), 800);

                } else {
                    // Releasing the flag lets a later run pass the guard; the loaded ad is kept.
                    instance.isShowing = false;
                    Log.e("ExampleAdmob", "onShowSplash: fail on background");
                }
            }
        }
    }
}
