// Part of the Facebook SDK stand-in (see com.facebook.FacebookSdk).
package com.facebook.internal;

public final class FetchedAppSettings {
    private final String rawAamRules;

    public FetchedAppSettings(String rawAamRules) {
        this.rawAamRules = rawAamRules;
    }

    public String getRawAamRules() {
        return rawAamRules;
    }
}
