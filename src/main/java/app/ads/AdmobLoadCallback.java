/*
 * Adapts SplashAdCallback events to an AdShownCallback. Load failures are wrapped in AdLoadError,
 * and next-action is passed on unchanged.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

import app.ads.core.callback.SplashAdCallback;
import app.ads.model.AdLoadError;

import java.util.Objects;

public class AdmobLoadCallback extends SplashAdCallback {
    public final AdShownCallback listener;

    public AdmobLoadCallback(AdManager adManager, AdShownCallback listener) {
        this.listener = listener;
    }

    @Override public void onAdFailedToLoad(LoadAdError error) {
        listener.onAdFailedToLoad(new AdLoadError(error));
    }

    @Override public void onAdFailedToShow(AdError error) {
        // Show failures and close are not forwarded; they only throw NullPointerException when
        // listener is null.
        Objects.requireNonNull(listener);
    }

    @Override public void onAdClosed() {
        Objects.requireNonNull(listener);
    }

    @Override public void onNextAction() {
        listener.onNextAction();
    }
}
