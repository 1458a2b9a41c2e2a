/*
 * Receives the billing client's answer to a purchase acknowledgement and writes its debug message
 * to the log.
 */
package app.ads.purchase;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Listener for purchase
 */
public class PurchaseListener implements AcknowledgePurchaseResponseListener {
    /**
     * Logs the acknowledge purchase response.
     *
     * @param billingResult result of the acknowledge request
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // The response code is not checked, so a success and a failure are logged the same way.
        Log.d("PurchaseEG", "onAcknowledgePurchaseResponse: " + billingResult.getDebugMessage());
    }

    public PurchaseListener(AppSettings settings) {

    }
}
