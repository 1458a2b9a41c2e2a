// Stand-in for Connect SDK's DiscoveryProvider: the way a kind of TV is found on the LAN. The
// stand-in finds TVs in a setting instead (see DiscoveryManager), so providers are only names.
package com.connectsdk.discovery;

public interface DiscoveryProvider {
}
