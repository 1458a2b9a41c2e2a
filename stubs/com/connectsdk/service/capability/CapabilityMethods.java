// Stand-in for Connect SDK's CapabilityMethods: the common type of every capability.
package com.connectsdk.service.capability;

public interface CapabilityMethods {
}
