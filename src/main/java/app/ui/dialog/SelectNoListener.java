/*
 * Choose-no action for QuestionFormDialog: clears yes and redraws both check images to match.
 */
package app.ui.dialog;

import android.view.View;

public class SelectNoListener implements View.OnClickListener {
    public final QuestionFormDialog dialog;

    public SelectNoListener(QuestionFormDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.yes = false;
        dialog.updateCheckState();
    }
}
