/*
 * Callback interface: implementers must handle errors, while purchase success has an empty
 * default.
 */
package app.ads.core.listener;

/**
 * What a purchase screen hears from AppSettings about a purchase it started.
 */
public interface PurchaseState {
    void displayErrorMessage(String errorMsg);

    default void onProductPurchased(String orderId, String originalJson) {
    }
}
