package app.wifi.device;

import g.p.c.b_2;

/**
 * A b_2 subtype that adds a label field, so device records from the discovery code can be carried
 * with a display name.
 */
public final class DeviceInfo extends b_2 {
    public String label;

    /**
     * Copies each listed field of the given b_2 by plain assignment, so object-valued fields are
     * shared with the source. label is never set here and stays null.
     */
    public static final DeviceInfo copyOf(b_2 jakuDevice) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.k_3 = jakuDevice.k_3;
        deviceInfo.C = jakuDevice.C;
        deviceInfo.t = jakuDevice.t;
        deviceInfo.c = jakuDevice.c;
        deviceInfo.E = jakuDevice.E;
        deviceInfo.m = jakuDevice.m;
        deviceInfo.l = jakuDevice.l;
        deviceInfo.G = jakuDevice.G;
        deviceInfo.d = jakuDevice.d;
        deviceInfo.n = jakuDevice.n;
        deviceInfo.D = jakuDevice.D;
        deviceInfo.v = jakuDevice.v;
        deviceInfo.u = jakuDevice.u;
        deviceInfo.s = jakuDevice.s;
        deviceInfo.i = jakuDevice.i;
        deviceInfo.a = jakuDevice.a;
        deviceInfo.j = jakuDevice.j;
        deviceInfo.A = jakuDevice.A;
        deviceInfo.B = jakuDevice.B;
        deviceInfo.q = jakuDevice.q;
        deviceInfo.z = jakuDevice.z;
        deviceInfo.x = jakuDevice.x;
        deviceInfo.w = jakuDevice.w;
        deviceInfo.b = jakuDevice.b;
        deviceInfo.h = jakuDevice.h;
        deviceInfo.r = jakuDevice.r;
        deviceInfo.F = jakuDevice.F;
        deviceInfo.o = jakuDevice.o;
        deviceInfo.p = jakuDevice.p;
        deviceInfo.y = jakuDevice.y;
        deviceInfo.e = jakuDevice.e;
        deviceInfo.g = jakuDevice.g;
        deviceInfo.f = jakuDevice.f;
        return deviceInfo;
    }
}
