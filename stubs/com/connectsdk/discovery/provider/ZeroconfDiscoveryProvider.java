// Stand-in for Connect SDK's ZeroconfDiscoveryProvider (mDNS/Zeroconf discovery); registered with a service, see DiscoveryManager.
package com.connectsdk.discovery.provider;

import com.connectsdk.discovery.DiscoveryProvider;

public class ZeroconfDiscoveryProvider implements DiscoveryProvider {
}
