/*
 * A MoreAppDialog listener that holds the ConnectSuccessRunnable which showed the dialog, and
 * through it that runnable's activity.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import app.ui.dialog.MoreAppDialog;

public class DialogCloseCallback implements MoreAppDialog.MoreAppListener {

    public final ConnectSuccessRunnable runnable;

    public DialogCloseCallback(ConnectSuccessRunnable runnable) {
        this.runnable = runnable;
    }
}
