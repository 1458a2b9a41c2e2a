// Part of the AppLovin MAX stand-in (see com.applovin.sdk.AppLovinSdk): the layout a native ad
// would be bound into. No ad ever loads, so the asset view ids are not kept.
package com.applovin.mediation.nativeAds;

public class MaxNativeAdViewBinder {
    public final int layoutResourceId;

    private MaxNativeAdViewBinder(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
    }

    public static class Builder {
        private final int layoutResourceId;

        public Builder(int layoutResourceId) {
            this.layoutResourceId = layoutResourceId;
        }

        public Builder setTitleTextViewId(int id) { return this; }
        public Builder setBodyTextViewId(int id) { return this; }
        public Builder setAdvertiserTextViewId(int id) { return this; }
        public Builder setIconImageViewId(int id) { return this; }
        public Builder setMediaContentViewGroupId(int id) { return this; }
        public Builder setOptionsContentViewGroupId(int id) { return this; }
        public Builder setCallToActionButtonId(int id) { return this; }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(layoutResourceId);
        }
    }
}
