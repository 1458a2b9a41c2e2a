/*
 * Stand-in for the Roku ECP library "jaku": one installed channel from ECP "query/apps".
 */
package com.jaku.model;

public class Channel {
    private final String id;
    private final String title;
    private final String type;
    private final String version;

    public Channel(String id, String title, String type, String version) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
