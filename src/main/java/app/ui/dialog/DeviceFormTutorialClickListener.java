/*
 * Handles the device form's help text by starting the tutorial screen from the form's activity,
 * then recording through AppUtils that the tutorial was opened.
 */
package app.ui.dialog;

import android.content.Intent;
import android.view.View;

import app.file.server.AppUtils;
import com.gardelia.for_tv.chromecast.tv.ui.activities.tutorial.TutorialScreenITGActivity;

public class DeviceFormTutorialClickListener implements View.OnClickListener {
    public final DeviceQuestionFormDialog parent;
    public DeviceFormTutorialClickListener(DeviceQuestionFormDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.startActivity(new Intent(parent.activity, TutorialScreenITGActivity.class));
        // The form stays open after the tutorial is launched.
        AppUtils.markTutorialOpened(parent.activity);
    }
}
