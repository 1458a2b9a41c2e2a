/*
 * Stand-in for the Roku ECP library "jaku": the result of a sent request.
 */
package com.jaku.core;

public class JakuResponse {
    private final Object responseData;

    public JakuResponse(Object responseData) {
        this.responseData = responseData;
    }

    public Object getResponseData() {
        return responseData;
    }
}
