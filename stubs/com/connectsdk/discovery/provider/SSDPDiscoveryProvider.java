// Stand-in for Connect SDK's SSDPDiscoveryProvider (SSDP (UPnP) search); registered with a service, see DiscoveryManager.
package com.connectsdk.discovery.provider;

import com.connectsdk.discovery.DiscoveryProvider;

public class SSDPDiscoveryProvider implements DiscoveryProvider {
}
