// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): the one id of the SDK's
// resources that the app names. No layout holds it.
package com.applovin.mediation;

public final class R {
    public static final class id {
        public static final int options_view = 0x7f7a0001;
    }
}
