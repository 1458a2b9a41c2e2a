// Stand-in for Connect SDK's TextInputControl: typing on the TV.
package com.connectsdk.service.capability;

public interface TextInputControl extends CapabilityMethods {
    void sendText(String input);
}
