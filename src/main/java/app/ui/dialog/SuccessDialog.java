/*
 * Shows a success message with a single okay button. The button closes the dialog and then
 * finishes the activity reached through the callback.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jm.tools.smarttvcast.R;

import app.pridavia.PridaViaCallback;

/**
 * The callback must be a PridaViaCallback, or the okay click throws ClassCastException.
 */
public class SuccessDialog extends BaseDialog {
    public TextView okayButton;
    /**
     * Used only when okay is clicked. The cast happens then rather than in the constructor, so a
     * wrong callback type fails on that click, not at construction.
     */
    public TvActionCallback callback;

    public SuccessDialog(Context ctx,TvActionCallback callback) {
        super(ctx);
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sub_success;
    }

    @Override
    public void setupViews() {
        this.okayButton = this.findViewById(R.id.btn_okay);

        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuccessDialog.this.dismiss();
                ((PridaViaCallback) callback).callback.activity.finish();
            }
        });
    }

}
