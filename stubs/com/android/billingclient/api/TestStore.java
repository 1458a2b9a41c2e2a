// Part of the Play Billing stand-in (see BillingClient): what the store knows. It starts empty, so
// prices are unknown and nothing is owned. Only a test's own call may add a product or complete a
// purchase; no app code calls this class.
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TestStore {
    static final Map<String, ProductDetails> products = Collections.synchronizedMap(new LinkedHashMap<>());
    static final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    static final List<BillingClient> clients = new CopyOnWriteArrayList<>();

    private TestStore() {
    }

    /** Lists a product with its price, as the Play Console would. */
    public static void addProduct(String productId, String productType, String formattedPrice) {
        products.put(productId, new ProductDetails(productId, productType, formattedPrice));
    }

    /**
     * Completes a purchase as if a user had paid: the product becomes owned and every connected
     * client hears of it through its PurchasesUpdatedListener on the main looper.
     */
    public static Purchase completePurchase(String productId) {
        Purchase purchase = new Purchase(productId, "GPA.test-" + (purchases.size() + 1), "token-" + productId + "-" + System.nanoTime());
        purchases.add(purchase);
        List<Purchase> update = new ArrayList<>(Collections.singletonList(purchase));
        for (BillingClient client : clients) {
            new Handler(Looper.getMainLooper()).post(() -> client.purchasesUpdatedListener.onPurchasesUpdated(BillingClient.result(BillingClient.BillingResponseCode.OK, ""), update));
        }
        return purchase;
    }

    /** Forgets products, purchases and clients, as a new device would. */
    public static void reset() {
        products.clear();
        purchases.clear();
        clients.clear();
    }
}
