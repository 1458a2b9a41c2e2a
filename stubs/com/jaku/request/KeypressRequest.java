/*
 * Stand-in for the Roku ECP library "jaku": ECP "keypress/<key>" (a key name such as Home, or Lit_<c>).
 */
package com.jaku.request;

import com.jaku.core.JakuRequestData;

public class KeypressRequest extends JakuRequestData {
    private final String key;

    public KeypressRequest(String url, String key) {
        super(url);
        this.key = key;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getPath() {
        return "keypress/" + key;
    }
}
