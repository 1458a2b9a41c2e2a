/*
 * Names the connected TV's brand for casting by reusing the DeviceTypes checks, and tells whether
 * a photo must be fetched to the phone before the TV can show it.
 */
package com.gardelia.for_tv.chromecast.tv.utils;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DLNAService;

/**
 * Brand and media needs of the connected TV, for casting.
 */
public class DeviceUtils {
    /** "RokuTV", "LGTV", "SamsungTV", "FireTV" or "SonyTV", else the id of the TV's service. */
    public static String getBrand(ConnectableDevice device) {
        // Order decides ties: a device matching several checks gets the first, Roku before LG and
        // so on.
        if (DeviceTypes.isRoku(device)) {
            return "RokuTV";
        } else if (DeviceTypes.isLg(device)) {
            return "LGTV";
        } else if (DeviceTypes.isSamsung(device)) {
            return "SamsungTV";
        } else if (DeviceTypes.isFireTv(device)) {
            return "FireTV";
        } else if (DeviceTypes.isSony(device)) {
            return "SonyTV";
        }
        // A null device gives an empty string; a null service id gives "null" through
        // String.valueOf.
        return device == null ? "" : String.valueOf(device.getServiceId());
    }

    /**
     * A TV reached only as a DLNA renderer fetches plain HTTP on the LAN, so an online photo is
     * downloaded and served from the phone first.
     */
    public static boolean needsDownload(ConnectableDevice device) {
        return device != null && DLNAService.ID.equals(device.getServiceId());
    }
}
