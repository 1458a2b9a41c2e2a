// Stand-in for Connect SDK's RokuService: Roku players. Its calls go to the fake TV (see DeviceService).
package com.connectsdk.service;

import com.connectsdk.service.capability.*;

public class RokuService extends DeviceService implements Launcher, MediaPlayer, MediaControl, KeyControl, TextInputControl {
    public static final String ID = "Roku";

    /**
     * Unlike Connect SDK, which builds it from a ServiceDescription and ServiceConfig.
     */
    public RokuService(String host, int port) {
        super(ID, host, port);
    }
}
