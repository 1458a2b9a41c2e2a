// Stand-in for Connect SDK's DIALService: DIAL app launchers. Its calls go to the fake TV (see DeviceService).
package com.connectsdk.service;

import com.connectsdk.service.capability.*;

public class DIALService extends DeviceService implements Launcher {
    public static final String ID = "DIAL";

    public DIALService(String host, int port) {
        super(ID, host, port);
    }
}
