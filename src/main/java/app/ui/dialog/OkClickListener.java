/*
 * Confirm action for QuestionFormDialog: calls onConfirm on the form listener when one is set, and
 * closes the dialog either way.
 */
package app.ui.dialog;

import android.view.View;

public class OkClickListener implements View.OnClickListener {
    public final QuestionFormDialog dialog;

    public OkClickListener(QuestionFormDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
        dialog.dismiss();
    }
}
