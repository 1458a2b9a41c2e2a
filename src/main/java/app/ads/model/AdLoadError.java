/*
 * Wraps a load error from either network. Each constructor sets one field and leaves the other
 * null, so a reader checks which one is not null.
 */
package app.ads.model;

import com.applovin.mediation.MaxError;
import com.google.android.gms.ads.LoadAdError;

/**
 * A load failure of either network.
 */
public class AdLoadError {
    public LoadAdError admobError;
    public MaxError maxError;

    public AdLoadError(LoadAdError admobError) {
        this.admobError = admobError;
    }

    public AdLoadError(MaxError maxError) {
        this.maxError = maxError;
    }
}
