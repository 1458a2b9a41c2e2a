/*
 * Wraps the billing client's flows into one premium flag. After setup, BillingStateListener caches
 * product details and asks which purchases are owned. launchPurchase starts a flow from those
 * cached details, and onPurchasesUpdated turns a completed purchase into setPremium(true), an
 * acknowledgement and a listener call. Errors from every step go through reportError, to the log
 * and to purchaseListener. The details must have arrived before a purchase can start or a price
 * can be shown.
 */
package app.ads.purchase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.gardelia.for_tv.chromecast.tv.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.core.listener.PurchaseState;

/**
 * The app's purchases through Play Billing, and the one premium flag. The flag is read under
 * several names (premium, isPremium, isPurchased, purchased, adFree, castEnabled); setPremium keeps
 * them all in step and in the "payment"/"iab" preference that PaymentPrefs reads. Billing decides
 * it: what the store reports owned, or a purchase it reports completed.
 */
public class AppSettings {
    private static final String TAG = "PurchaseEG";
    public static AppSettings instance;

    public boolean premium, isPremium, isPurchased, purchased, adFree, castEnabled;

    public PurchaseState purchaseListener;
    /**
     * Keyed by product id, written by the details query callbacks and read by launchPurchase and
     * getPrice; a later answer for the same id replaces the entry.
     */
    public final Map<String, ProductDetails> productDetailsMap = Collections.synchronizedMap(new HashMap<>());
    public List<QueryProductDetailsParams.Product> subscriptionProducts = new ArrayList<>();
    public List<QueryProductDetailsParams.Product> inAppProducts = new ArrayList<>();
    public BillingClient billingClient;
    /**
     * Routes every purchase update from the billing client into onPurchasesUpdated.
     */
    public final PurchasesUpdatedListener purchasesListener = this::onPurchasesUpdated;
    public final BillingClientStateListener setupListener = new BillingStateListener();

    /**
     * Synchronized so that two threads asking at once share one instance.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public void setPremium(boolean value) {
        // The chained assignment gives all six names the same value. The preference is written
        // only when MyApplication.instance is set, so a call made before it exists changes the
        // fields but not the stored flag.
        premium = isPremium = isPurchased = purchased = adFree = castEnabled = value;
        Context context = MyApplication.instance;
        if (context != null) {
            context.getSharedPreferences("payment", Context.MODE_PRIVATE).edit().putBoolean("iab", value).apply();
        }
    }

    /**
     * Builds one Product per id, all of the given type. An empty id list gives an empty list,
     * which queryDetails then skips.
     */
    public List<QueryProductDetailsParams.Product> buildProducts(List<String> ids, String type) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build());
        }
        return products;
    }

    /**
     * subscribe and purchase both go to launchPurchase; the product type comes from the cached
     * details, not from which of the two was called.
     */
    public void subscribe(Activity activity, String productId) {
        launchPurchase(activity, productId);
    }

    public void purchase(Activity activity, String productId) {
        launchPurchase(activity, productId);
    }

    private void launchPurchase(Activity activity, String productId) {
        ProductDetails details = productDetailsMap.get(productId);
        // Details come only from the setup queries. A purchase asked for before they answer, or
        // for an id in neither product list, is reported as an error and starts nothing.
        if (billingClient == null || !billingClient.isReady() || details == null) {
            reportError("Billing is not ready or the product is unknown: " + productId);
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        // Subscriptions need an offer token, and the first offer's token is used. One-time
        // products have no subscription offers and get no token.
        if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
            params.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        BillingResult result = billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build())).build());
        // Only the launch result is checked here; the purchase outcome arrives later in
        // onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            reportError(result.getDebugMessage());
        }
    }

    /** The formatted price from the product details, or "" while they are unknown. */
    public String getPrice(String productId) {
        ProductDetails details = productDetailsMap.get(productId);
        if (details == null) return "";
        // A one-time price comes first. Otherwise the first pricing phase of the first offer is
        // shown, so if that phase is a free trial, the trial price is what the user sees.
        if (details.getOneTimePurchaseOfferDetails() != null) {
            return details.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty() || offers.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) return "";
        return offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        // Any non-OK code (a user cancel among them) and an OK with a null list both go to
        // reportError.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases are skipped, so premium is granted only for PURCHASED ones.
                // Each such purchase grants, acknowledges and notifies once.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                setPremium(true);
                acknowledge(purchase);
                if (purchaseListener != null) {
                    purchaseListener.onProductPurchased(purchase.getOrderId(), purchase.getOriginalJson());
                }
            }
        } else {
            reportError(result.getDebugMessage());
        }
    }

    private void acknowledge(Purchase purchase) {
        // Purchases that are already acknowledged are not sent again; PurchaseListener receives
        // the acknowledgement result.
        if (!purchase.isAcknowledged() && billingClient != null) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build(), new PurchaseListener(this));
        }
    }

    private void reportError(String message) {
        Log.e(TAG, "purchase error: " + message);
        // Always logged; shown to the user only when a purchaseListener is set.
        if (purchaseListener != null) purchaseListener.displayErrorMessage(message);
    }

    /** Once connected, learns the prices and whether anything is owned. */
    public class BillingStateListener implements BillingClientStateListener {
        @Override
        public void onBillingSetupFinished(BillingResult result) {
            Log.d(TAG, "onBillingSetupFinished: " + result.getResponseCode());
            // Nothing is queried unless setup succeeded and a client exists.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || billingClient == null) return;
            queryDetails(subscriptionProducts);
            queryDetails(inAppProducts);
            // One-element arrays let the two async callbacks share a flag and a counter from
            // inside lambdas. owned becomes true if either query returns any PURCHASED item.
            final boolean[] owned = new boolean[1];
            final int[] answers = new int[1];
            for (String type : new String[]{BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP}) {
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), (queryResult, list) -> {
                    if (queryResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) owned[0] = true;
                    }
                    // setPremium runs once both queries have answered OK, with the combined
                    // result. For example, an owned subscription plus no in-app items gives true,
                    // while none in either gives false and clears an earlier premium. A non-OK
                    // answer returns before counting, so setPremium is not reached from here.
                    if (++answers[0] == 2) setPremium(owned[0]);
                });
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            Log.d(TAG, "onBillingServiceDisconnected");
        }

        private void queryDetails(List<QueryProductDetailsParams.Product> products) {
            // Skipped when the list is empty, so no query is built without products.
            if (products.isEmpty()) return;
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (queryResult, list) -> {
                // The answer's result code is not checked; whatever details come back are cached
                // under their product id.
                for (ProductDetails details : list) {
                    productDetailsMap.put(details.getProductId(), details);
                }
            });
        }
    }
}
