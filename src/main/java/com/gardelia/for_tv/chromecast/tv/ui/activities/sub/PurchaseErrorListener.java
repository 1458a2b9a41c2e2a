package com.gardelia.for_tv.chromecast.tv.ui.activities.sub;

import android.util.Log;

import app.ads.core.listener.PurchaseState;

/**
 * Keeps a reference to the paywall it was created for. Errors are only logged and are never shown
 * to the user.
 */
public class PurchaseErrorListener implements PurchaseState {

    public final PridaViaITGActivity activity;

    public PurchaseErrorListener(PridaViaITGActivity activity) {
        this.activity = activity;
    }

    public void displayErrorMessage(String str) {
        Log.e("PurchaseListener", "displayErrorMessage:$errorMsg");
    }
}
