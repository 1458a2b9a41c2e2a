// Stand-in for Connect SDK's DLNAService: DLNA media renderers. Its calls go to the fake TV (see DeviceService).
package com.connectsdk.service;

import com.connectsdk.service.capability.*;

public class DLNAService extends DeviceService implements MediaPlayer, MediaControl, VolumeControl, PlaylistControl {
    public static final String ID = "DLNA";

    public DLNAService(String host, int port) {
        super(ID, host, port);
    }
}
