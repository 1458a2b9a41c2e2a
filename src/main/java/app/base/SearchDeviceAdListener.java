/*
 * Native ad callback for the search-device slot. A loaded ad is stored in
 * BaseAdActivity.nativeAdSearchDevice before the shared adCallback is told, and a failure only
 * notifies adCallback.
 */
package app.base;

import android.util.Log;

import app.ads.AdShownCallback;
import app.ads.model.AdLoadError;
import app.ads.model.NativeAd2;

public class SearchDeviceAdListener extends AdShownCallback {

    /**
     * The activity argument is not kept, because all state lives in BaseAdActivity's static
     * fields.
     */
    public SearchDeviceAdListener(BaseAdActivity context) {
    }

    @Override
    public void onAdFailedToLoad(AdLoadError adError) {
        Log.d("AdsDebug","BaseActivity loadNativeSearchDevice onAdFailedToLoad");
        BaseAdActivity.AdCallback adCallback = BaseAdActivity.adCallback;
        if (adCallback != null) adCallback.onAdFailed();
    }

    @Override
    public void onNativeAdLoaded(NativeAd2 ad) {
        BaseAdActivity.nativeAdSearchDevice = ad;
        BaseAdActivity.AdCallback adCallback = BaseAdActivity.adCallback;
        if (adCallback != null) adCallback.onAdLoaded();
    }

}
