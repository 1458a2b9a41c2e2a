/*
 * Maps each remote-key delivery route to one brand check in DeviceTypes, so callers ask by route
 * rather than by brand. Each method is a single delegation and, like the DeviceTypes checks,
 * answers false for a null device.
 */
package com.gardelia.for_tv.chromecast.tv.utils;

import com.connectsdk.device.ConnectableDevice;

/**
 * How the remote reaches each brand: LG takes keys through KeyControl at once, Roku through a key
 * kept pending, Samsung through its websocket session, Fire TV through an ADB shell and Sony
 * through IRCC codes.
 */
public class DeviceTypeUtils {
    public static boolean isDirectKeyDevice(ConnectableDevice device) {
        return DeviceTypes.isLg(device);
    }

    public static boolean isPendingKeyDevice(ConnectableDevice device) {
        return DeviceTypes.isRoku(device);
    }

    /**
     * Samsung is recognised by its manufacturer string, not by a service it was found through.
     */
    public static boolean isSessionDevice(ConnectableDevice device) {
        return DeviceTypes.isSamsung(device);
    }

    public static boolean isAdbDevice(ConnectableDevice device) {
        return DeviceTypes.isFireTv(device);
    }

    public static boolean isCodeDevice(ConnectableDevice device) {
        return DeviceTypes.isSony(device);
    }
}
