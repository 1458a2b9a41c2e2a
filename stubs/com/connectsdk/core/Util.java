// Stand-in for Connect SDK's com.connectsdk.core.Util (not served by any registry): only runOnUI.
package com.connectsdk.core;

import android.os.Handler;
import android.os.Looper;

public final class Util {
    /** Posts the task to the main thread, where Connect SDK delivers every callback. */
    public static void runOnUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
