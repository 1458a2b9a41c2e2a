/*
 * Handles a click on any view of a PremiumDialog. When the dialog holds a purchase state, premium
 * is switched on in AppSettings and a SuccessDialog opens for that state's activity; the dialog is
 * dismissed in every case.
 */
package app.ads.purchase;

import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.sub.PurchaseErrorListener;

import app.pridavia.PridaViaCallback;
import app.ui.dialog.SuccessDialog;

/**
 * Class xử lý sự kiện khi người dùng nhấn view trong PremiumDialog.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final PremiumDialog dialog;

    public DialogClickListener(PremiumDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Khi người dùng nhấn view trong dialog, bắt sự kiện view được nhấn rồi mới finish
     *
     * @param view là view mà người dùng nhấn
     */
    @Override
    public final void onClick(View view) {
        if (dialog.purchaseState != null) {
            AppSettings.getInstance().setPremium(true);
            // The cast requires purchaseState to be a PurchaseErrorListener; any other type throws
            // ClassCastException before dismiss runs.
            PurchaseErrorListener listener =
                    (PurchaseErrorListener) dialog.purchaseState;
            new SuccessDialog(listener.activity, new PridaViaCallback(listener)).show();
        }
        dialog.dismiss();
    }
}
