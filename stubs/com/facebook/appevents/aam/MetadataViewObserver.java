// Part of the Facebook SDK stand-in (see com.facebook.FacebookSdk): the observer of text fields for
// advanced matching. Plain: it collects nothing, as the stand-in sends nothing.
package com.facebook.appevents.aam;

import android.view.View;

public final class MetadataViewObserver {
    public void processEditText(View view) {
    }
}
