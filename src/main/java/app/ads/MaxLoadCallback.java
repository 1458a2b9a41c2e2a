/*
 * Adapts MAX AdCallback events to an AdShownCallback. Next-action and load failures, wrapped in
 * AdLoadError, are forwarded.
 */
package app.ads;

import com.applovin.mediation.MaxError;

import app.ads.max.AdCallback;
import app.ads.model.AdLoadError;

import java.util.Objects;

public class MaxLoadCallback extends AdCallback {
    public final AdShownCallback listener;

    public MaxLoadCallback(AdManager adManager, AdShownCallback listener) {
        this.listener = listener;
    }

    @Override public void onNextAction() {
        listener.onNextAction();
    }

    @Override public void onAdFailedToLoad(MaxError error) {
        listener.onAdFailedToLoad(new AdLoadError(error));
    }

    @Override public void onAdFailedToShow(MaxError error) {
        // Show failures and impressions are not forwarded; they only throw when listener is null.
        Objects.requireNonNull(listener);
    }

    @Override public void onAdImpression() {
        Objects.requireNonNull(listener);
    }
}
