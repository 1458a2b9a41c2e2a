/*
 * Refreshes the device list on the TV search screen. It empties the activity's devices list and
 * picks the no-device or available-device layout from DiscoveryManager's device count. It then
 * replaces the adapter's devices with the result of filterDialDevices and redraws all rows.
 */
package app.feature.callbacks;

import android.view.View;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;

import app.drive.model.ResultHolder;
import com.connectsdk.discovery.DiscoveryManager;

import devices.DeviceAdapter;

import java.util.ArrayList;

public final class SearchRefreshTask implements Runnable {
    public final SearchTiViScreenITGActivity activity;

    @Override
    public final void run() {
        // The list is cleared first, so filterDialDevices below receives this just-emptied list.
        activity.devices.clear();
        // Which layout shows depends on every device DiscoveryManager knows, not on the filtered
        // list the adapter ends up with.
        if (DiscoveryManager.getInstance()
                .getAllDevices().values().size() > 0) {
            activity.noDeviceLayout.setVisibility(View.GONE);
            activity.availableDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            activity.noDeviceLayout.setVisibility(View.VISIBLE);
            activity.availableDeviceLayout.setVisibility(View.GONE);
        }

        DeviceAdapter adapter = activity.adapter;
        ArrayList<ResultHolder> list = activity.filterDialDevices(activity.devices);
        // The adapter's own list is cleared and refilled in place, and notifyDataSetChanged then
        // redraws every row.
        adapter.devices.clear();
        adapter.devices.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public SearchRefreshTask(SearchTiViScreenITGActivity activity) {
        this.activity = activity;
    }
}
