package app.drive.adapter;

import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.GoogleDriveItem;

import java.util.List;

/**
 * Two roles: a row's click listener, made with the row's holder and item, and a fragment's item
 * listener, made with the fragment. The fields of the other role stay null.
 */
public class DriveItemClickListener implements View.OnClickListener, DriveItemAdapter.OnItemClickListener {

    public final DriveFileFragment fragment;
    public final DriveItemAdapter.DriveItemHolder holder;
    public final GoogleDriveItem item;

    public DriveItemClickListener(DriveFileFragment fragment) {
        this.fragment = fragment;
        this.holder = null;
        this.item = null;
    }

    public DriveItemClickListener(
            DriveItemAdapter.DriveItemHolder holder,
            GoogleDriveItem item) {

        this.fragment = null;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener and list are read at click time, so the callback gets the current
        // list. A null listener throws here.
        DriveItemAdapter adapter = holder.getOwnerAdapter();
        adapter.listener.onItemClick(item, adapter.items);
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
