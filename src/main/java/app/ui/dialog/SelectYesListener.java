/*
 * Choose-yes action for QuestionFormDialog: sets yes and redraws both check images so that only
 * yes shows as checked.
 */
package app.ui.dialog;

import android.view.View;

public class SelectYesListener implements View.OnClickListener {
    public final QuestionFormDialog dialog;

    public SelectYesListener(QuestionFormDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.yes = true;
        dialog.updateCheckState();
    }
}
