package com.gardelia.for_tv.chromecast.tv.ui.activities.sub;

import android.util.Log;

import app.pridavia.PridaViaCallback;
import app.ui.dialog.SuccessDialog;

import app.ads.core.listener.PurchaseState;

/**
 * Keeps a reference to the paywall it was created for. Errors are only logged and are never shown
 * to the user; a completed purchase shows the success dialog, whose OK closes the paywall.
 */
public class PurchaseErrorListener implements PurchaseState {

    public final PridaViaITGActivity activity;

    public PurchaseErrorListener(PridaViaITGActivity activity) {
        this.activity = activity;
    }

    public void displayErrorMessage(String str) {
        Log.e("PurchaseListener", "displayErrorMessage:" + str);
    }

    @Override
    public void onProductPurchased(String orderId, String originalJson) {
        if (!activity.isFinishing()) {
            new SuccessDialog(activity, new PridaViaCallback(this)).show();
        }
    }
}
