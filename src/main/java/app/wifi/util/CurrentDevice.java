/*
 * Rebuilds the last saved TV device from private SharedPreferences; the serial number key alone
 * decides whether a device exists.
 */
package app.wifi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaku.model.Device;

/**
 * The Roku last saved by AdEventTracker.saveDevice, read back from the "roku_device" preferences;
 * null when none was saved.
 */
public class CurrentDevice {
    public static final String PREFS = "roku_device";

    public static Device get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only serial_number is checked, so host, name or model come back null if they were never
        // saved.
        if (!prefs.contains("serial_number")) {
            return null;
        }
        Device device = new Device();
        device.setHost(prefs.getString("host", null));
        device.setSerialNumber(prefs.getString("serial_number", null));
        device.setUserDeviceName(prefs.getString("user_device_name", null));
        device.setModelName(prefs.getString("model_name", null));
        return device;
    }
}
