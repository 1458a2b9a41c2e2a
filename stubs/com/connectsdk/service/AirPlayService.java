// Stand-in for Connect SDK's AirPlayService: AirPlay receivers. Its calls go to the fake TV (see DeviceService).
package com.connectsdk.service;

import com.connectsdk.service.capability.*;

public class AirPlayService extends DeviceService implements MediaPlayer, MediaControl {
    public static final String ID = "AirPlay";

    public AirPlayService(String host, int port) {
        super(ID, host, port);
    }
}
