// Stand-in for Connect SDK's FireTVService: Amazon Fire TV (Fling). Its calls go to the fake TV (see DeviceService).
package com.connectsdk.service;

import com.connectsdk.service.capability.*;

/**
 * Unlike Connect SDK, which builds it from a ServiceDescription and ServiceConfig.
 */
public class FireTVService extends DeviceService implements MediaPlayer, MediaControl {
    public static final String ID = "FireTV";

    public FireTVService(String host, int port) {
        super(ID, host, port);
    }
}
