/*
 * Holds one interstitial from either AdMob or AppLovin MAX. Callers fill one of the public fields
 * and check isValid before showing it.
 */
package app.ads.model;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * An interstitial slot, filled later by whichever network loaded it.
 */
public class AdUnit {
    public InterstitialAd admobAd;
    public MaxInterstitialAd maxAd;
    public AdStatus status = AdStatus.AD_INIT;

    /** True only while the unit holds an ad of either network. */
    public boolean isValid() {
        return admobAd != null || maxAd != null;
    }
}
