/*
 * Runs on the UI thread when a playlist load ends. It first closes the activity's loading dialog
 * if it is showing. Then, if a list arrived, it wraps the list in a new IptvListAdapter and sets
 * it on the playlist view.
 */
package app.feature.callbacks;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.ListIPTVScreenITGActivity;

import app.list.IptvListAdapter;

import java.util.ArrayList;

public class ListIPTVUpdateTask implements Runnable {
    public final ListIPTVScreenITGActivity activity;
    public final ArrayList list;

    public ListIPTVUpdateTask(ListIPTVScreenITGActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {

        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }

        // A null list only closes the dialog, and the view keeps whatever adapter it had before.
        if (list != null) {
            activity.playlistAdapter = new IptvListAdapter(list, activity);
            activity.playlistView.setAdapter(activity.playlistAdapter);
        }
    }
}
