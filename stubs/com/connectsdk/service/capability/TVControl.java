// Stand-in for Connect SDK's TVControl: only the channel keys callers use.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface TVControl extends CapabilityMethods {
    void channelUp(ResponseListener<Object> listener);

    void channelDown(ResponseListener<Object> listener);
}
