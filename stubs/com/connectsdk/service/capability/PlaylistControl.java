// Stand-in for Connect SDK's PlaylistControl: handed back with a launched media; no member is called.
package com.connectsdk.service.capability;

public interface PlaylistControl extends CapabilityMethods {
}
