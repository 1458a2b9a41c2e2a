package app.drive.adapter;

import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.GoogleDriveItem;

public class DriveItemClickListener implements View.OnClickListener {

    public final DriveItemAdapter.DriveItemHolder holder;
    public final GoogleDriveItem item;

    public DriveItemClickListener(
            DriveItemAdapter.DriveItemHolder holder,
            GoogleDriveItem item) {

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
}
