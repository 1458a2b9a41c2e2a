/*
 * Wraps each file of a successful listing in a GoogleDriveItem and appends it to the activity's
 * rootItems. The activity's adapter is then reloaded from that list before the views are switched.
 */
package app.drive.adapter;

import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.GoogleDriveItem;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.Objects;

public class QueryResultListener implements OnSuccessListener<FileList> {

    public final DriverFileScreenITGActivity activity;

    public QueryResultListener(DriverFileScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FileList result) {
        // Either null throws NullPointerException before rootItems or any view is changed.
        Objects.requireNonNull(activity);
        Objects.requireNonNull(result);
        // The root listing fills the main grid; the signed-in view replaces the login panel.
        for (File file : result.getFiles()) {
            activity.rootItems.add(new GoogleDriveItem(file));
        }
        // Clearing first makes the grid show exactly rootItems, rather than its old rows followed
        // by them.
        activity.adapter.items.clear();
        activity.adapter.items.addAll(activity.rootItems);
        activity.adapter.notifyDataSetChanged();
        activity.loadingProgress.setVisibility(View.GONE);
        activity.detailProgressBar.setVisibility(View.GONE);
        activity.loginLayout.setVisibility(View.GONE);
        activity.fileList.setVisibility(View.VISIBLE);
    }
}
