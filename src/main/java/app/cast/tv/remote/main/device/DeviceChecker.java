/*
 * Two static tests on a Connect SDK device, used to choose a sending path. They are independent,
 * so a Samsung that also offers all four capabilities passes both, and the caller's order of
 * checks decides.
 */
package app.cast.tv.remote.main.device;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.PowerControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.VolumeControl;
import com.gardelia.for_tv.chromecast.tv.utils.DeviceTypes;

/**
 * Which of the test remote's two ways a TV takes: named key commands over the Samsung remote
 * websocket, or the Connect SDK capabilities (keys, volume, power, channels) it offers all of.
 */
public class DeviceChecker {

    /**
     * Delegates to DeviceTypes.isSamsung without a null check of its own.
     */
    public static boolean isKeyCommandDevice(ConnectableDevice device) {
        return DeviceTypes.isSamsung(device);
    }

    public static boolean isCapabilityDevice(ConnectableDevice device) {
        // A null device gives false. All four capabilities must be present, so a TV missing only
        // TVControl fails.
        return device != null && device.getCapability(KeyControl.class) != null
                && device.getCapability(VolumeControl.class) != null
                && device.getCapability(PowerControl.class) != null
                && device.getCapability(TVControl.class) != null;
    }
}
