/*
 * Builds a new IptvLinkAdapter over the given list and installs it on the activity's playlist
 * view. It also replaces the activity's iptvAdapter field. It touches views, so it is meant to be
 * posted to the UI thread.
 */
package app.feature.callbacks;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.AddIPTVScreenITGActivity;

import app.list.IptvLinkAdapter;

import java.util.ArrayList;

public class AddIPTVUpdateTask implements Runnable {
    public final AddIPTVScreenITGActivity activity;
    public final ArrayList list;

    @Override
    public void run() {

        activity.iptvAdapter = new IptvLinkAdapter(list, activity);
        activity.playlistView.setAdapter(activity.iptvAdapter);

    }

    public AddIPTVUpdateTask(AddIPTVScreenITGActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }
}
