package app.wifi.device;

import com.jaku.model.Device;

/**
 * A Device subtype that adds a label field, so device records from the discovery code can be carried
 * with a display name.
 */
public final class DeviceInfo extends Device {
    public String label;

    /**
     * Copies each field of the given Device by plain assignment. label is never set here and stays
     * null.
     */
    public static final DeviceInfo copyOf(Device jakuDevice) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setHost(jakuDevice.getHost());
        deviceInfo.setSerialNumber(jakuDevice.getSerialNumber());
        deviceInfo.setUserDeviceName(jakuDevice.getUserDeviceName());
        deviceInfo.setModelName(jakuDevice.getModelName());
        return deviceInfo;
    }
}
