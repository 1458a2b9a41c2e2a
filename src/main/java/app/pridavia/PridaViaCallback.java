/*
 * Wraps a PurchaseErrorListener as a TvActionCallback. It only stores the listener and declares no
 * methods of its own.
 */
package app.pridavia;

import com.gardelia.for_tv.chromecast.tv.ui.activities.sub.PurchaseErrorListener;

import app.ui.dialog.TvActionCallback;

public class PridaViaCallback implements TvActionCallback {
    public final PurchaseErrorListener callback;

    public PridaViaCallback(PurchaseErrorListener callback) {
        this.callback = callback;
    }
}
