/*
 * True only when no device is given and the connection manager reports a web connection; any
 * non-null device gives false.
 */
package com.castapp.tv.screen.cast.util;

import com.connectsdk.device.ConnectableDevice;

import app.state.TvConnectionManager;

/**
 * Tells whether casting runs through the phone's own server: the TV's web browser is connected
 * to it and no TV device takes URLs, so a web link can't be handed on as it is.
 */
public class FileServerHelper {

    public static boolean isServerRunning(ConnectableDevice device) {
        return device == null && TvConnectionManager.getInstance().isWebConnection();
    }
}
