/*
 * Simple notice with an OK button that dismisses it. It tracks whether it is on screen through the
 * shown field, which show() sets and dismiss() clears.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jm.tools.smarttvcast.R;

public class NotSupportDialog extends BaseDialog {
    public TextView titleText;
    public static NotSupportDialog instance;
    public boolean shown = false;
    public NotSupportDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_not_support;
    }

    @Override
    public void setupViews() {
        titleText = findViewById(R.id.title);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        shown = false;
    }

    @Override
    public void show() {
        // Raised before super.show() so the field already reads true while the window is being
        // shown.
        shown = true;
        super.show();
    }
}
