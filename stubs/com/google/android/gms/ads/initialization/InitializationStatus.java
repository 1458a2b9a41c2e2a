// Stand-in for Google Mobile Ads' initialization status (see MobileAds): no adapters are present.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
