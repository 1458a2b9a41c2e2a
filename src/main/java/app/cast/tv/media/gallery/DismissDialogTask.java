/*
 * Runnable that closes the activity's loading dialog, reached through the wrapped DismissTask, but
 * only while that dialog is still showing.
 */
package app.cast.tv.media.gallery;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity.DismissTask;

public class DismissDialogTask implements Runnable {
    public final DismissTask task;

    public DismissDialogTask(DismissTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Any exception from the check or the dismiss is caught and its stack trace printed, so
        // run never throws.
        try {
            if (task.activity.loadingDialog.isShowing()) {
                task.activity.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
