// Stand-in for Connect SDK's MouseControl: the TV's pointer, moved and clicked from a touchpad.
package com.connectsdk.service.capability;

public interface MouseControl extends CapabilityMethods {
    void connectMouse();

    void click();

    void move(double dx, double dy);

    void scroll(double dx, double dy);
}
