/*
 * A bare Dialog on the given context. Callers set its purchaseState, and it builds no views of its
 * own.
 */
package app.ads.purchase;

import android.app.Dialog;
import android.content.Context;

import app.ads.core.listener.PurchaseState;

/**
 * The ad library's test-purchase dialog, whose click DialogClickListener handles. Nothing in the
 * app shows it: purchases go through Play Billing, so no dialog grants premium.
 */
public class PremiumDialog extends Dialog {
    public PurchaseState purchaseState;

    public PremiumDialog(Context context) {
        super(context);
    }
}
