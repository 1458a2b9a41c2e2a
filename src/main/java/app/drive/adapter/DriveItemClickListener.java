package app.drive.adapter;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.GoogleDriveItem;

import java.util.List;

public class DriveItemClickListener implements DriveItemAdapter.OnItemClickListener {

    public final DriveFileFragment fragment;

    public DriveItemClickListener(DriveFileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Forwards the clicked item and the full list to the host activity. Nothing happens while the
     * fragment's activity field is still null, before onAttach.
     */
    @Override
    public void onItemClick(GoogleDriveItem item, List<GoogleDriveItem> fullList) {
        DriverFileScreenITGActivity activity = fragment.activity;
        if (activity != null) {
            activity.openItem(item, fullList);
        }
    }
}
