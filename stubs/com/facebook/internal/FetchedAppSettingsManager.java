// Part of the Facebook SDK stand-in (see com.facebook.FacebookSdk): there is no server to fetch app
// settings from, so none are known.
package com.facebook.internal;

public final class FetchedAppSettingsManager {
    private FetchedAppSettingsManager() {
    }

    public static FetchedAppSettings queryAppSettings(String applicationId, boolean forceRequery) {
        return null;
    }
}
