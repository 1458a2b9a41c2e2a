/*
 * Returns the device's friendly name unchanged, with no fallback text when the device has none.
 */
package app.file.server;

import com.connectsdk.device.ConnectableDevice;

/**
 * Names a connected TV for the user, as DisconnectDialog shows it.
 */
public class FileServer {
    public static String describe(ConnectableDevice device) {
        return device.getFriendlyName();
    }
}
