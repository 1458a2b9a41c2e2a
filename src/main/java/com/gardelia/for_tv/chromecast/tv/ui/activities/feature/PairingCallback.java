/*
 * Lets the pairing dialog's callback reach the search screen it was opened from, through the
 * activity it keeps.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import app.ui.dialog.PairingAlertDialog;

/**
 * The search screen's answer to the on-TV pairing prompt dialog.
 */
public class PairingCallback implements PairingAlertDialog.Callback {
    public final SearchTiViScreenITGActivity activity;

    public PairingCallback(SearchTiViScreenITGActivity activity) {
        this.activity = activity;
    }
}
