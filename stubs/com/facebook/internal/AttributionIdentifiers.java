// Part of the Facebook SDK stand-in (see com.facebook.FacebookSdk): no advertising id is read, so
// tracking always counts as limited.
package com.facebook.internal;

import android.content.Context;

public final class AttributionIdentifiers {
    private AttributionIdentifiers() {
    }

    public static AttributionIdentifiers getAttributionIdentifiers(Context context) {
        return context == null ? null : new AttributionIdentifiers();
    }

    public boolean isTrackingLimited() {
        return true;
    }
}
