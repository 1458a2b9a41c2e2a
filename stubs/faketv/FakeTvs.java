// Fake TVs (not a library stand-in): the running fake TVs, one of each kind per loopback address.
// Connect SDK's stand-in DiscoveryManager starts them for the TVs listed in its setting; tests and
// runs find them here to read what each one received. Every fake has a constructor taking its host,
// start() and stop(), and a synchronized `public final List<String> received`.
package faketv;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FakeTvs {
    private static final Map<String, Object> running = new LinkedHashMap<>();

    /** The capability TV at host (on port, or on any port when port is 0), started if needed. */
    public static synchronized CapabilityTv capabilityTv(String host, int port) throws Exception {
        for (Object tv : running.values()) {
            if (tv instanceof CapabilityTv && ((CapabilityTv) tv).host.equals(host)
                    && (port == 0 || ((CapabilityTv) tv).getListeningPort() == port)) {
                return (CapabilityTv) tv;
            }
        }
        CapabilityTv tv = new CapabilityTv(host, port);
        tv.start();
        running.put("CapabilityTv@" + host + ":" + tv.getListeningPort(), tv);
        return tv;
    }

    /** Starts faketv.<kind> (such as "SamsungTv" or "RokuTv") at host, unless it runs already. */
    public static synchronized Object start(String kind, String host) throws Exception {
        String key = kind + "@" + host;
        Object tv = running.get(key);
        if (tv == null) {
            tv = Class.forName("faketv." + kind).getConstructor(String.class).newInstance(host);
            try {
                tv.getClass().getMethod("start").invoke(tv);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // What did start stays served until stopAll, so a half-started fake is kept too.
                running.put(key, tv);
                throw e;
            }
            running.put(key, tv);
        }
        return tv;
    }

    /** The running fake of that type at host, or null. */
    public static synchronized <T> T find(Class<T> type, String host) {
        for (Map.Entry<String, Object> entry : running.entrySet()) {
            if (type.isInstance(entry.getValue()) && entry.getKey().startsWith(type.getSimpleName() + "@" + host)) {
                return type.cast(entry.getValue());
            }
        }
        return null;
    }

    public static synchronized void stopAll() {
        for (Object tv : running.values()) {
            try {
                tv.getClass().getMethod("stop").invoke(tv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        running.clear();
    }
}
