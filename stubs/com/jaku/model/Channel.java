/*
 * Stand-in for the Roku ECP library "jaku": one installed channel from ECP "query/apps".
 */
package com.jaku.model;

public class Channel {
    private final String id;
    private final String title;

    public Channel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
