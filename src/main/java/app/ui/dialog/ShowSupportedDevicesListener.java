/*
 * Click handler that opens a new SupportedTvDialog on the parent form's activity each time it is
 * tapped, leaving the form itself open.
 */
package app.ui.dialog;

import android.view.View;

public class ShowSupportedDevicesListener implements View.OnClickListener {
    public final DeviceQuestionFormDialog parent;
    public ShowSupportedDevicesListener(DeviceQuestionFormDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        new SupportedTvDialog(parent.activity).show();
    }
}
