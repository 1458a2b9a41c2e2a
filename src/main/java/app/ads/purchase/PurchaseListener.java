package app.ads.purchase;

import android.util.Log;

/**
 * Listener for purchase
 */
public class PurchaseListener implements g.d.a.a.b_2 {
    /**
     * Logs the acknowledge purchase response.
     *
     * @param billingResult result of the acknowledge request
     */
    @Override
    public void a(g.d.a.a.g_2 billingResult) {
        Log.d("PurchaseEG", "onAcknowledgePurchaseResponse: " + billingResult.b);
    }

    public PurchaseListener(AppSettings settings) {

    }
}
