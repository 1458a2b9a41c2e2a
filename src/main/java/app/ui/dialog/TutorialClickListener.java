/*
 * Starts the tutorial screen from the form dialog's activity, then passes that activity to
 * AppUtils.afterStartActivity. The form dialog itself is not dismissed and is still there on
 * return.
 */
package app.ui.dialog;

import android.content.Intent;
import android.view.View;

import app.file.server.AppUtils;

import com.gardelia.for_tv.chromecast.tv.ui.activities.tutorial.TutorialScreenITGActivity;

public class TutorialClickListener implements View.OnClickListener {
    public final QuestionFormDialog dialog;

    public TutorialClickListener(QuestionFormDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent tutorialIntent = new Intent(dialog.activity, TutorialScreenITGActivity.class);
        dialog.activity.startActivity(tutorialIntent);
        AppUtils.afterStartActivity(dialog.activity);
    }
}
