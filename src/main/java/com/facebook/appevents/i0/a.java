package com.facebook.appevents.i0;

import android.content.Context;

import com.facebook.internal.q;

import g.l.g0;

public final class a implements Runnable {
    public static final a b = new a();

    @Override
    public final void run() {
        if (!com.facebook.internal.t0.m.a.b(c_2.class)) {
            try {
                Context context = g0.a();
                q settings = q.c(context);
                // Stops when the fetched settings have f set. Otherwise it loads the c_2 rules and
                // sets c_2.b.
                if (settings != null && settings.f) {
                    return;
                }
                c_2.a_4.a();
                c_2.b = true;
            } catch (Throwable throwable) {
                com.facebook.internal.t0.m.a.a(throwable, c_2.class);
            }
        }
    }
}
