// Stand-in for Connect SDK's ServiceCommandError: why a call to a TV failed (code and message).
package com.connectsdk.service.command;

public class ServiceCommandError extends Error {
    protected int code;
    protected Object payload;

    public ServiceCommandError(int code, String desc, Object payload) {
        super(desc);
        this.code = code;
        this.payload = payload;
    }
}
