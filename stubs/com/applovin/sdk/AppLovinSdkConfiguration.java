// Part of the AppLovin MAX stand-in (see AppLovinSdk).
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
