package com.connectsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import d.j.b.h_2;

import g.i.g.j_2;

public class DeviceConnectService extends h_2 {
    /**
     * Builds this service's component name, then gets its enqueuer and hands it the intent while
     * holding the shared h_2.b lock.
     */
    public static void d(Context context, Intent intent) {
        ComponentName name = new ComponentName(context, DeviceConnectService.class);
        synchronized (h_2.b) {
            h_2.h_3 enqueuer = h_2.b(context, name, true, 1);
            enqueuer.b(1);
            enqueuer.a(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates the c_2 instance from the application context only when none exists. It then
        // registers six class pairs, sets m to 3 and calls d().
        if (g.i.e.c_2.b() == null) {
            Context applicationContext = getApplicationContext();
            synchronized (g.i.e.c_2.class) {
                g.i.e.c_2.a = new g.i.e.c_2(applicationContext);
            }
        }
        if (g.i.e.c_2.b() != null) {
            g.i.e.c_2.b().c(g.i.g.b_2.class, g.i.e.g.b_2.class);
            g.i.e.c_2.b().c(g.i.g.h_2.class, g.i.e.g.d_2.class);
            g.i.e.c_2.b().c(g.i.g.d_2.class, g.i.e.g.d_2.class);
            g.i.e.c_2.b().c(j_2.class, g.i.e.g.d_2.class);
            g.i.e.c_2.b().c(g.i.g.f_2.class, g.i.e.g.c_2.class);
            g.i.e.c_2.b().c(g.i.g.g_2.class, g.i.e.g.d_2.class);
            g.i.e.c_2.b().m = 3;
            g.i.e.c_2.b().d();
        }
    }
}
