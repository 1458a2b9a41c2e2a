// Stand-in for Connect SDK's ConnectableDeviceListener: what happens to a device being connected.
package com.connectsdk.device;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

/**
 * Lacks Connect SDK's onDeviceDisconnected, so disconnects go unreported.
 */
public interface ConnectableDeviceListener {
    void onDeviceReady(ConnectableDevice device);

    void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType);

    void onConnectionFailed(ConnectableDevice device, ServiceCommandError error);
}
