// Stand-in for Connect SDK's FireTVDiscoveryProvider (Amazon Fling discovery); registered with a service, see DiscoveryManager.
package com.connectsdk.discovery.provider;

import com.connectsdk.discovery.DiscoveryProvider;

public class FireTVDiscoveryProvider implements DiscoveryProvider {
}
