/*
 * Deferred task pairing one view with its MetadataViewObserver; when run it hands the view to
 * processEditText only if the view is an EditText, and other views are ignored.
 */
package com.facebook.appevents.i0;

import android.view.View;
import android.widget.EditText;

import com.facebook.appevents.aam.MetadataViewObserver;

public final class b_2 implements Runnable {
    public final View view;
    public final MetadataViewObserver owner;

    @Override
    public final void run() {
        // Skipped entirely while MetadataViewObserver is flagged as crashing; failures go to the
        // handler rather than the caller.
        if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(MetadataViewObserver.class)) {
            try {
                if (view instanceof EditText) {
                    owner.processEditText(view);
                }
            } catch (Throwable throwable) {
                com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(throwable, MetadataViewObserver.class);
            }
        }
    }

    public b_2(View view, MetadataViewObserver owner) {
        this.view = view;
        this.owner = owner;
    }
}
