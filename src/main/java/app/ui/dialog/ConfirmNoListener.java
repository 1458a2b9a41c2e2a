/*
 * Marks the owning DeviceQuestionFormDialog as unchecked, then has it redraw its check icons so
 * the screen matches the new value.
 */
package app.ui.dialog;

import android.view.View;

public class ConfirmNoListener implements View.OnClickListener {
    public final DeviceQuestionFormDialog owner;

    public ConfirmNoListener(DeviceQuestionFormDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.checked = false;
        owner.updateCheckIcons();
    }
}
