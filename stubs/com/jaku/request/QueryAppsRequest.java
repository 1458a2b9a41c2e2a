/*
 * Stand-in for the Roku ECP library "jaku": ECP "query/apps" lists the installed channels.
 */
package com.jaku.request;

import com.jaku.core.JakuRequestData;

public class QueryAppsRequest extends JakuRequestData {

    public QueryAppsRequest(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getPath() {
        return "query/apps";
    }
}
