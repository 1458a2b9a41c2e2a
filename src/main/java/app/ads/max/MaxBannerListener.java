/*
 * Listener for one MAX banner view, toggling two views the caller passes in: a shimmer placeholder
 * and the banner's container. Only load success and load failure change anything.
 */
package app.ads.max;

import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Drives the MAX banner placeholder like BannerAdListener does for AdMob: the shimmer stops and
 * hides either way; the container shows on load and hides on failure.
 */
public class MaxBannerListener implements MaxAdViewAdListener {
    public final AdManager manager;
    public final ShimmerFrameLayout shimmerLayout;
    public final FrameLayout container;

    public MaxBannerListener(AdManager manager, ShimmerFrameLayout shimmerLayout, FrameLayout container) {
        this.manager = manager;
        this.shimmerLayout = shimmerLayout;
        this.container = container;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Stopping the shimmer before hiding it ends its animation, not just its drawing.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        // GONE rather than INVISIBLE, so the failed banner takes up no space in the layout.
        container.setVisibility(View.GONE);
    }

    /**
     * The display, hide, click, expand and collapse events change nothing.
     */
    @Override public void onAdDisplayed(MaxAd ad) { }
    @Override public void onAdHidden(MaxAd ad) { }
    @Override public void onAdClicked(MaxAd ad) { }
    @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) { }
    @Override public void onAdExpanded(MaxAd ad) { }
    @Override public void onAdCollapsed(MaxAd ad) { }
}
