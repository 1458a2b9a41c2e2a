/*
 * Decides a TV's brand from the Connect SDK services it was discovered through (Roku, webOS or
 * Netcast, Fire TV) or, for Samsung and Sony, from a case-insensitive substring of its
 * manufacturer. Every is-check returns false for null, so callers need no null test; getDeviceName
 * is the exception.
 */
package com.gardelia.for_tv.chromecast.tv.utils;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.FireTVService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;

import java.util.Locale;

/**
 * The brand of a TV, from the service it was found through or, for the DLNA-only brands, from its
 * maker. A null device is of no brand.
 */
public class DeviceTypes {
    public static boolean isRoku(ConnectableDevice device) {
        return device != null && device.getServiceByName(RokuService.ID) != null;
    }

    public static boolean isLg(ConnectableDevice device) {
        // Either LG service counts, so Netcast sets and webOS sets are both LG.
        return device != null && (device.getServiceByName(WebOSTVService.ID) != null
                || device.getServiceByName(NetcastTVService.ID) != null);
    }

    public static boolean isSamsung(ConnectableDevice device) {
        return madeBy(device, "samsung");
    }

    public static boolean isFireTv(ConnectableDevice device) {
        return device != null && device.getServiceByName(FireTVService.ID) != null;
    }

    public static boolean isSony(ConnectableDevice device) {
        return madeBy(device, "sony");
    }

    /** The friendly name, or "null" when the TV gives none. */
    public static String getDeviceName(ConnectableDevice device) {
        // Dereferences device directly, so unlike the is-checks it needs a non-null one.
        return String.valueOf(device.getFriendlyName());
    }

    /** A Fire TV plays what is cast only through a receiver app installed on it. */
    public static boolean needsMoreApp(ConnectableDevice device) {
        return isFireTv(device);
    }

    /**
     * Lower-cases with Locale.ROOT so the match does not depend on the phone's language; e.g.
     * "Samsung Electronics" becomes "samsung electronics", which contains "samsung".
     */
    static boolean madeBy(ConnectableDevice device, String maker) {
        return device != null && device.getManufacturer() != null
                && device.getManufacturer().toLowerCase(Locale.ROOT).contains(maker);
    }
}
