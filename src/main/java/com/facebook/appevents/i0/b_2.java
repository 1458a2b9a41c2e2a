package com.facebook.appevents.i0;

import android.view.View;
import android.widget.EditText;

import com.facebook.appevents.aam.MetadataViewObserver;

public final class b_2 implements Runnable {
    public final View b;
    public final MetadataViewObserver c;

    @Override
    public final void run() {
        View view = b;
        MetadataViewObserver owner = c;
        if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(MetadataViewObserver.class)) {
            try {
                // Only EditText views are passed to the owner. Any other view is ignored, and
                // throwables are reported rather than thrown.
                if (view instanceof EditText) {
                    owner.processEditText(view);
                }
            } catch (Throwable throwable) {
                com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(throwable, MetadataViewObserver.class);
            }
        }
    }

    public b_2(View view, MetadataViewObserver owner) {
        b = view;
        c = owner;
    }
}
