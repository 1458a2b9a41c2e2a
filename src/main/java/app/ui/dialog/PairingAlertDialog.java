/*
 * Two-button dialog with no title bar whose OK takes down the shared TV connection. OK needs the
 * callback to be a PairingCallback, from which it takes the search activity and that activity's
 * deviceListener. It reads the device from the TvConnectionManager singleton each time it needs
 * it. Both buttons close the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.PairingCallback;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.view.ButtonCGT;
import com.jm.tools.smarttvcast.R;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;

import app.state.TvConnectionManager;

/**
 * Confirms leaving pairing; OK acts on the device held by TvConnectionManager, and cancel only closes.
 */
public class PairingAlertDialog extends Dialog {

    /**
     * Used only by OK; with a null callback, OK just closes the dialog.
     */
    public Callback callback;

    public ButtonCGT cancelButton;
    public ButtonCGT okButton;

    public PairingAlertDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pairing_alert);

        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The cast throws ClassCastException for any callback that is not a
                    // PairingCallback.
                    SearchTiViScreenITGActivity activity = ((PairingCallback) callback).activity;
                    // With no device held nothing else runs, but the dialog still closes.
                    if (TvConnectionManager.getInstance().tvConnection != null) {
                        // This first disconnect runs only while the device reports that it is
                        // connected.
                        if (TvConnectionManager.getInstance().tvConnection.isConnected()) {
                            TvConnectionManager.getInstance().tvConnection.disconnect();
                        }
                        ConnectableDevice device = TvConnectionManager.getInstance().tvConnection;
                        ConnectableDeviceListener deviceListener = activity.deviceListener;
                        // The activity's deviceListener is removed before disconnect() is called
                        // again.
                        device.removeListener(deviceListener);
                        TvConnectionManager.getInstance().tvConnection.disconnect();
                    }
                }
                // Runs whatever happened above, so OK always closes the dialog.
                dismiss();
            }
        });
    }

    public interface Callback {

    }
}
