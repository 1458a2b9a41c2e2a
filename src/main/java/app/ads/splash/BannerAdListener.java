/*
 * Reacts to a banner AdView's events on the splash screen: it toggles the shimmer placeholder and
 * the container, relays clicks to the SplashAdCallback and AdEventTracker, and once a banner has
 * loaded attaches a BannerPaidListener so paid events are reported. All references are fixed at
 * construction; the shared state it touches is the manager's isSplashMode flag and the
 * AppOpenManager singleton's isClicked flag.
 */
package app.ads.splash;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.control.admob.AppOpenManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ads.core.AdEventTracker;
import app.ads.core.callback.SplashAdCallback;

/**
 * Drives the banner placeholder. Both load outcomes stop the shimmer and hide it.
 * Failure hides the container and success shows it.
 */
public class BannerAdListener extends AdListener {
    public final SplashAdManager manager;
    public final ShimmerFrameLayout shimmerLayout;
    public final FrameLayout container;
    public final AdView adView;
    public final SplashAdCallback listener;
    public final String adUnitId;

    public BannerAdListener(SplashAdManager manager, ShimmerFrameLayout shimmerLayout, FrameLayout container, AdView adView, SplashAdCallback listener, String adUnitId) {
        this.manager = manager;
        this.shimmerLayout = shimmerLayout;
        this.container = container;
        this.adView = adView;
        this.listener = listener;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        // The click is marked on the shared AppOpenManager singleton only while the manager is in
        // splash mode; otherwise the flag is left as it is.
        if (manager.isSplashMode) {
            AppOpenManager.getInstance().isClicked = true;
        }

        // The listener is optional; the click is still logged to the tracker below when it is
        // null.
        if (listener != null) {
            listener.onAdClicked();
            Log.d("ExampleAdmob", "onAdClicked");
        }

        AdEventTracker.logClickEvent(manager.context, adUnitId);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The shimmer animation is stopped explicitly, not left to the visibility change.
        shimmerLayout.stopShimmer();
        // The load error is not passed to the listener; a failure only hides the banner area.
        container.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        Log.d("ExampleAdmob", new StringBuilder("Banner adapter class name: ").append(adView.getResponseInfo().getMediationAdapterClassName()).toString());

        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);

        if (adView != null) {
            // The paid listener is attached only after a successful load and receives both this
            // listener and the AdView.
            adView.setOnPaidEventListener(new BannerPaidListener(this, adView));
        }
    }
}
