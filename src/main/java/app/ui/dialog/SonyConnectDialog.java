/*
 * Shows the dialog_pin_code layout with a PIN field and OK and cancel buttons, and focuses the
 * field through FocusKeyboardRunnable once it is laid out.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jm.tools.smarttvcast.R;

import app.remote.sony.RemoteClient;

/**
 * Asks for the PIN a Sony TV shows when this phone registers with it, and hands it to the Sony
 * remote client.
 */
public class SonyConnectDialog extends BaseDialog {
    public EditText pinInput;

    public SonyConnectDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pin_code;
    }

    @Override
    public void setupViews() {
        pinInput = findViewById(R.id.edt_pinCodeInput);
        TextView okButton = findViewById(R.id.tv_pinCodeOk);
        TextView cancelButton = findViewById(R.id.tv_pinCodeCancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN is trimmed, and OK does nothing for an empty or whitespace-only entry,
                // which leaves the dialog open for another try.
                String pin = pinInput.getText().toString().trim();
                if (!pin.isEmpty()) {
                    // The dialog closes right after the PIN is handed to the client; whether
                    // registration succeeds is not tracked here.
                    RemoteClient.getInstance(context).register(pin);
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is sent to the client.
                dismiss();
            }
        });
        pinInput.post(new FocusKeyboardRunnable(pinInput));
    }
}
