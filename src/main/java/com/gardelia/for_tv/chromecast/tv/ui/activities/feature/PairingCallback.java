package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import app.ui.dialog.PairingAlertDialog;

/**
 * The search screen's answer to the on-TV pairing prompt dialog; this$0 is the screen.
 */
public class PairingCallback implements PairingAlertDialog.Callback {
    public final SearchTiViScreenITGActivity this$0;

    public PairingCallback(SearchTiViScreenITGActivity activity) {
        this.this$0 = activity;
    }
}
