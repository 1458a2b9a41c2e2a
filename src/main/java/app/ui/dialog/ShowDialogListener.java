/*
 * Opens a new SupportedTvDialog on the form's activity on each tap, leaving the form dialog open
 * underneath.
 */
package app.ui.dialog;

import android.view.View;

public class ShowDialogListener implements View.OnClickListener {
    public final QuestionFormDialog dialog;

    public ShowDialogListener(QuestionFormDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        new SupportedTvDialog(dialog.activity).show();
    }
}
