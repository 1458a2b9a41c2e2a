/*
 * A RateDialog callback tied to one ConnectSuccessRunnable: when the dialog reports finished, that
 * runnable's search activity is closed through onBackPressed.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import app.ui.dialog2.RateDialog;

public class RateDialogCallback implements RateDialog.Callback {

    public final ConnectSuccessRunnable runnable;

    public RateDialogCallback(ConnectSuccessRunnable connectSuccessRunnable) {
        this.runnable = connectSuccessRunnable;
    }

    @Override
    public void onFinished() {
        runnable.activity.onBackPressed();
    }
}
