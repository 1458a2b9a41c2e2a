// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    double getRevenue();
}
