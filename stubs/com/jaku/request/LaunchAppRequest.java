/*
 * Stand-in for the Roku ECP library "jaku": ECP "launch/<appId>" starts a channel.
 */
package com.jaku.request;

import com.jaku.core.JakuRequestData;

public class LaunchAppRequest extends JakuRequestData {
    private final String appId;

    public LaunchAppRequest(String url, String appId) {
        super(url);
        this.appId = appId;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getPath() {
        return "launch/" + appId;
    }
}
