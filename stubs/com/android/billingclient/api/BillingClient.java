// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here
// serves and which needs the Play Store app. It connects at once and answers unpaid: it knows the
// products and purchases that TestStore holds (empty unless a test's own call adds some), and a
// purchase flow ends in an error, as no payment can be made here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Marks the client ready at once and always reports OK on the main looper; Play Billing first
     * binds to the Play Store service, can fail there, and may later call
     * onBillingServiceDisconnected, which this stub never does.
     */
    public void startConnection(BillingClientStateListener listener) {
        if (!ready) {
            ready = true;
            TestStore.clients.add(this);
        }
        main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = TestStore.products.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        main.post(() -> listener.onProductDetailsResponse(result, ready ? found : new ArrayList<>()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : TestStore.purchases) {
            ProductDetails details = TestStore.products.get(purchase.getProducts().get(0));
            // A purchase whose product TestStore does not list is returned for every product type
            // asked, while Play Billing returns only purchases of the requested type.
            if (details == null || details.getProductType().equals(params.productType)) {
                owned.add(purchase);
            }
        }
        BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        main.post(() -> listener.onQueryPurchasesResponse(result, ready ? owned : new ArrayList<>()));
    }

    /** The flow starts, but no payment can be made here, so it ends in an error. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        if (params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product was given to the purchase flow.");
        }
        BillingResult failure = result(BillingResponseCode.ERROR, "The purchase could not be completed: no payment is possible on this device.");
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(failure, null));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = result(BillingResponseCode.ITEM_UNAVAILABLE, "No purchase has this token.");
        for (Purchase purchase : TestStore.purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                result = result(BillingResponseCode.OK, "");
            }
        }
        BillingResult answer = ready ? result : disconnected();
        main.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; Play Billing's build throws unless pending purchases were enabled, a
         * check this stub leaves out.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
