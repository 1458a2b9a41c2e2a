/*
 * Shows a connecting message naming a device, with a cancel link that only dismisses the dialog
 * and does nothing else in the shown code.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jm.tools.smarttvcast.R;

public class ConnectFireTvDialog extends BaseDialog {
    public String deviceName;
    public TextView connectingText;
    public TextView cancelText;
    public ConnectFireTvDialog(@NonNull Context context, String deviceName) {
        super(context);
        this.deviceName = deviceName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_connect_fire_tv;
    }

    @Override
    public void setupViews() {
        connectingText = findViewById(R.id.tv_connectFireTV);
        cancelText = findViewById(R.id.tv_cancel);
        // Builds the label from the connecting_to string, a space and the device name; a null name
        // is appended as the text null.
        connectingText.setText(context.getString(R.string.connecting_to) + " " + deviceName);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
