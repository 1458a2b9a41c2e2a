/*
 * Shows a finished Drive listing in a DriveFileFragment's grid. Each returned file is wrapped in a
 * GoogleDriveItem and appended to the activity's currentItems. The progress bar is then hidden,
 * and that whole list is copied into the fragment's adapter.
 */
package app.drive.adapter;

import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.GoogleDriveItem;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.List;
import java.util.Objects;

public class ItemsLoadedListener implements OnSuccessListener<FileList> {

    public final DriverFileScreenITGActivity activity;
    public final DriveFileFragment fragment;

    public ItemsLoadedListener(DriverFileScreenITGActivity activity, DriveFileFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(FileList fileList) {
        // items is the activity's own list, not a copy, so the appended entries stay visible to
        // the activity after this callback.
        List<GoogleDriveItem> items = activity.currentItems;
        Objects.requireNonNull(fileList);
        for (File file : fileList.getFiles()) {
            items.add(new GoogleDriveItem(file));
        }
        activity.detailProgressBar.setVisibility(View.GONE);
        // The fragment's commit was posted before the fetch started, so its adapter exists by now.
        fragment.adapter.items.addAll(items);
        // A full refresh is used because the inserted positions are not reported to the adapter.
        fragment.adapter.notifyDataSetChanged();
    }

}
