// Stand-in for Connect SDK's ResponseListener: the answer to one capability call.
package com.connectsdk.service.capability.listeners;

public interface ResponseListener<T> extends ErrorListener {
    void onSuccess(T object);
}
