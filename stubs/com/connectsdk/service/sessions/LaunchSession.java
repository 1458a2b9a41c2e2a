// Stand-in for Connect SDK's LaunchSession: an app or media session running on a TV.
package com.connectsdk.service.sessions;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;

public class LaunchSession {
    private final String appId;
    private final DeviceService service;

    /**
     * Connect SDK's LaunchSession has a no-argument constructor and sets these through setters.
     */
    public LaunchSession(String appId, DeviceService service) {
        this.appId = appId;
        this.service = service;
    }

    public String getAppId() {
        return appId;
    }

    /** Ends the session on the TV. */
    public void close(ResponseListener<Object> listener) {
        service.closeLaunchSession(this, listener);
    }
}
