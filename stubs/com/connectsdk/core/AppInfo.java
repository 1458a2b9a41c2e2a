// Stand-in for Connect SDK's com.connectsdk.core.AppInfo: one app a TV's Launcher lists.
package com.connectsdk.core;

public class AppInfo {
    private final String id;
    private final String name;

    public AppInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
