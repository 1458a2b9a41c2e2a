/*
 * Asks the user to confirm leaving the browser. Cancel only closes the dialog, while exit closes
 * it and then notifies the ExitListener. Callers set the public listener field before the user
 * taps exit; if it is still null, exit behaves like cancel.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jm.tools.smarttvcast.R;

public class ExitBrowserDialog extends BaseDialog {

    public TextView cancelText;
    public TextView exitText;
    public ViewGroup adsContainer;
    /**
     * Implemented by the caller to carry out the actual exit once the user confirms.
     */
    public interface ExitListener {
        void onExitConfirmed();
    }
    public ExitListener listener;
    public ExitBrowserDialog(@NonNull Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_exit_browser;
    }

    @Override
    public void setupViews() {
        adsContainer = findViewById(R.id.main_ads_native);
        cancelText = findViewById(R.id.tv_cancel);
        exitText = findViewById(R.id.tv_exit);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the listener acts while the
                // dialog is already closing.
                dismiss();
                if (listener != null) {
                    listener.onExitConfirmed();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
