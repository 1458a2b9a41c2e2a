// Stand-in for Connect SDK's VolumeControl.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface VolumeControl extends CapabilityMethods {
    void volumeUp(ResponseListener<Object> listener);

    void volumeDown(ResponseListener<Object> listener);

    /** volume runs from 0.0 to 1.0. */
    void setVolume(float volume, ResponseListener<Object> listener);

    void setMute(boolean isMute, ResponseListener<Object> listener);
}
