// Stand-in for Connect SDK's NetcastTVService: older LG (Netcast) TVs. Its calls go to the fake TV (see DeviceService).
package com.connectsdk.service;

import com.connectsdk.service.capability.*;

public class NetcastTVService extends DeviceService implements Launcher, MediaPlayer, MediaControl, VolumeControl, KeyControl, PowerControl, TVControl, TextInputControl, MouseControl {
    public static final String ID = "Netcast TV";

    /**
     * Unlike Connect SDK, which builds it from a ServiceDescription and ServiceConfig.
     */
    public NetcastTVService(String host, int port) {
        super(ID, host, port);
    }
}
