// Stand-in for Connect SDK's CastService: Google Cast receivers. Its calls go to the fake TV (see DeviceService).
package com.connectsdk.service;

import com.connectsdk.service.capability.*;

public class CastService extends DeviceService implements MediaPlayer, MediaControl, VolumeControl {
    public static final String ID = "Chromecast";

    public CastService(String host, int port) {
        super(ID, host, port);
    }
}
