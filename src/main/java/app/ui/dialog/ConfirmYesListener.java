/*
 * Marks the owning DeviceQuestionFormDialog as checked and has it redraw its check icons to match.
 */
package app.ui.dialog;

import android.view.View;

public class ConfirmYesListener implements View.OnClickListener {
    public final DeviceQuestionFormDialog owner;

    public ConfirmYesListener(DeviceQuestionFormDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.checked = true;
        owner.updateCheckIcons();
    }
}
