/*
 * Submit handler for the device form. It closes the form only when selectText holds some text;
 * otherwise it shows a short toast asking the user to pick a device and keeps the form open.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.Toast;

public class SubmitDeviceListener implements View.OnClickListener {
    public final DeviceQuestionFormDialog parent;
    public SubmitDeviceListener(DeviceQuestionFormDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (!parent.selectText.getText().toString().equals("")) {
            parent.dismiss();
        } else {
            Toast.makeText(parent.activity, "Please select your device", Toast.LENGTH_SHORT).show();
        }
    }
}
