/*
 * Keeps the device that asked for a PIN together with the PIN dialog's callback, fixed at
 * construction.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import com.connectsdk.device.ConnectableDevice;

import app.ui.dialog.PinCodeDialog;

/**
 * Tells the PIN dialog which device asked for the PIN.
 */
public class PinCodeCallback implements PinCodeDialog.Callback {
    public final ConnectableDevice device;

    public PinCodeCallback(ConnectableDevice device) {
        this.device = device;
    }
}
