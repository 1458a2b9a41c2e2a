/*
 * Cancel action for QuestionFormDialog: it tells the form listener, if one is set, and then always
 * closes the dialog.
 */
package app.ui.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final QuestionFormDialog dialog;

    public CancelClickListener(QuestionFormDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.cancel();
        }
        dialog.dismiss();
    }
}
