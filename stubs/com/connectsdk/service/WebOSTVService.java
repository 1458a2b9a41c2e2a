// Stand-in for Connect SDK's WebOSTVService: LG webOS TVs. Its calls go to the fake TV (see DeviceService).
package com.connectsdk.service;

import com.connectsdk.service.capability.*;

public class WebOSTVService extends DeviceService implements Launcher, MediaPlayer, MediaControl, VolumeControl, KeyControl, PowerControl, TVControl, TextInputControl, MouseControl, PlaylistControl {
    public static final String ID = "webOS TV";

    /**
     * Unlike Connect SDK, which builds it from a ServiceDescription and ServiceConfig.
     */
    public WebOSTVService(String host, int port) {
        super(ID, host, port);
    }
}
