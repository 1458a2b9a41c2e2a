package com.facebook.appevents.i0;

import android.view.View;
import android.widget.EditText;

public final class b_2 implements Runnable {
    public final View b;
    public final f_2 c;

    @Override
    public final void run() {
        View view = b;
        f_2 owner = c;
        if (!com.facebook.internal.t0.m.a.b(f_2.class)) {
            try {
                // Only EditText views are passed to the owner. Any other view is ignored, and
                // throwables are reported rather than thrown.
                if (view instanceof EditText) {
                    owner.b(view);
                }
            } catch (Throwable throwable) {
                com.facebook.internal.t0.m.a.a(throwable, f_2.class);
            }
        }
    }

    public b_2(View view, f_2 owner) {
        b = view;
        c = owner;
    }
}
