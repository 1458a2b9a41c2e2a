package com.facebook.appevents.i0;

import com.facebook.internal.b0;
import com.facebook.internal.c0;

import g.l.g0;

import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 {
    public static boolean b;
    public static final c_2 a_4 = new c_2();

    public final void a() {
        if (com.facebook.internal.t0.m.a.b(this)) return;
        try {
            b0 settings = c0.f(g0.b(), false);
            if (settings == null) return;
            String rulesJson = settings.k_3;
            if (rulesJson == null) return;
            // The whole rule set is replaced. It is cleared before parsing, so malformed JSON
            // leaves it empty, while missing settings or k_3 keep the old rules.
            try {
                e_2.a().clear();
                e_2.b(new JSONObject(rulesJson));
            } catch (JSONException e) {
                // malformed rules are ignored
            }
        } catch (Throwable throwable) {
            com.facebook.internal.t0.m.a.a(throwable, this);
        }
    }
}
