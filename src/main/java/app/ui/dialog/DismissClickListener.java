/*
 * Click handler that dismisses the DeviceQuestionFormDialog passed to its constructor, whatever
 * view it is attached to.
 */
package app.ui.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final DeviceQuestionFormDialog parent;
    public DismissClickListener(DeviceQuestionFormDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.dismiss();
    }
}
