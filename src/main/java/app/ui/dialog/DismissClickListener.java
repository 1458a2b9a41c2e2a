package app.ui.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final QuestionFormDialog2 parent;
    public DismissClickListener(QuestionFormDialog2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Closes the form without checking any selection or answer.
        parent.dismiss();
    }
}
